/*
 * Pairs a uid with a habitId, both nullable strings defaulting to empty.
 */
package com.example.progress_pulse_compose_app.data.models

data class UpdateHabitActivityRequest(
    val uid: String? = "",
    val habitId: String? = "",
)
