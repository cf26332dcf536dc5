/*
 * Holds a uid, habitId and Boolean status, all three required and non-null.
 */
package com.example.progress_pulse_compose_app.data.models

data class ArchiveHabitRequest(
    val uid: String,
    val habitId: String,
    val status: Boolean
)
