/*
 * Wraps an optional ArchiveHabitResponseData with a message and Int status, each defaulting to
 * null.
 */
package com.example.progress_pulse_compose_app.data.models

data class ArchiveHabitResponse(
    val data: ArchiveHabitResponseData? = null,
    val message: String? = null,
    val status: Int? = null
)
