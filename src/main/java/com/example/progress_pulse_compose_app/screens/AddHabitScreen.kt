/*
 * Builds the add-habit screen: a Scaffold with a toolbar and a navigation drawer, whose content is
 * a form for naming a new habit. AddHabitScreen owns the scaffold state and one coroutine scope.
 * It passes the HomeViewModel and that scope down to NameInputComponentHabit, so drawer animations
 * and the save step run in the same composition-bound scope. Saving checks the length of the typed
 * name, calls into the view model, calls showToast and then asks ProgressPulseRouter for the home
 * screen. The toolbar button and system back also go to the home screen.
 */
package com.example.progress_pulse_compose_app.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.example.progress_pulse_compose_app.R
import com.example.progress_pulse_compose_app.components.AppToolbar
import com.example.progress_pulse_compose_app.components.ButtonComponentPrimary
import com.example.progress_pulse_compose_app.components.HeadingTextComponent
import com.example.progress_pulse_compose_app.components.ImageInCenterSquareSmall
import com.example.progress_pulse_compose_app.components.NavigationDrawerBody
import com.example.progress_pulse_compose_app.components.NavigationDrawerHeader
import com.example.progress_pulse_compose_app.components.NormalTextComponent
import com.example.progress_pulse_compose_app.data.home.HomeViewModel
import com.example.progress_pulse_compose_app.data.sharedPrefs.ProgressPulseSharedPreference
import com.example.progress_pulse_compose_app.navigation.ProgressPulseRouter
import com.example.progress_pulse_compose_app.navigation.Screen

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun AddHabitScreen(model: HomeViewModel = viewModel()) {
    // scaffoldState holds the drawer state that both the toolbar's open action and the drawer's
    // close action use. It also drives drawerGesturesEnabled, so swipe gestures work only while
    // the drawer is already open.
    val scaffoldState = rememberScaffoldState()
    // The drawer state's open() and close() are suspend functions, so they must run inside a
    // coroutine. This scope is tied to the composition and is cancelled when the screen leaves it.
    val scope = rememberCoroutineScope()
    var navigationList = listOf("Home", "Add Habit")
    val toolbarTitle = remember {
        mutableStateOf("Add Habit")
    }
    val uriHandler = LocalUriHandler.current
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            AppToolbar(
                toolbarTitle = stringResource(R.string.add_habit_button_text),
                onButtonClicked = {
                    ProgressPulseRouter.navigateTo(Screen.HomeScreen)
                },
                onDrawerButtonClicked = {
                    scope.launch {
                        scaffoldState.drawerState.open()
                    }
                })
        },
        drawerGesturesEnabled = scaffoldState.drawerState.isOpen,
        drawerContent = {
            NavigationDrawerHeader(model.emailId.value)
            NavigationDrawerBody(navigationDrawerItems = model.navigationItemsList,
                onNavigationItemClicked = {
                    if (it.itemId == "privacyPolicyScreen") {
                        // The privacy policy item bypasses the view model. It opens an external
                        // URI through the platform URI handler instead of calling
                        // navigateToThisScreen.
                        uriHandler.openUri("https://docs.example/privacy-policy")
                    } else {
                        // Every other item id goes to the view model to resolve, and the drawer is
                        // closed after either branch.
                        model.navigateToThisScreen(it.itemId)
                    }
                    scope.launch {
                        scaffoldState.drawerState.close()
                    }
                })
        },
        content = {
            Surface(
                modifier = Modifier
                    .fillMaxSize(),
                color = MaterialTheme.colorScheme.background
            ) {
                NameInputComponentHabit(model, scope)
                // Intercepts system back while this content is composed, so back always calls the
                // router with HomeScreen instead of taking the default back behaviour.
                BackHandler {
                    ProgressPulseRouter.navigateTo(Screen.HomeScreen)
                }
            }
        }
    )
}

@Composable
fun NameInputComponentHabit(homeViewModel: HomeViewModel, coroutineScope: CoroutineScope) {
    // The typed name lives only in this composition. Plain remember does not survive configuration
    // changes such as rotation, so the field resets when one happens.
    var habitName by remember { mutableStateOf("") }
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        HeadingTextComponent(text = "Add New Habit")
        Spacer(modifier = Modifier.height(5.dp))
        NormalTextComponent(text = "Log your habit everyday")
        Spacer(modifier = Modifier.height(20.dp))
        ImageInCenterSquareSmall(R.drawable.schedule)
        Spacer(modifier = Modifier.height(20.dp))
        TextField(
            value = habitName,
            onValueChange = { habitName = it },
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            label = { Text(text = "Habit name") },
            keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Done)
        )
        Spacer(modifier = Modifier.height(5.dp))
        ButtonComponentPrimary(
            text = stringResource(R.string.add_habit_button_text),
            onButtonClicked = {
                keyboardController?.hide()
                if (habitName.length > 5) {
                    // These steps run in order inside the screen's scope. The preference value is
                    // assigned, addHabit is called with the user id, the toast is shown, and only
                    // then is the router asked for the home screen.
                    coroutineScope.launch {
                        ProgressPulseSharedPreference.HABITS_LIST = ""
                        // If userId is null, the elvis fallback is passed instead, so the call is
                        // never skipped.
                        homeViewModel.addHabit(homeViewModel.userId.value ?: "", habitName)
                        showToast(context, "Habit has been added")
                        ProgressPulseRouter.navigateTo(Screen.HomeScreen)
                    }
                } else {
                    showToast(
                        context, "Habit name must be more than 5 characters"
                    )
                }
            },
            isEnabled = true
        )
    }
}
