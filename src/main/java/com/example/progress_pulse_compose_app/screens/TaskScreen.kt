/*
 * Shows one task's screen: on first composition it fetches that task's details over the network,
 * using the user and task ids held in HomeViewModel, and keeps the first returned record in a
 * state holder. That record's milestone flags feed a lazy grid of numbered circles, green when
 * done and red otherwise. Tapping a red circle launches a coroutine that runs a milestone action,
 * while tapping a green one only shows a toast. The scaffold adds a toolbar and a navigation
 * drawer whose handlers are built from the same view model, scope and scaffold state. A second
 * CircularIcon overload keeps its own toggle state and uses no task data.
 */
package com.example.progress_pulse_compose_app.screens

import android.content.Context
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.progress_pulse_compose_app.R
import com.example.progress_pulse_compose_app.components.AppToolbar
import com.example.progress_pulse_compose_app.components.ButtonComponentError
import com.example.progress_pulse_compose_app.components.ImageInCenterSquareSmall
import com.example.progress_pulse_compose_app.components.NavigationDrawerBody
import com.example.progress_pulse_compose_app.components.NavigationDrawerHeader
import com.example.progress_pulse_compose_app.data.api.ApiService
import com.example.progress_pulse_compose_app.data.api.RetrofitInstance
import com.example.progress_pulse_compose_app.data.home.HomeViewModel
import com.example.progress_pulse_compose_app.data.models.TaskDataRequest
import com.example.progress_pulse_compose_app.data.models.TaskDataResponse
import com.example.progress_pulse_compose_app.data.models.TaskDetailsData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Response
import kotlin.math.ceil

@Composable
fun TaskScreen(model: HomeViewModel = viewModel()) {

    val coroutineScope = rememberCoroutineScope()

    // Starts as a default-constructed TaskDetailsData, not null, so the grid reads that object's
    // milestones until the fetch replaces it. A fetch that returns no records sets it to null,
    // which the grid also treats as an empty list.
    var taskDetailsData = remember {
        mutableStateOf<TaskDetailsData?>(TaskDetailsData())
    }

    val context = LocalContext.current
    val uriHandler: UriHandler = LocalUriHandler.current
    // Keyed on Unit, so the fetch starts once when the screen enters composition and not on each
    // recomposition. Null ids from the view model are sent as empty strings, and the request runs
    // in the remembered scope rather than in this effect's own scope.
    LaunchedEffect(Unit) {
        getTaskDataByCoroutine(
            coroutineScope,
            model.userId.value.orEmpty(),
            model.currentTaskId.value.orEmpty(),
            taskDetailsData
        )
    }

    val scaffoldState = rememberScaffoldState()
    // Drawer swipe gestures are enabled only while the drawer is open, so it can be swiped shut
    // but not swiped open.
    val isScaffoldOpen: Boolean = scaffoldState.drawerState.isOpen
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            AppToolbar(
                "Task",
                TaskScreenNavigateHome,
                TaskScreenOpenDrawerAction(coroutineScope, scaffoldState),
            )
        },
        drawerContent = {
            NavigationDrawerHeader(model.emailId.value)
            NavigationDrawerBody(
                model.navigationItemsList,
                NavigationItemSelectedHandler(
                    uriHandler,
                    model,
                    coroutineScope,
                    scaffoldState
                )
            )
        },
        drawerGesturesEnabled = isScaffoldOpen,
        content = {

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(R.color.white)),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    Modifier
                        .fillMaxSize()
                        .padding(30.dp),

                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {

                    // The string template turns a null task name into the literal text "null".
                    Text(
                        text = "${model.taskName.value}",
                        fontSize = MaterialTheme.typography.headlineMedium.fontSize,
                    )

                    Spacer(modifier = Modifier.height(10.dp))
                    ImageInCenterSquareSmall(R.drawable.target)
                    Spacer(modifier = Modifier.height(20.dp))
                    ButtonComponentError(
                        stringResource(R.string.complete_task_text),
                        TaskScreenCompleteTaskAction(coroutineScope, context, model),
                        true
                    )

                    Spacer(modifier = Modifier.height(20.dp))

                    val listOfMilestones: List<Boolean> =
                        taskDetailsData.value?.milestones ?: emptyList()
                    CircularIconGrid(listOfMilestones, model,coroutineScope)
                }

                // A handler with enabled = false never intercepts back presses, so they go to
                // whatever handler sits below it.
                BackHandler(enabled = false) {
                    // Do nothing
                }
            }
        }
    )

}

@Composable
fun CircularIconGrid(milestones: List<Boolean>, homeViewModel: HomeViewModel, coroutineScope: CoroutineScope) {
    val itemsPerRow = 6
    // Rounds up so a partly filled last row still counts: 14 milestones give ceil(14 / 6) =
    // ceil(2.33) = 3 rows, and an empty list gives 0 rows, so nothing is drawn.
    val numRows = ceil(milestones.size.toFloat() / itemsPerRow).toInt()

    LazyColumn {
        // Each lazy row gets the whole milestone list plus its own row index, and
        // CircularIconGridItem picks that row's entries.
        items(numRows) { rowIndex ->
            CircularIconGridItem(
                index = rowIndex,
                itemsPerRow = itemsPerRow,
                milestones = milestones,
                homeViewModel,
                coroutineScope
            )
        }
    }
}

@Composable
fun CircularIcon(
    index: Int,
    isGreen: Boolean,
    homeViewModel: HomeViewModel,
    coroutineScope: CoroutineScope,
) {
    // isGreen picks both the color and the click behavior below, so a completed milestone can
    // never start the milestone action from here.
    val color = if (isGreen) colorResource(R.color.dark_green) else colorResource(R.color.dark_red)
    val size = 40.dp
    val context = LocalContext.current
    val modifier = Modifier
        .padding(6.dp)
        .size(size)

    // Remembered so the same source survives recomposition; with indication set to null, a tap
    // shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    val clickableModifier = modifier.clickable(
        interactionSource = interactionSource,
        indication = null
    ) {
        if (isGreen) {
            showToast(context, "Milestone has already been completed!")
        } else {
            // The coroutine runs in the scope passed down from TaskScreen, so it is not tied to
            // this circle's place in the grid. The trailing () invokes whatever
            // CircularIconMilestoneAction returns.
            coroutineScope.launch {
                CircularIconMilestoneAction(homeViewModel, index, context)()
            }
        }
    }


    Surface(
        modifier = clickableModifier,
        shape = CircleShape,
        color = color
    ) {
        // Contents of the circular icon
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = index.toString(),
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

/**
 * A short-length toast; callers here invoke it from click handlers on the main thread.
 */
fun showToast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}


/**
 * This overload toggles between green and red on each tap, using only its own remembered state.
 * Neither the view model nor the fetched milestones affect it.
 */
@Composable
fun CircularIcon(index: Int) {
    val isGreen = remember { mutableStateOf(false) }
    val color = if (isGreen.value) Color.Green else Color.Red // Set green or red color
    val size = 48.dp // Set the size of the circle

    val modifier = Modifier
        .padding(8.dp)
        .size(size)

    val interactionSource = remember { MutableInteractionSource() } // Create an instance of MutableInteractionSource

    // Create a stable lambda expression for the action
    val onClick = remember(isGreen) {
        { isGreen.value = !isGreen.value }
    }

    Surface(
        modifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = onClick
        ),
        shape = CircleShape,
        color = color
    ) {
        // Contents of the circular icon
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = index.toString(),
                color = Color.White,
                fontSize = 20.sp,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}


//  Get Task Data
fun getTaskDataByCoroutine(
    coroutineScope: CoroutineScope,
    uid: String,
    taskId: String,
    taskData: MutableState<TaskDetailsData?>
) {
    // Call the network request inside a coroutine scope
    coroutineScope.launch(Dispatchers.IO) {
        // Any exception, including a network failure, is caught and printed, and taskData keeps
        // its previous value.
        try {
            val apiService = RetrofitInstance.mRetrofit.create(ApiService::class.java)
            val data = TaskDataRequest(uid, taskId)
            val result: Response<TaskDataResponse> = apiService.getTaskData(data)

            // A null body, data or list all collapse to an empty list, which the branch below
            // turns into a null state.
            val list = result.body()?.data?.list ?: listOf()

            if (list.isNotEmpty()) {
                // Only the first record is used, and any others in the response are ignored.
                taskData.value = list[0]
            } else {
                taskData.value = null
            }

        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }
}
