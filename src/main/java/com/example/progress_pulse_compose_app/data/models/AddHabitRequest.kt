package com.example.progress_pulse_compose_app.data.models

// model for add new habit api call
data class AddHabitRequest(
    val uid: String? = "",
    val name: String? = ""
)
