/*
 * Pairs uid and habitId, both nullable and defaulting to empty strings.
 */
package com.example.progress_pulse_compose_app.data.models

data class HabitDataRequest(
    val uid: String? = "",
    val habitId: String? = ""
)
