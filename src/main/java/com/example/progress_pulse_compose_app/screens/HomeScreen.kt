/*
 * Builds the home screen: a scaffold with a toolbar, a navigation drawer and a list of habits and
 * tasks. HomeScreen asks HomeViewModel for user data, connects the drawer to the toolbar button
 * and to opening URIs, and places the list content inside a full-size surface. ListScreen starts a
 * single load through getUserHabitsAndTasks. That load reads a JSON cache in
 * ProgressPulseSharedPreference, falls back to the API, and writes the result into a MutableState
 * that switches the view from a spinner to a LazyColumn. LevelBoxNew and ColoredBoxWithText draw
 * one row card with a name, a relative time and a colored dot.
 */
package com.example.progress_pulse_compose_app.screens

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddTask
import androidx.compose.material.icons.filled.CheckBox
import androidx.compose.material.icons.filled.Home
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.example.progress_pulse_compose_app.R
import com.example.progress_pulse_compose_app.components.AppToolbar
import com.example.progress_pulse_compose_app.components.NavigationDrawerBody
import com.example.progress_pulse_compose_app.components.NavigationDrawerHeader
import com.example.progress_pulse_compose_app.components.getTimeAgo
import com.example.progress_pulse_compose_app.data.api.ApiService
import com.example.progress_pulse_compose_app.data.api.RetrofitInstance
import com.example.progress_pulse_compose_app.data.home.HomeViewModel
import com.example.progress_pulse_compose_app.data.models.EachListItemResponse
import com.example.progress_pulse_compose_app.data.models.ListRequest
import com.example.progress_pulse_compose_app.data.sharedPrefs.ProgressPulseSharedPreference
import com.example.progress_pulse_compose_app.notification.isNotificationPermissionGiven
import com.example.progress_pulse_compose_app.notification.notificationPermission
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@Composable
fun HomeScreen(homeViewModel: HomeViewModel = viewModel()) {

    // The scaffold state owns the drawer state that the toolbar button opens, the item click
    // closes and the gesture flag reads.
    val scaffoldState = rememberScaffoldState()
    val coroutineScope = rememberCoroutineScope()

    // Called in the composable body, so it runs on the first composition and again on every
    // recomposition of HomeScreen.
    homeViewModel.getUserData()
    val uriHandler = LocalUriHandler.current

    val drawerItems =
        listOf(
            "Home", "Add Habit"
        )
    val screen = remember {
        mutableStateOf("Home")
    }
    // Read during composition, so the scaffold recomposes with a new value whenever the drawer
    // opens or closes.
    val open = scaffoldState.drawerState.isOpen

    // Because drawerGesturesEnabled follows open, swiping works only while the drawer is open, so
    // the drawer can be swiped shut but only the toolbar button opens it.
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            AppToolbar(stringResource(R.string.home), onButtonClicked = {
            }, onDrawerButtonClicked = {
                coroutineScope.launch { scaffoldState.drawerState.open() }
            })
        },
        floatingActionButton = HomeScreenComposables.addHabitButton as @Composable () -> Unit,
        drawerContent = {
            NavigationDrawerHeader(homeViewModel.emailId.value)
            NavigationDrawerBody(navigationDrawerItems = homeViewModel.navigationItemsList,
                onNavigationItemClicked = { clickedItem ->

                    coroutineScope.launch {
                        // close() suspends for the animation, so it runs in a coroutine and the
                        // title match below does not wait for it.
                        scaffoldState.drawerState.close()
                    }

                    when (clickedItem.title) {
                        "Privacy Policy" -> {
                            uriHandler.openUri("https://app.example/pp/pulse.html")
                        }

                        "About Us" -> {
                            uriHandler.openUri("https://app.example/pp/pulse.html")
                        }
                    }

                })
        },
        drawerGesturesEnabled = open,
        content = {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.background
            ) {
                        // HomeListContent returns a composable lambda, and the trailing
                        // parentheses invoke it in place.
                        HomeListContent(homeViewModel)()
            }
        }
    )
}

@Composable
fun getIconForScreen(screen: String): ImageVector {
    // Matches exact strings; any other title, including a different capitalisation, gets the Home
    // icon.
    return when (screen) {
        "Home" -> Icons.Default.Home
        "Add Habit" -> Icons.Default.CheckBox
        "Add Task" -> Icons.Default.AddTask
        else -> Icons.Default.Home // Default icon
    }
}

@Composable
fun ListScreen(
    homeViewModel: HomeViewModel
) {
    // Work launched in this scope is cancelled when ListScreen leaves the composition. The
    // cancellation exception then reaches the catch in getUserHabitsAndTasks while isActive is
    // false, so no toast is shown.
    val coroutineScope = rememberCoroutineScope()
    // Serves both as the loading flag, where empty means spinner, and as the list handed to each
    // item row.
    val itemsList = remember { mutableStateOf(emptyList<EachListItemResponse>()) }
    val context = LocalContext.current
    // The result callback logs the same message whether or not permission was granted.
    val notificationPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { isGranted: Boolean ->
            Log.d("NOTIFICATION_PERMISSION", "PERMISSION GRANTED")

        })
    // Keyed on Unit, so the load and the permission check run once per entry into composition and
    // not on recompositions.
    LaunchedEffect(Unit) {
        getUserHabitsAndTasks(coroutineScope, itemsList, homeViewModel, context)
        try {
            // Exceptions from checking or requesting the permission are caught here. The data load
            // was launched before this, so it goes ahead either way.
            if (!isNotificationPermissionGiven()) {
                notificationPermissionLauncher.launch(notificationPermission())
            }
        } catch (e: Exception) {
        }
    }

    // An empty list always shows the spinner, so a load that fails or returns no items leaves the
    // spinner on screen.
    if (itemsList.value.isEmpty()) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator()
        }
    } else {
        // The two padding modifiers add up, giving 4dp on each side and 1dp above and below.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 4.dp, end = 4.dp, top = 0.dp, bottom = 0.dp)
                .padding(top = 1.dp, bottom = 1.dp)
        ) {
            // Each element becomes its own item, so the index given to the row matches the
            // element's position in itemsList.
            itemsList.value.forEachIndexed { index, item ->
                item {
                    // invoke(this) runs the returned content with this item's LazyItemScope as its
                    // receiver.
                    TaskListItemContent(item, index, itemsList, homeViewModel).invoke(this)
                }
            }
        }
    }
}

/**
 * A clickable, shadowed card showing a name, how long ago the last activity was, and a colored dot
 * at the far right.
 */
@Composable
fun LevelBoxNew(
    taskName: String,
    lastActivity:Long,
    bgColor:Color ,
    onClick: () -> Unit
) = Card(
    modifier = Modifier
        .fillMaxWidth()
        .padding(start = 8.dp, end = 8.dp, top = 4.dp, bottom = 0.dp)
        .shadow(15.dp)
        .clickable { onClick() },
    backgroundColor = MaterialTheme.colorScheme.background

) {
    Row (modifier = Modifier
        .fillMaxWidth()
        .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start){

            Column  {
                Text(
                    text = taskName,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(modifier = Modifier
                    .height(2.dp)
                )

                Row(modifier = Modifier,
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // lastActivity is passed unchanged to getTimeAgo, which turns it into the
                    // displayed relative text.
                    Text(text = getTimeAgo(lastActivity),
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        // The weighted spacer takes all leftover width, which pushes the dot to the right edge
        // whatever the length of the name.
        Spacer(modifier = Modifier
            .weight(1f)
        )


        Row(modifier = Modifier,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            ColoredBoxWithText(bgColor)
        }
    }
}



/**
 * Draws a 22dp circle filled with the given color; the clip comes before background so the fill is
 * round.
 */
@Composable
fun ColoredBoxWithText(color:Color) {
    // Box with size and colored background
    Box(
        modifier = Modifier
            .size(22.dp)
            .clip(CircleShape)
            .background(color),
        contentAlignment = Alignment.Center // Center alignment inside the box
    ) {
        // Text inside the box with white color
        Text(
            text = "",
            color = Color.White,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Fills itemsList from the cached JSON if present, otherwise from the API, caching the sorted API
 * result.
 */
fun getUserHabitsAndTasks(
    coroutineScope: CoroutineScope,
    itemsList: MutableState<List<EachListItemResponse>>,
    homeViewModel: HomeViewModel,
    context: Context
) {

    // Preference reads, the network call and JSON parsing all run on Dispatchers.IO, and itemsList
    // is written from that thread. Any exception is printed and shown in a toast, and itemsList
    // keeps its previous value.
    coroutineScope.launch(Dispatchers.IO) {
        try {
            val data = getListFromSharedPreferences(context)
            // A non-empty cache wins outright, so once a list is cached this function does not ask
            // the API again.
            if(data.isNotEmpty()){
                Log.d("SF", "In SF")
                Log.d("SF__LIST", data.toString())

                itemsList.value = data

            }else{
                val apiService = RetrofitInstance.mRetrofit.create(ApiService::class.java)
                // A null userId is sent as an empty string rather than skipping the request.
                val listRequest = ListRequest(homeViewModel.userId.value ?: "")
                val response = apiService.taskList(listRequest)
                // A missing body or data object yields an empty list instead of an error.
                val list = response.body()?.data?.habitsList ?: emptyList()
                val mutableList = list.toMutableList()
                // Sorts ascending by lastActivity, so the oldest activity comes first: values 300,
                // 100, 200 become 100, 200, 300.
                val res = mutableList.sortedBy { it.lastActivity }
                // The sorted list is cached before it is shown. An empty result is stored as "[]",
                // which is not the empty string, so the next call parses it back to an empty list
                // and calls the API again.
                saveListToSharedPreferences(res, context)

                itemsList.value = res
                Log.d("SF", "Not in SF")

            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Not when the screen left and cancelled the load; toasts are shown on the main thread.
            if (isActive) Handler(Looper.getMainLooper()).post { showToast(context, "Could not load your habits and tasks") }
        }
    }


}

/**
 * Serialises the list with Gson and stores the JSON text as the single HABITS_LIST value,
 * replacing any earlier one.
 */
private fun saveListToSharedPreferences(list: List<EachListItemResponse>, context:Context) {
    val gson = Gson()
    val jsonList = gson.toJson(list)
    ProgressPulseSharedPreference.HABITS_LIST = jsonList
}

private fun getListFromSharedPreferences(context: Context): List<EachListItemResponse> {
    val habitsList =  ProgressPulseSharedPreference.HABITS_LIST
    // When the stored value is empty, this returns an empty list without parsing, which sends the
    // caller to the API.
    if(habitsList == ""){
        return emptyList()
    }
    val gson = Gson()
    // The anonymous TypeToken subclass keeps the generic List<EachListItemResponse> type, which
    // erasure would otherwise lose, so Gson builds elements of the right class.
    val listType = object : TypeToken<List<EachListItemResponse>>() {}.type
    return gson.fromJson(habitsList, listType)
}
