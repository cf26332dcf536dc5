package com.example.progress_pulse_compose_app.screens

import android.content.Context
import com.example.progress_pulse_compose_app.data.home.HomeViewModel
import com.example.progress_pulse_compose_app.navigation.ProgressPulseRouter
import com.example.progress_pulse_compose_app.navigation.Screen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TaskScreenCompleteTaskAction(
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val homeViewModel: HomeViewModel
) : () -> Unit {

    override fun invoke() {
        // Use coroutineScope to launch a coroutine for completing the task
        coroutineScope.launch {
            // Mark the task as completed
            homeViewModel.completeTask()

            showToast(
                context, "Task has been marked completed"
            )
            // Navigate back to HomeScreen only now: leaving the screen cancels this scope.
            ProgressPulseRouter.navigateTo(Screen.HomeScreen)
        }
    }
}
