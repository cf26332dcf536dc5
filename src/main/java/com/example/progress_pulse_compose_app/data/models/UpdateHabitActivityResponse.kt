/*
 * Wraps UpdateHabitActivityData with a message and integer status, all null when omitted.
 */
package com.example.progress_pulse_compose_app.data.models

data class UpdateHabitActivityResponse (
    val data : UpdateHabitActivityData? = null,
    val message: String? = null,
    val status: Int? = null
)
