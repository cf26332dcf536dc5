package com.example.progress_pulse_compose_app.screens

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.example.progress_pulse_compose_app.R
import com.example.progress_pulse_compose_app.components.AppToolbar
import com.example.progress_pulse_compose_app.components.ButtonComponentWarning
import com.example.progress_pulse_compose_app.components.ImageInCenterSquare
import com.example.progress_pulse_compose_app.components.NavigationDrawerBody
import com.example.progress_pulse_compose_app.components.NavigationDrawerHeader
import com.example.progress_pulse_compose_app.data.home.HomeViewModel
import com.example.progress_pulse_compose_app.data.models.HabitDetailsData
import com.example.progress_pulse_compose_app.navigation.ProgressPulseRouter
import com.example.progress_pulse_compose_app.navigation.Screen
import com.example.progress_pulse_compose_app.notification.CounterNotificationService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Displays a screen for unarchiving a specific habit.
 *
 * This composable function provides a screen UI for unarchiving a specific habit,
 * allowing the user to unarchive it by clicking a button. The function
 * utilizes Jetpack Compose components to create the UI layout and handles user interactions
 * such as navigation and opening/closing the navigation drawer.
 *
 * @param model ViewModel for accessing habit data and managing state.
 */
@Composable
fun ArchivedHabitScreen(model: HomeViewModel = viewModel()) {
    // Coroutine scope for managing background tasks.
    val coroutineScope = rememberCoroutineScope()

    // State to hold habit details data.
    val habitDetailsData = remember { mutableStateOf<HabitDetailsData?>(HabitDetailsData("", "", type = "")) }

    // Context for accessing application resources and services.
    val context = LocalContext.current

    // Notification service for counter notifications.
    val notificationService = CounterNotificationService(context)

    // URI handler to open external links
    val uriHandler = LocalUriHandler.current

    // Function `getHabitDataByCoroutine` is called to retrieve habit details asynchronously.
    LaunchedEffect(key1 = Unit) {
        // Runs once each time this screen enters composition, because the key is Unit and never
        // changes. A null user or task id is passed on as an empty string rather than skipping the
        // load.
        getHabitDataByCoroutine(
            coroutineScope,
            model.userId.value ?: "",
            model.currentTaskId.value ?: "",
            habitDetailsData
        )
    }

    // State for managing the scaffold structure for the archived habit screen.
    val scaffoldState = rememberScaffoldState()

    // Drawer gestures enabled state for the navigation drawer.
    val enableDrawerGestures = scaffoldState.drawerState.isOpen

    // Scaffold component providing a layout structure with top bar and navigation drawer.
    Scaffold(
        // Pass in the scaffold state to control the navigation drawer.
        scaffoldState = scaffoldState,

        // Top bar for displaying the title and navigation options.
        topBar = {
            AppToolbar(
                "Habit",
                {
                    // Navigate to the Home Screen.
                    ProgressPulseRouter.navigateTo(Screen.HomeScreen)
                },

                {
                    // Open the navigation drawer.
                    coroutineScope.launch {
                        // Opening the drawer is a suspending animation, so it is launched in the
                        // composition's scope. Drawer gestures are enabled only while the drawer
                        // is already open, so this toolbar action is the way to open it.
                        scaffoldState.drawerState.open()
                    }
                }
            )
        },

        // Drawer content for displaying navigation items.
        drawerContent = {
            // Header section with user information.
            NavigationDrawerHeader(emailId = model.emailId.value)

            // Body section with navigation items.
            NavigationDrawerBody(navigationDrawerItems = model.navigationItemsList, onNavigationItemClicked = { navItem ->
                // Check if the navigation item is for the privacy policy screen
                if (navItem.itemId == "privacyPolicyScreen") {
                    // Open the privacy policy screen using the browser
                    val policyUrl =
                        "https://docs.example/privacy-policy/pub"
                    // The privacy policy opens through the URI handler instead of the in-app
                    // router, so it leaves the app's own navigation untouched.
                    uriHandler.openUri(policyUrl)
                } else {
                    // Navigate to the selected screen.
                    model.navigateToThisScreen(navItem.itemId)
                }

                // Close the drawer.
                coroutineScope.launch {
                    // Closing the drawer runs after either branch, including the external privacy
                    // link. The close is a suspending animation, so it needs a coroutine rather
                    // than a direct call from the click handler.
                    scaffoldState.drawerState.close()
                }
            })
        },

        // Gestures enabled state for the navigation drawer.
        drawerGesturesEnabled = enableDrawerGestures,

        // Main content of the screen.
        content = {
            // Content for unarchiving the habit.
            ArchivedHabitComponent(model, coroutineScope, notificationService, context)
            // Handle the back button
            BackHandler {
                // Back always returns to the Home screen instead of stepping back through earlier
                // screens.
                ProgressPulseRouter.navigateTo(Screen.HomeScreen)
            }
        }
    )
}

/**
 * Composable function that displays the content for the unarchive habit screen.
 *
 * This function defines the layout and UI elements for the unarchive habit screen,
 * including a task icon, task title, unarchive button.
 * It utilizes Jetpack Compose components to create the UI layout and handles
 * unarchiving the habit.
 *
 * @param homeViewModel ViewModel responsible for managing the data and logic for the home screen.
 * @param coroutineScope The coroutine scope used to perform asynchronous operations.
 * @param notificationService Service for creating and managing notifications.
 * @param context The context in which the composable is being composed.
 */
@Composable
fun ArchivedHabitComponent(
    homeViewModel: HomeViewModel,
    coroutineScope: CoroutineScope,
    notificationService: CounterNotificationService,
    context: Context
) {
    // Box container for the main content.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(colorResource(id = R.color.white))
        .padding(10.dp)) {

        // Column layout for organizing content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // Task Title
            Text(
                text = "${homeViewModel.taskName.value}",
                fontSize = MaterialTheme.typography.headlineSmall.fontSize
            )

            // Spacer for spacing between elements.
            Spacer(modifier = Modifier.height(20.dp))

            // Schedule icon.
            ImageInCenterSquare(R.drawable.schedule)

            Spacer(modifier = Modifier.height(40.dp))

            // Button component for unarchiving the habit.
            ButtonComponentWarning(
                text = stringResource(id = R.string.unarchive_habit),
                onButtonClicked = {
                    coroutineScope.launch {
                        // Passing false clears the archived flag, which is what unarchives the
                        // habit. A null id becomes an empty string here too. The toast and the
                        // navigation below run in this same coroutine, so they only happen after
                        // this call returns. If it throws, neither of them runs.
                        homeViewModel.markHabitAsArchived(
                            homeViewModel.userId.value ?: "",
                            homeViewModel.currentTaskId.value ?: "",
                            false
                        )
                        // The scope from rememberCoroutineScope runs on the main thread, so the
                        // toast can be shown directly from here.
                        showToast(context, "Habit has been unarchived")

                        // Navigation is the last step on purpose: leaving this screen cancels the
                        // coroutine scope tied to it. Any work placed after this call might never
                        // run.
                        ProgressPulseRouter.navigateTo(Screen.HomeScreen)
                    }
                },
                isEnabled = true
            )
        }
    }
}
