/*
 * Carries info and error texts; omitted arguments become empty strings, while null is still
 * allowed.
 */
package com.example.progress_pulse_compose_app.data.models

data class CompleteTaskResponseData(
    val info: String? = "",
    val error: String? = ""
)
