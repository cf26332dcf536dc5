/*
 * Holds the visible screen in Compose state, starting at SignInScreen; navigateTo swaps it, which
 * recomposes any composable reading currentScreen.
 */
package com.example.progress_pulse_compose_app.navigation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object ProgressPulseRouter {
    var currentScreen: MutableState<Screen> = mutableStateOf(Screen.SignInScreen)

    fun navigateTo(destination: Screen) {
        currentScreen.value = destination
    }

}
