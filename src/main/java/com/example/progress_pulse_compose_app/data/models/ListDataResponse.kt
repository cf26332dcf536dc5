/*
 * Wraps the two-list payload with a message and status, all nullable.
 */
package com.example.progress_pulse_compose_app.data.models

data class ListDataResponse(
    val data: ListDataItemsResponse? = null,
    val message: String? = null,
    val status: Int? = null
)
