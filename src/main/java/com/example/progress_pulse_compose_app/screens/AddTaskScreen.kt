/*
 * Builds the add-task screen: a Scaffold with toolbar, bottom navigation and a drawer around a
 * form that reads a task name and a milestone count. AddTaskScreen owns the scaffold state and a
 * coroutine scope, and passes the shared HomeViewModel and that scope down to NameInputComponent.
 * Bottom items and most drawer entries navigate through the view model's navigateToThisScreen,
 * while the toolbar button and the system back key go straight to the home screen through
 * ProgressPulseRouter. The form validates its input locally and then, in one coroutine, empties
 * HABITS_LIST, calls addTask, shows a toast and returns home.
 */
package com.example.progress_pulse_compose_app.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Scaffold
import androidx.compose.material.TextField
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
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
fun AddTaskScreen(model: HomeViewModel= viewModel()) {
    // make scaffold state
    val scaffoldState = rememberScaffoldState()
    // The drawer's open and close are suspend calls, so they must run in this composition-bound
    // scope; the form launches its save step in the same scope.
    val coroutineScope= rememberCoroutineScope()
    // list of menu items
    val navigationItems= listOf("Add Habit","Home","Add Task")
    // creating remember for the selected item
    val selectedItem = remember {
        // Nothing in this file ever changes this value, so "Add Task" always renders as the
        // selected bottom item, and clicking an item navigates away rather than updating the
        // selection.
        mutableStateOf("Add Task")
    }
    val uriHandler = LocalUriHandler.current

    // Read on every recomposition, so drawer swipes are enabled only while the drawer is open; a
    // swipe can close it, but it can only be opened through the toolbar's menu action.
    val isDrawerOpen = scaffoldState.drawerState.isOpen
    Scaffold(
        /**
         * attaching scaffold state with the scaffold object using parameter name scaffoldState
         */
        scaffoldState = scaffoldState,
        topBar = {
            AppToolbar(
                toolbarTitle = stringResource(id= R.string.add_task_button_text),
                onButtonClicked = { ProgressPulseRouter.navigateTo(Screen.HomeScreen) }) {
                // open drawer in coroutine scope
                coroutineScope.launch {
                    // open scaffold drawer
                    scaffoldState.drawerState.open()
                }
            }

        },
        /**
         * adding bottom bar
         */
        bottomBar = {
            BottomNavigation(
                modifier= Modifier.padding().height(64.dp),
                backgroundColor = colorResource(id = R.color.my_blue_1)
            ) {
                /**
                 * add all the navigation items to the bottom nav
                 */
                navigationItems.forEach{ itemText ->
                    /**
                     * For Managing Selected Item Why?
                     * We Want Different Navigation Item to Look Different
                     * Than Selected One
                     */
                    BottomNavigationItem(
                        selected = itemText == selectedItem.value,
                        /**
                         * @param onClick is fun that will be executed when we click on one of the item
                         */
                        onClick = {
                            model.navigateToThisScreen(itemText)
                        },
                        /**
                         * @param icon is must so i will be passing a lambda in it
                         * it gets the icon from getIconForScreen
                         */
                        icon = {
                            Icon(
                                imageVector = getIconForScreen(itemText),
                                modifier= Modifier
                                    .size(30.dp)
                                    .padding(bottom = 5.dp),
                                contentDescription = itemText,
                                tint= when (itemText == selectedItem.value) {
                                    // The selected item gets a white icon and every other item
                                    // gets light gray, using the same equality test as the
                                    // selected flag above.
                                    true -> {
                                        Color.White
                                    }
                                    else -> {
                                        colorResource(id= R.color.lightGray)
                                    }
                                }
                            )
                        },
                        /**
                         * @param text the text for the navigation
                         */
                        label = {
                            Text(
                                text = itemText,
                                color=Color.White,
                                fontSize = 12.sp,
                                fontWeight = when(itemText==selectedItem.value) {
                                    // Only the selected label is bold; the label colour stays
                                    // white for every item.
                                    true->{
                                        FontWeight.Bold
                                    }
                                    else -> {
                                        FontWeight.Normal
                                    }
                                }
                            )
                        },
                        selectedContentColor = colorResource(id = R.color.white),
                    )
                }
            }
        },
        drawerContent = {
            NavigationDrawerHeader(model.emailId.value)
            NavigationDrawerBody(navigationDrawerItems = model.navigationItemsList, onNavigationItemClicked = {
                if (it .itemId=="privacyPolicyScreen") {
                    // The privacy-policy entry leaves the app and opens an external page; every
                    // other drawer id is handed to the view model as a screen name.
                    uriHandler.openUri("https://docs.example/privacy-policy")
                } else {
                    model.navigateToThisScreen(it .itemId)
                }
                coroutineScope.launch {
                    // Runs after either branch, so the drawer closes on every item click,
                    // including the one that opens the external page.
                    scaffoldState.drawerState.close()
                }
            })
        },
        drawerGesturesEnabled = isDrawerOpen
    ) {
        Surface(modifier= Modifier
            .fillMaxSize(),
            color=MaterialTheme.colorScheme.background
        ) {
            // Receives the same view model and scope as the scaffold, so the save coroutine
            // outlives a single click but is cancelled if this screen leaves composition.
            NameInputComponent(homeViewModel = model, coroutineScope = coroutineScope)

            // Overrides the system back action so it always routes to the home screen instead of
            // the default back behaviour.
            BackHandler {
                ProgressPulseRouter.navigateTo(Screen.HomeScreen)
            }
        }
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun NameInputComponent(homeViewModel: HomeViewModel,coroutineScope: CoroutineScope) {
    var currentDate by remember { mutableStateOf("") }
    // These fields are kept across recompositions but reset to empty whenever the screen is
    // composed afresh, for example after navigating away and back.
    var name by remember { mutableStateOf("") }
    var milestoneText by remember { mutableStateOf("") }
    val context= LocalContext.current

    // The controller can be null when no software keyboard is available, which is why hide() is
    // called with a safe call below.
    var keyboardController = LocalSoftwareKeyboardController.current
    Column(
        modifier= Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement= Arrangement.Top,
        horizontalAlignment= Alignment.CenterHorizontally
    ){
        // Static header content; only the two text fields and the button below carry state.
        HeadingTextComponent("Add New Task")
        Spacer(modifier= Modifier.height(5.dp))
        NormalTextComponent("Complete your milestones everyday")
        Spacer(modifier = Modifier.height(20.dp))
        ImageInCenterSquareSmall(imageRes = R.drawable.target)
        Spacer(modifier = Modifier.height(20.dp))

        TextField(
            value = name,
            onValueChange = {
                name=it
            },
            modifier= Modifier
                .fillMaxWidth()
                .padding(8.dp),
            label= { Text(text = "Enter a task name")},
            keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Done),
        )
        Spacer(modifier = Modifier.height(5.dp))

        TextField(
            value = milestoneText,
            onValueChange = {
                milestoneText=it
            },
            modifier= Modifier
                .fillMaxWidth()
                .padding(8.dp),
            label= { Text(text = "Set Your Milestone")},
            keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Done),
        )
        Spacer(modifier = Modifier.height(5.dp))

        // The name is checked first and must be longer than 5 characters, spaces included: "Walk"
        // (4) is rejected, "Stretch" (7) passes. When both inputs are invalid, only the name
        // message appears.
        ButtonComponentPrimary(text = stringResource(id= R.string.add_task_button_text), isEnabled = true, onButtonClicked = {
            // hide keyboard
            keyboardController?.hide()

            if (name.length>5){
                // For example, "12" gives 12, while "abc", "" or "1.5" give null and fall through
                // to the range message.
                val number = milestoneText.toIntOrNull() // toIntOrNull() avoids exceptions if the string is not a valid integer
                // The range is inclusive, so 1 and 60 pass, while 0, 61 and negative values get
                // the same toast as non-numeric text.
                if (number != null && number in 1..60) {
                    coroutineScope.launch {
                        // Emptied before the add, as for habits, so home reloads the list.
                        ProgressPulseSharedPreference.HABITS_LIST = ""
                        // When userId holds no value, an empty string is passed as the uid instead
                        // of blocking the call.
                        homeViewModel.addTask(
                            uid=homeViewModel.userId.value ?: "",
                            taskName = name,
                            milestoneCount = number
                        )
                        // The toast and the navigation run in the same coroutine after addTask
                        // returns, so the user sees the confirmation and is then sent to the home
                        // screen in that order.
                        showToast(context, "Task has been added")

                        ProgressPulseRouter.navigateTo(Screen.HomeScreen)

                    }
                } else {
                    // Shown whenever the name passes but the milestone is null or outside 1..60;
                    // nothing is saved and the form keeps its current text.
                    showToast(context, "The milestone count should be a number between 1 and 60")
                }
            }
            else{
                // Shown without reading the milestone field, so a valid milestone is not reported
                // on until the name is fixed.
                showToast(context, "Task name must be more than 5 characters")

            }

        })


    }

}
