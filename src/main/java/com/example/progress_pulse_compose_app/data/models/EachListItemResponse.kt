/*
 * Holds one list entry's id, name, type, completed and total counts, and Long createdAt and
 * lastActivity values, all null by default.
 */
package com.example.progress_pulse_compose_app.data.models

data class EachListItemResponse(
    val _id: String? = null,
    val completed: Int? = null,
    val createdAt: Long? = null,
    val lastActivity: Long? = null,
    val name: String? = null,
    val total: Int? = null,
    val type: String? = null
)
