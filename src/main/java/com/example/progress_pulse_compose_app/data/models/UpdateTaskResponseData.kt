/*
 * Holds info and error strings that are nullable but default to empty, not null.
 */
package com.example.progress_pulse_compose_app.data.models

data class UpdateTaskResponseData(
    val info: String? = "",
    val error: String? = ""
)
