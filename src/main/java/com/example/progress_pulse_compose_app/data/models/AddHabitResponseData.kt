package com.example.progress_pulse_compose_app.data.models

// model for api response
data class AddHabitResponseData(
    val info: String? = "",
    val error: String? = ""
)
