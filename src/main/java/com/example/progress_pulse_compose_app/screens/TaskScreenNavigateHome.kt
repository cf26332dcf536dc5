/*
 * Stateless singleton function object that routes to the home screen each time it is invoked.
 */
package com.example.progress_pulse_compose_app.screens

import com.example.progress_pulse_compose_app.navigation.ProgressPulseRouter
import com.example.progress_pulse_compose_app.navigation.Screen

object TaskScreenNavigateHome : () -> Unit {
    override fun invoke() {
        ProgressPulseRouter.navigateTo(Screen.HomeScreen)
    }
}
