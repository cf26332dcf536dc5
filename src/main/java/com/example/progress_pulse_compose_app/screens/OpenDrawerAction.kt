/*
 * Opens the scaffold's navigation drawer when invoked. It launches the suspending open call in the
 * supplied scope, so callers need not suspend.
 */
package com.example.progress_pulse_compose_app.screens

import androidx.compose.material.ScaffoldState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Opens the navigation drawer. */
class OpenDrawerAction(
    private val coroutineScope: CoroutineScope,
    private val scaffoldState: ScaffoldState
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            scaffoldState.drawerState.open()
        }
    }
}
