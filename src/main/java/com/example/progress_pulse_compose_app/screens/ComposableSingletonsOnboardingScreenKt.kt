package com.example.progress_pulse_compose_app.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

object `ComposableSingletons$OnboardingScreenKt` {
    /**
     * The button label is a literal rather than a string resource, so it stays the same in every
     * locale.
     */
    internal val lambda_1: Function3<RowScope, Composer, Int, Unit> =
        androidx.compose.runtime.internal.composableLambdaInstance(
            2053998807,
            false
        ) @Composable { row: RowScope ->
            Text("Let's begin")
            Unit
        } as Function3<RowScope, Composer, Int, Unit>
}
