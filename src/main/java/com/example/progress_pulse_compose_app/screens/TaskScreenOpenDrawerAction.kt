/*
 * Click handler that opens the scaffold's navigation drawer. Opening is a suspending animation, so
 * it runs in a coroutine launched on the given scope.
 */
package com.example.progress_pulse_compose_app.screens

import androidx.compose.material.ScaffoldState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TaskScreenOpenDrawerAction(
    private val coroutineScope: CoroutineScope,
    private val scaffoldState: ScaffoldState
) : () -> Unit {

    override fun invoke() {
        coroutineScope.launch {
            scaffoldState.drawerState.open() // Open the drawer
        }
    }
}
