/*
 * Holds a single nullable info string with a default, so no argument is needed.
 */
package com.example.progress_pulse_compose_app.data.models

data class SignUpUserResponseData(
    val info: String? = ""
)
