/*
 * Carries two optional lists of the same item type, habitsList and list, either of which may be
 * null.
 */
package com.example.progress_pulse_compose_app.data.models

data class ListDataItemsResponse(
    val habitsList: List<EachListItemResponse>? = null,
    val list: List<EachListItemResponse>? = null
)
