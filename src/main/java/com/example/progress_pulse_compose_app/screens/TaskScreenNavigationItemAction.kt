package com.example.progress_pulse_compose_app.screens

import androidx.compose.material.ScaffoldState
import androidx.compose.ui.platform.UriHandler
import com.example.progress_pulse_compose_app.data.home.HomeViewModel
import com.example.progress_pulse_compose_app.navigation.NavigationItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TaskScreenNavigationItemAction(
    private val uriHandler: UriHandler,
    private val homeViewModel: HomeViewModel,
    private val coroutineScope: CoroutineScope,
    private val scaffoldState: ScaffoldState
) : (NavigationItem) -> Unit {

    private companion object {
        const val PRIVACY_POLICY_SCREEN_ID = "privacyPolicyScreen"
        const val PRIVACY_POLICY_URL = "https://docs.example/privacy-policy"
    }

    /**
     * Only itemId is compared for the privacy policy item. Every other item is routed by its title
     * string.
     */
    override fun invoke(navItem: NavigationItem) {
        // Check if the selected nav item is Privacy Policy
        if (navItem.itemId == PRIVACY_POLICY_SCREEN_ID) {
            // Open privacy policy URL
            uriHandler.openUri(PRIVACY_POLICY_URL)
        } else {
            // Navigate to other screens based on selection
            homeViewModel.navigateToThisScreen(navItem.title)
        }
        // Close the drawer after item selection
        coroutineScope.launch {
            // close() suspends. It runs for both branches, so the drawer also closes when the URL
            // opens outside the app.
            scaffoldState.drawerState.close()
        }
    }
}
