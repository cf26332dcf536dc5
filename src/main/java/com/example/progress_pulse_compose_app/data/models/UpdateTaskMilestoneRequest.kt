/*
 * Names a task by uid and taskId, plus a milestone Int that has no default and must always be
 * passed.
 */
package com.example.progress_pulse_compose_app.data.models

data class UpdateTaskMilestoneRequest(
    val uid: String? = "",
    val taskId: String? = "",
    val milestone: Int,
)
