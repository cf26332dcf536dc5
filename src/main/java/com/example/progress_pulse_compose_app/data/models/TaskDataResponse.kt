/*
 * Wraps a TaskDataListResponse with a message and integer status, all null when omitted.
 */
package com.example.progress_pulse_compose_app.data.models

data class TaskDataResponse(
    val data : TaskDataListResponse? = null,
    val message: String? = null,
    val status: Int? = null
)
