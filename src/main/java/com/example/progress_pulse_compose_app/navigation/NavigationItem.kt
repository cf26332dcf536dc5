/*
 * Immutable description of one navigation entry: display text, an identifying string and a vector
 * icon.
 */
package com.example.progress_pulse_compose_app.navigation

import androidx.compose.ui.graphics.vector.ImageVector

data class NavigationItem(
    val title: String,
    val description: String,
    val itemId: String,
    val icon: ImageVector
)
