/*
 * Wraps a nullable list of HabitDetailsData that is null, not empty, when omitted.
 */
package com.example.progress_pulse_compose_app.data.models

data class HabitDataListResponse(
    val list: List<HabitDetailsData>? = null
)
