/*
 * Pairs uid and taskId, both nullable yet defaulting to empty strings when omitted.
 */
package com.example.progress_pulse_compose_app.data.models

data class CompleteTaskRequest(
    val uid: String? = "",
    val taskId: String? = ""
)
