/*
 * Holds info and error strings that are nullable but default to empty rather than null.
 */
package com.example.progress_pulse_compose_app.data.models

data class ArchiveHabitResponseData(
    val info: String? = "",
    val error: String? = ""
)
