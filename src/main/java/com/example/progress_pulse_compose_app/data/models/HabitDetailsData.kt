/*
 * Holds one habit's completed and total counts, two Long timestamps, name and type; every field is
 * nullable, and uid's default differs from the others' null.
 */
package com.example.progress_pulse_compose_app.data.models

data class HabitDetailsData(
    val _id: String? = null,
    val uid: String? = "",
    val completed: Int? = null,
    val total: Int? = null,
    val createdAt: Long? = null,
    val lastActivity: Long? = null,
    val name: String? = null,
    val type: String? = null
)
