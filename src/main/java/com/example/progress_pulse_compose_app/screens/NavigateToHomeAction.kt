/*
 * Callable with no arguments that sends the app to the home screen through the shared router
 * object each time it is invoked.
 */
package com.example.progress_pulse_compose_app.screens

import com.example.progress_pulse_compose_app.navigation.ProgressPulseRouter
import com.example.progress_pulse_compose_app.navigation.Screen

/** Navigates to Home screen. */
class NavigateToHomeAction : () -> Unit {
    override fun invoke() {
        ProgressPulseRouter.navigateTo(Screen.HomeScreen)
    }
}
