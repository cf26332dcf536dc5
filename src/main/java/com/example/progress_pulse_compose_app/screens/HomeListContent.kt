package com.example.progress_pulse_compose_app.screens

import androidx.compose.runtime.Composable
import com.example.progress_pulse_compose_app.data.home.HomeViewModel

/** Wrapper composable to provide the main list content. */
class HomeListContent(private val homeViewModel: HomeViewModel) : @Composable () -> Unit {
    /**
     * Lets the list screen be passed where a composable lambda is expected.
     */
    @Composable
    override fun invoke() {
        ListScreen(homeViewModel)
    }
}
