/*
 * Shows the user's archived tasks inside a scaffold with a toolbar and a navigation drawer.
 * ArchiveListScreen builds the toolbar, the drawer and back handling, and hosts
 * ArchivedListComponent, which keeps the list in remembered state and starts one fetch when it
 * enters composition. getArchivedListUsingCoroutine makes the request on the IO dispatcher, sorts
 * the result by last activity and writes it into that shared state, and the write recomposes the
 * component from the placeholder to the rows. Tapping a row hands that item to the HomeViewModel.
 */
package com.example.progress_pulse_compose_app.screens

import android.os.Handler
import android.os.Looper
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.example.progress_pulse_compose_app.R
import com.example.progress_pulse_compose_app.components.AppToolbar
import com.example.progress_pulse_compose_app.components.NavigationDrawerBody
import com.example.progress_pulse_compose_app.components.NavigationDrawerHeader
import com.example.progress_pulse_compose_app.components.getColorBasedOnLastActivity
import com.example.progress_pulse_compose_app.data.api.ApiService
import com.example.progress_pulse_compose_app.data.api.RetrofitInstance
import com.example.progress_pulse_compose_app.data.home.HomeViewModel
import com.example.progress_pulse_compose_app.data.models.EachListItemResponse
import com.example.progress_pulse_compose_app.data.models.ListRequest
import com.example.progress_pulse_compose_app.navigation.ProgressPulseRouter
import com.example.progress_pulse_compose_app.navigation.Screen

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import splitties.init.appCtx

@Composable
fun ArchiveListScreen(model: HomeViewModel = viewModel()) {
    val scaffoldState = rememberScaffoldState()
    val scope = rememberCoroutineScope()
    val uriHandler = LocalUriHandler.current
    // isOpen is read during composition, so the screen recomposes whenever the drawer opens or
    // closes. Passed as drawerGesturesEnabled, it lets a swipe close an open drawer but never open
    // a closed one, so only the toolbar button opens it.
    val drawerOpenedState = scaffoldState.drawerState.isOpen

    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            AppToolbar(
                toolbarTitle = stringResource(id = R.string.archived),
                onButtonClicked = {
                    ProgressPulseRouter.navigateTo(Screen.HomeScreen)
                }) {
                // open() suspends while the drawer animates, so it needs a coroutine, and the
                // composition-bound scope cancels it if the screen leaves.
                scope.launch {
                    scaffoldState.drawerState.open()
                }
            }
        },
        drawerContent = {
            NavigationDrawerHeader(model.emailId.value)
            NavigationDrawerBody(navigationDrawerItems = model.navigationItemsList, onNavigationItemClicked = {
                if (it.itemId == "privacyPolicyScreen") {
                    // The privacy policy item opens an external page through the URI handler
                    // instead of going through the view model's routing, and every other item id
                    // goes to navigateToThisScreen.
                    uriHandler.openUri("https://privacy-policy.example/pub")
                } else {
                    model.navigateToThisScreen(it.itemId)
                }
                scope.launch {
                    // The drawer closes after either branch.
                    scaffoldState.drawerState.close()
                }
            })
        },
        drawerGesturesEnabled = drawerOpenedState,
        content = {
            Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                ArchivedListComponent(model)
            }
            BackHandler(onBack = {
                ProgressPulseRouter.navigateTo(Screen.HomeScreen)
            })
        }
    )
}

@Composable
fun ArchivedListComponent(homeViewModel: HomeViewModel) {
    val scope = rememberCoroutineScope()
    val archivedList = remember { mutableStateOf<List<EachListItemResponse>>(listOf()) }

    // The Unit key runs this once each time the component enters composition, not on every
    // recomposition. The request runs in the remembered scope rather than the effect's own, so it
    // is cancelled when the component leaves.
    LaunchedEffect(Unit) {
       getArchivedListUsingCoroutine(scope, archivedList, homeViewModel)
    }
    // The placeholder shows while the request is in flight and also after any failure, because
    // errors leave the list empty (a failure also shows a toast).
    if (archivedList.value.isEmpty()){
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(text = "No Archived Tasks")
        }
    }else {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 4.dp, end = 4.dp, top = 0.dp, bottom = 0.dp)
                .padding(top = 1.dp, bottom = 65.dp)
        ) {
            // Each element becomes its own lazy item, and the index is used only to find the last
            // row.
            archivedList.value.forEachIndexed { index, s ->
                item {
                    Spacer(modifier = Modifier.height(6.dp))
                    val color = getColorBasedOnLastActivity(s?.lastActivity)
                    LevelBoxNew(
                        taskName = s?.name ?: "",
                        lastActivity = s?.lastActivity ?: 0,
                        bgColor = color
                    ) {
                        homeViewModel.setCurrentArchivedTaskData(s)
                    }
                    // The last row gets an extra 20dp, added to the column's own 65dp bottom
                    // padding.
                    if (index == archivedList.value.size - 1) Spacer(modifier = Modifier.height(20.dp))

                }
            }
        }
    }
}

// for API using Coroutine
fun getArchivedListUsingCoroutine(
    scope: CoroutineScope,
    archivedList: MutableState<List<EachListItemResponse>>,
    homeViewModel: HomeViewModel
) {
    scope.launch(Dispatchers.IO) {
        try {
            val service = RetrofitInstance.mRetrofit.create(ApiService::class.java)
            // A null userId is sent as an empty string instead of skipping the request.
            val listRequest = ListRequest(homeViewModel.userId.value ?: "")
            // Retrofit's body() is null for a non-success response, so such a response ends as an
            // empty list instead of throwing.
            val responseBody = service.archivedTaskList(listRequest).body()
            val response = responseBody?.data?.habitsList ?: emptyList()
            // Sorts ascending, with a null lastActivity counted as 0. For example, values 5, null,
            // 2 come out as null, 2, 5.
            val list = response.toMutableList().sortedBy { it?.lastActivity ?: 0 }
            archivedList.value = list
        } catch (e: Exception) {
            // Failures are logged and shown, and the list keeps its previous value.
            e.printStackTrace()
            // When the scope is cancelled, a CancellationException lands in this catch and
            // isActive is false, so no toast appears after the screen is gone. The toast is posted
            // to the main looper because this coroutine runs on the IO dispatcher.
            if (isActive) Handler(Looper.getMainLooper()).post { showToast(appCtx, "Could not load the archived habits") }
        }
    }
}
