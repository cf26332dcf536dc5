/*
 * Holds a single nullable uid with a default, so an instance can be built without arguments.
 */
package com.example.progress_pulse_compose_app.data.models

data class ListRequest(
    val uid: String? = ""
)
