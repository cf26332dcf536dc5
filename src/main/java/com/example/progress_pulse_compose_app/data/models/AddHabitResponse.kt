/*
 * Reply to adding or completing a habit; each field may be null.
 */
package com.example.progress_pulse_compose_app.data.models

data class AddHabitResponse(
    val data: UpdateHabitActivityData? = null,
    val message: String? = null,
    val status: Int? = null
)
