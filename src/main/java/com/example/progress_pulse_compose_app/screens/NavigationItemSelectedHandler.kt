/*
 * Acts on a drawer item selection. One exact item id opens an external page through the URI
 * handler. Every other id is passed to the view model to navigate. Either way, the drawer is then
 * closed inside the given coroutine scope.
 */
package com.example.progress_pulse_compose_app.screens

import androidx.compose.material.ScaffoldState
import androidx.compose.ui.platform.UriHandler
import com.example.progress_pulse_compose_app.data.home.HomeViewModel
import com.example.progress_pulse_compose_app.navigation.NavigationItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Handles selection of navigation items and closes the drawer afterwards. */
class NavigationItemSelectedHandler(
    private val uriHandler: UriHandler,
    private val homeViewModel: HomeViewModel,
    private val coroutineScope: CoroutineScope,
    private val scaffoldState: ScaffoldState
) : (NavigationItem) -> Unit {
    override fun invoke(item: NavigationItem) {
        if (item.itemId == "privacyPolicyScreen") {
            val uri =
                "https://docs.example/privacy-policy"
            uriHandler.openUri(uri)
        } else {
            homeViewModel.navigateToThisScreen(item.itemId)
        }
        // Closing the drawer is a suspending call, so it runs in a launched coroutine rather than
        // inline.
        coroutineScope.launch {
            scaffoldState.drawerState.close()
        }
    }
}
