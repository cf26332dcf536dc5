/*
 * Holds an optional list of TaskDetailsData entries, which is null when not given.
 */
package com.example.progress_pulse_compose_app.data.models

data class TaskDataListResponse(
    val list: List<TaskDetailsData>? = null
)
