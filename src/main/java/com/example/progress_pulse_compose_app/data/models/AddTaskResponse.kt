/*
 * Reply to adding a task; every field is nullable and defaults to null.
 */
package com.example.progress_pulse_compose_app.data.models

data class AddTaskResponse(
    val data: AddTaskResponseData? = null,
    val message: String? = null,
    val status: Int? = null
)
