package com.example.progress_pulse_compose_app.data.models

// model for add new task api call
data class AddTaskRequest(
    val uid: String? = "",
    val name: String? = "",
    val milestoneCount: Int
)
