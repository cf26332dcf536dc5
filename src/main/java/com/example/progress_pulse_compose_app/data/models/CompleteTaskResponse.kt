/*
 * Wraps optional CompleteTaskResponseData, a message and an Int status, each null when not given.
 */
package com.example.progress_pulse_compose_app.data.models

data class CompleteTaskResponse(
    val data: CompleteTaskResponseData? = null,
    val message: String? = null,
    val status: Int? = null
)
