/*
 * Holds a uid and a taskId, both nullable strings defaulting to empty.
 */
package com.example.progress_pulse_compose_app.data.models

data class TaskDataRequest(
    val uid: String? = "",
    val taskId: String? = "",
)
