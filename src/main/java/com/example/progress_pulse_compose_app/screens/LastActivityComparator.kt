package com.example.progress_pulse_compose_app.screens

import com.example.progress_pulse_compose_app.data.models.EachListItemResponse

/** Orders items by last activity, treating missing values as 0. */
class LastActivityComparator : Comparator<EachListItemResponse> {
    override fun compare(o1: EachListItemResponse?, o2: EachListItemResponse?): Int {
        val first = o1?.lastActivity ?: 0L
        val second = o2?.lastActivity ?: 0L
        // Ascending order, with missing values counted as 0: null, 5, 3 sorts as null, 3, 5.
        return first.compareTo(second)
    }
}
