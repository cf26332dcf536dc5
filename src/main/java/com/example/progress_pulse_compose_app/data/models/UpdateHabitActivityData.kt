/*
 * Carries an info text and an error text, both nullable and defaulting to empty.
 */
package com.example.progress_pulse_compose_app.data.models

data class UpdateHabitActivityData(
    val info: String? = "",
    val error: String? = "",
)
