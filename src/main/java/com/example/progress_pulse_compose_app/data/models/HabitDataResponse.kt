/*
 * Wraps a habit list payload with a message and status, every field defaulting to null.
 */
package com.example.progress_pulse_compose_app.data.models

data class HabitDataResponse(
    val data: HabitDataListResponse? = null,
    val message: String? = null,
    val status: Int? = null
)
