/*
 * Suspending action that updates a task milestone through the view model, shows a toast, then
 * routes to the home screen. It must be called from a coroutine.
 */
package com.example.progress_pulse_compose_app.screens

import android.content.Context
import com.example.progress_pulse_compose_app.data.home.HomeViewModel
import com.example.progress_pulse_compose_app.navigation.ProgressPulseRouter
import com.example.progress_pulse_compose_app.navigation.Screen

class CircularIconMilestoneAction(
    private val homeViewModel: HomeViewModel,
    private val index: Int,
    private val context: Context
) {
    suspend operator fun invoke() {
        homeViewModel.updateTaskMilestone(index)
        showToast(
            context, "Milestone has already been completed!"
        )
        ProgressPulseRouter.navigateTo(Screen.HomeScreen)
    }
}
