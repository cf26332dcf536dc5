/*
 * Separate singleton with the same effect as TaskScreenNavigateHome: invoking it routes to the
 * home screen.
 */
package com.example.progress_pulse_compose_app.screens

import com.example.progress_pulse_compose_app.navigation.ProgressPulseRouter
import com.example.progress_pulse_compose_app.navigation.Screen

object TaskScreenNavigateHomeAfterTask : () -> Unit {
    override fun invoke() {
        ProgressPulseRouter.navigateTo(Screen.HomeScreen)
    }
}
