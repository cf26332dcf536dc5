/*
 * Holds the terms text as a package-level string and the screen that shows it. trimIndent strips
 * the raw string's shared leading indentation and drops the blank first and last lines. The screen
 * draws the content lambda inside a scrolling white surface.
 */
package com.example.progress_pulse_compose_app.screens

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Read once by the terms screen's content (TermsAndConditionsComposables.termsContent).
 */
val termsAndConditions: String = """
By using Progress Pulse you agree to these terms. The app is provided as is, without any warranty, and you use it at your own risk.

To sign you in and keep your habits and tasks in sync, the app stores your Google account email address and name together with the habits and tasks you add.

The app may send you notifications to remind you of pending habits. You can turn them off in your device settings.

Progress Pulse is a habit tracker. Nothing in it is medical, health or professional advice.

These terms may change from time to time. If you keep using the app after a change, you accept the new terms.
""".trimIndent()

/**
 * The content is the singleton lambda TermsAndConditionsComposables.termsContent, passed as a slot.
 */
@Composable
fun TermsAndConditionsScreen() {
    // verticalScroll comes before padding, so the 20.dp padding lies inside the scrolled content
    // and moves with it, and text longer than the screen can be read. The cast gives termsContent,
    // typed Function2<Composer, Int, Unit>, the type that content expects.
    Surface(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(20.dp),
        color = Color.White,
        content = TermsAndConditionsComposables.termsContent as @Composable () -> Unit
    )
}
