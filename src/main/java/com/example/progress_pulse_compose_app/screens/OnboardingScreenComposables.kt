package com.example.progress_pulse_compose_app.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object OnboardingScreenComposables {
    /**
     * The button label is a literal rather than a string resource, so it stays the same in every
     * locale. A plain composable lambda: the compiler wraps it once, where a second, hand-made
     * composableLambdaInstance around it fails at run time for a RowScope content lambda.
     */
    internal val letsBeginLabel: @Composable RowScope.() -> Unit = {
            Text("Let's begin")
        }
}
