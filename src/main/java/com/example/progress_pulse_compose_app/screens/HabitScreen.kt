/*
 * Shows one habit, named by the view model's taskName, with a scaffold that has a toolbar and a
 * navigation drawer. When the screen opens, it requests that habit's details from the API. Its
 * buttons mark the habit done for today, archive it or end it, each through HomeViewModel using
 * the view model's userId and currentTaskId, and each then returns to HomeScreen. Completions are
 * counted in ProgressPulseSharedPreference, and every fifth one raises a notification. The view
 * model, a coroutine scope remembered by HabitScreen, the notification service and the context are
 * passed down to HabitComponent, which holds the button and dialog logic.
 */
package com.example.progress_pulse_compose_app.screens

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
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
import com.example.progress_pulse_compose_app.components.ButtonComponentError
import com.example.progress_pulse_compose_app.components.ButtonComponentPrimary
import com.example.progress_pulse_compose_app.components.ButtonComponentWarning
import com.example.progress_pulse_compose_app.components.ImageInCenterSquare
import com.example.progress_pulse_compose_app.components.NavigationDrawerBody
import com.example.progress_pulse_compose_app.components.NavigationDrawerHeader
import com.example.progress_pulse_compose_app.data.api.ApiService
import com.example.progress_pulse_compose_app.data.api.RetrofitInstance
import com.example.progress_pulse_compose_app.data.home.HomeViewModel
import com.example.progress_pulse_compose_app.data.models.HabitDataRequest
import com.example.progress_pulse_compose_app.data.models.HabitDetailsData
import com.example.progress_pulse_compose_app.data.sharedPrefs.ProgressPulseSharedPreference
import com.example.progress_pulse_compose_app.navigation.ProgressPulseRouter
import com.example.progress_pulse_compose_app.navigation.Screen
import com.example.progress_pulse_compose_app.notification.CounterNotificationService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun HabitScreen(
    model: HomeViewModel = viewModel()
) {

    val coroutineScope = rememberCoroutineScope()
    // Starts as a HabitDetailsData with empty uid, _id and name, so it is non-null until
    // getHabitDataByCoroutine finishes. After that it holds the first habit returned, or null if
    // the response had no list entries.
    val habitData = remember { mutableStateOf<HabitDetailsData?>(HabitDetailsData(uid = "", _id = "", name = "")) }
    val context = LocalContext.current
    // Built from the current context and used only inside HabitComponent, where it raises the
    // notification for every fifth completion.
    val notificationService = CounterNotificationService(context)
    val uriHandler = LocalUriHandler.current

    // The Unit key makes this effect run once when HabitScreen enters composition, not on each
    // recomposition. A null userId or currentTaskId is sent as an empty string. The helper
    // launches its own coroutine in the remembered scope and returns at once.
    LaunchedEffect(Unit) {
        getHabitDataByCoroutine(
            coroutineScope,
            model.userId.value ?: "",
            model.currentTaskId.value ?: "",
            habitData
        )
    }

    val scaffoldState = rememberScaffoldState()
    // Read on each recomposition and passed to drawerGesturesEnabled. Swipes can therefore close
    // an open drawer but cannot open a closed one, so the drawer opens only from the toolbar
    // button.
    val isDrawerOpen = scaffoldState.drawerState.isOpen

    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            AppToolbar(
                toolbarTitle = "Habit",
                onButtonClicked = {
                    ProgressPulseRouter.navigateTo(Screen.HomeScreen)
                },
                onDrawerButtonClicked = {
                    coroutineScope.launch {
                        scaffoldState.drawerState.open() // Open the drawer
                    }
                }
            )
        },
        drawerContent = {
            NavigationDrawerHeader(emailId = model.emailId.value)
            NavigationDrawerBody(
                navigationDrawerItems = model.navigationItemsList,
                onNavigationItemClicked = { item ->
                    if(item.itemId == "privacyPolicyScreen") {
                        // The privacy item opens an external page through the URI handler instead
                        // of the router. Every other item id goes to navigateToThisScreen. In both
                        // cases the drawer is closed afterwards.
                        uriHandler.openUri("https://privacy.example/policy")
                    } else {
                        model.navigateToThisScreen(item.itemId)
                    }
                    coroutineScope.launch {
                        scaffoldState.drawerState.close() // Close the drawer
                    }
                }
            )
        },
        content = {
            HabitComponent(
                model,
                coroutineScope,
                notificationService,
                context
            )
            BackHandler {
                // Registered inside the content, so system back returns to HomeScreen instead of
                // leaving the screen by the default route.
                ProgressPulseRouter.navigateTo(Screen.HomeScreen)
            }
        },
        drawerGesturesEnabled = isDrawerOpen
    )




}

/**
 * Renders the habit's title, image and three action buttons, and owns the two confirmation dialogs
 * through local flags. The caller supplies the coroutine scope, so launched calls belong to
 * HabitScreen's composition and not to this composable.
 */
@Composable
fun HabitComponent(
    homeViewModel: HomeViewModel,
    coroutineScope: CoroutineScope,
    notificationService: CounterNotificationService,
    context: Context
) {

    // Each flag decides whether its AlertDialog is drawn. Dismissing the dialog, or pressing Yes
    // or No, sets the flag back to false.
    val showDeleteDialog = remember { mutableStateOf(false) }
    val showArchiveDialog = remember { mutableStateOf(false) }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.white))
                .padding(10.dp)
        ) {

                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Calling toString on a null taskName gives the text "null".
                    Text(
                        text = homeViewModel.taskName.value.toString(),
                        fontSize = MaterialTheme.typography.headlineSmall.fontSize
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    ImageInCenterSquare(imageRes = R.drawable.schedule)
                    Spacer(modifier = Modifier.height(40.dp))
                    ButtonComponentPrimary(
                        text = stringResource(id = R.string.mark_as_done_today),
                        isEnabled = true,
                        onButtonClicked = {
                            coroutineScope.launch {
                                // The toast, the navigation and the counter update below run after
                                // this call returns, in the same launched coroutine. A null id is
                                // sent as an empty string.
                                homeViewModel.markHabitAsDoneToday(
                                    homeViewModel.userId.value ?: "",
                                    homeViewModel.currentTaskId.value ?: ""
                                )
                                showToast(
                                    context,
                                    "Keep going!!"
                                )
                                ProgressPulseRouter.navigateTo(Screen.HomeScreen)
                                // Counts completions across screens through the shared-preference
                                // object. Example: a count of 4 becomes 5, 5 % 5 is 0, so the
                                // notification shows and HABITS_LIST is set to an empty string.
                                // Counts 6 to 9 skip that branch, and 10 triggers it again.
                                ProgressPulseSharedPreference.HABITS_COMPLETED_COUNT++
                                if(ProgressPulseSharedPreference.HABITS_COMPLETED_COUNT % 5 == 0) {
                                    // show noti
                                    notificationService.showNotification()
                                    ProgressPulseSharedPreference.HABITS_LIST = ""
                                }
                            }
                        }
                    )

                    Spacer(modifier = Modifier.height(10.dp))

                    // Only opens the confirmation dialog. Archiving happens in that dialog's Yes
                    // handler.
                    ButtonComponentWarning(
                        text = stringResource(id = R.string.archive_habit),
                        isEnabled = true,
                        onButtonClicked = {
                            showArchiveDialog.value = true
                        }
                    )

                    Spacer(modifier = Modifier.height(10.dp))

                    // Only opens the confirmation dialog. The view-model call happens in that
                    // dialog's Yes handler.
                    ButtonComponentError(text = stringResource(id = R.string.delete_habit),
                        isEnabled = true,
                        onButtonClicked = {
                            showDeleteDialog.value = true
                        }
                    )
                }

    if (showArchiveDialog.value) {
        // Drawn only while showArchiveDialog is true. The dialog is declared inside the Box, after
        // the Column, and AlertDialog shows in its own window over the screen.
        AlertDialog(
            onDismissRequest = {
                showArchiveDialog.value = false
            },
            title = {
                Text(
                    text = "Alert!"
                )
            },
            text = {
                Text(
                    "This action has no return."
                )
            },
            confirmButton = {
                Button(
                    onClick = {
                        coroutineScope.launch {
                            // The flag is cleared right after launch returns, so the dialog closes
                            // at once while this call, the toast and the navigation go on in the
                            // coroutine. The final true argument is the archived value that is
                            // passed to the view model.
                            homeViewModel.markHabitAsArchived(
                                homeViewModel.userId.value ?: "",
                                homeViewModel.currentTaskId.value ?: "",
                                true
                            )
                            showToast(
                                context,
                                "Habit has been archived"
                            )
                            ProgressPulseRouter.navigateTo(Screen.HomeScreen)
                        }
                        showArchiveDialog.value = false
                    }
                ) {
                    Text("Yes")
                }
            },
            dismissButton = {
                Button(
                    onClick = {
                        showArchiveDialog.value = false
                    }
                ) {
                    Text("No")
                }
            }
        )
    }

    if (showDeleteDialog.value) {
        // Same structure as the archive dialog. Only the message and the view-model call in the
        // confirm handler differ.
        AlertDialog(
            onDismissRequest = {
                showDeleteDialog.value = false
            },
            title = {
                Text(
                    text = "Alert!"
                )
            },
            text = {
                Text(
                    "Are you sure this habit has reached its end lifetime?"
                )
            },
            confirmButton = {
                Button(
                    onClick = {
                        coroutineScope.launch {
                            // The confirm action calls markHabitAsCompleted with the user and
                            // habit ids, and the toast that follows reports the habit as deleted.
                            homeViewModel.markHabitAsCompleted(
                                homeViewModel.userId.value ?: "",
                                homeViewModel.currentTaskId.value ?: ""
                            )
                            showToast(
                                context,
                                "Habit has been deleted"
                            )
                            ProgressPulseRouter.navigateTo(Screen.HomeScreen)
                        }
                        showDeleteDialog.value = false
                    }
                ) {
                    Text("Yes")
                }
            },
            dismissButton = {
                Button(
                    onClick = {
                        showDeleteDialog.value = false
                    }
                ) {
                    Text("No")
                }
            }
        )
    }

        }

}


/**
 * Returns at once. The request runs in a coroutine on Dispatchers.IO inside the given scope, so
 * its lifetime follows that scope's owner. The result reaches the caller only through habitData.
 */
fun getHabitDataByCoroutine(
    coroutineScope: CoroutineScope,
    uid: String,
    habitId: String,
    habitData: MutableState<HabitDetailsData?>
) {
    coroutineScope.launch(Dispatchers.IO) {
        try {
            // A new ApiService proxy is created from the shared Retrofit instance on each call.
            val retrofitService = RetrofitInstance.mRetrofit.create(ApiService::class.java)

            val userDataRequestBody = HabitDataRequest(uid = uid, habitId = habitId)

            val userDataResponse = retrofitService.getHabitData(userDataRequestBody)

            // A null body, data or list all become an empty list, so habitData becomes null and
            // not the empty starting value.
            val userData = userDataResponse.body()?.data?.list ?: emptyList()

            if (userData.isNotEmpty()) {
                // Only the first entry is kept, and any further entries in the list are ignored.
                habitData.value = userData[0]
            } else {
                habitData.value = null
            }

        } catch (err: Exception) {
            // On any exception, habitData keeps whatever value it had before, either the starting
            // value or an earlier result.
            err.printStackTrace()
        }
    }
}
