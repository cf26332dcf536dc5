/*
 * Only uid is required; name, email and createdAt are nullable and have defaults.
 */
package com.example.progress_pulse_compose_app.data.models

data class SignUpUserRequest(
    val uid: String,
    val name: String? = "",
    val email: String? = "",
    val createdAt: Long? = 0L
)
