/*
 * Wraps the sign-up result data with a message and status, each defaulting to null.
 */
package com.example.progress_pulse_compose_app.data.models

data class SignUpUserResponse(
    val data: SignUpUserResponseData? = null,
    val message: String? = null,
    val status: Int? = null
)
