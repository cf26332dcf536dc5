package com.example.progress_pulse_compose_app.utils.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// The app's blue, the same as my_blue_1 and the status bar colour set in MainActivity.
private val blueColor = Color(0xFF247AB9)

// Tint for icons drawn on the blue toolbar.
val whiteColor = Color.White

/**
 * Light colour scheme only; the app does not follow the system dark mode.
 */
@Composable
fun ProgressPulseTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = lightColorScheme(
            primary = blueColor,
            onPrimary = whiteColor
        ),
        content = content
    )
}
