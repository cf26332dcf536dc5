/*
 * Holds the signed-in user's Firebase profile, a merged list of tasks and habits loaded from the
 * API, and the item the user last picked, all as LiveData for the screens to observe. Drawer
 * clicks go through navigateToThisScreen, which either moves the router or signs out. Each suspend
 * method builds an ApiService from RetrofitInstance and logs any exception instead of throwing,
 * except fetchTasks. Habit changes first rewrite the JSON list cached in
 * ProgressPulseSharedPreference.HABITS_LIST and only then call the API. getUserData and
 * setCurrentTaskData fill userId and currentTaskId, which the milestone and completion calls read.
 */
package com.example.progress_pulse_compose_app.data.home

import android.util.Log
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddTask
import androidx.compose.material.icons.filled.Archive
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Logout
import androidx.compose.material.icons.filled.PrivacyTip
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.example.progress_pulse_compose_app.data.api.ApiService
import com.example.progress_pulse_compose_app.data.api.RetrofitInstance
import com.example.progress_pulse_compose_app.data.firebase.GoogleSignInUtils
import com.example.progress_pulse_compose_app.data.models.AddHabitRequest
import com.example.progress_pulse_compose_app.data.models.AddTaskRequest
import com.example.progress_pulse_compose_app.data.models.ArchiveHabitRequest
import com.example.progress_pulse_compose_app.data.models.CompleteTaskRequest
import com.example.progress_pulse_compose_app.data.models.EachListItemResponse
import com.example.progress_pulse_compose_app.data.models.ListRequest
import com.example.progress_pulse_compose_app.data.models.UpdateHabitActivityRequest
import com.example.progress_pulse_compose_app.data.models.UpdateTaskMilestoneRequest
import com.example.progress_pulse_compose_app.data.sharedPrefs.ProgressPulseSharedPreference
import com.example.progress_pulse_compose_app.navigation.NavigationItem
import com.example.progress_pulse_compose_app.navigation.ProgressPulseRouter
import com.example.progress_pulse_compose_app.navigation.Screen
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import splitties.init.appCtx

/**
 * Every LiveData here is written with value, which LiveData only allows on the main thread, so the
 * suspend methods must be resumed on the main thread.
 */
class HomeViewModel : ViewModel() {
    private val TAG = HomeViewModel::class.simpleName
    val isUserLoggedIn = MutableLiveData<Boolean>()
    val emailId = MutableLiveData<String>()
    val userId = MutableLiveData<String>()
    val profilePhotoURL = MutableLiveData<String>()
    val userFullName = MutableLiveData<String>()
    /**
     * Both timestamps come from FirebaseUserMetadata and are milliseconds since the epoch.
     */
    val userCreationTime = MutableLiveData<Long>()
    val userLastLoginTime = MutableLiveData<Long>()
    /**
     * Tasks and habits together, sorted by lastActivity from oldest to newest.
     */
    val taskList = MutableLiveData<List<EachListItemResponse>>()
    /**
     * taskName through totalCount describe the selected item and are filled by setCurrentTaskData
     * or setCurrentArchivedTaskData.
     */
    val taskName = MutableLiveData<String>()
    val taskLastActivity = MutableLiveData<Long>()
    val currentTaskId = MutableLiveData<String>()
    val completedCount = MutableLiveData<Int>()
    val totalCount = MutableLiveData<Int>()
    var startScreenChosen = false
    /**
     * Every itemId below has its own branch in navigateToThisScreen, so a changed id falls through
     * to the home screen.
     */
    val navigationItemsList = listOf(
        NavigationItem(
            title = "Home",
            description = "Home Screen",
            itemId = "homeScreen",
            icon = Icons.Default.Home
        ),
        NavigationItem(
            title = "Add Habit",
            description = "Home Screen",
            itemId = "addHabitScreen",
            icon = Icons.Default.CalendarToday
        ),
        NavigationItem(
            title = "Add Task",
            description = "Add Task Screen",
            itemId = "addTaskScreen",
            icon = Icons.Default.AddTask
        ),
        NavigationItem(
            title = "Archived",
            description = "Archive Screen",
            itemId = "archiveListScreen",
            icon = Icons.Default.Archive
        ),
        NavigationItem(
            title = "Privacy Policy",
            description = "Privacy Policy",
            itemId = "privacyPolicyScreen",
            icon = Icons.Default.PrivacyTip
        ),
        NavigationItem(
            title = "Logout",
            description = "Logout",
            itemId = "logoutScreen",
            icon = Icons.Default.Logout
        )
    )

    /**
     * Signs out of Firebase first, then of the Google sign-in client, then routes to the sign-in
     * screen.
     */
    private fun logout() {
        val auth: FirebaseAuth = FirebaseAuth.getInstance()
        auth.signOut()
        // Firebase calls an auth state listener once when it is added, so after the signOut above
        // this sees currentUser == null and goes on straight away. It then removes itself, so it
        // does not run again on later auth changes.
        lateinit var signOutListener: FirebaseAuth.AuthStateListener
        signOutListener = FirebaseAuth.AuthStateListener {
            if (it.currentUser == null) {
                it.removeAuthStateListener(signOutListener)
                Log.d(TAG, "Inside sign out success")
                // The Google sign-out result is not waited for, so navigation to the sign-in
                // screen happens before it finishes.
                val signInUtils = GoogleSignInUtils.initSignIn(appCtx)
                signInUtils.signOut()
                    .addOnCompleteListener {

                    }
                ProgressPulseRouter.navigateTo(Screen.SignInScreen)
            } else {
                Log.d(TAG, "Inside sign out is not complete ${it.currentUser}")
            }
        }
        auth.addAuthStateListener(signOutListener)
    }

    /**
     * Takes an itemId from navigationItemsList and also accepts the titles "Add Habit" and "Add
     * Task". An id with no branch, such as "settings", goes to the home screen.
     */
    fun navigateToThisScreen(itemId: String) {
        when (itemId) {
            "homeScreen" -> ProgressPulseRouter.navigateTo(
                Screen.HomeScreen
            )

            "archiveListScreen" -> {
                ProgressPulseRouter.navigateTo(Screen.ArchiveListScreen)
            }

            "privacyPolicyScreen" -> {
                // No navigation for the privacy policy entry
            }

            "Add Habit", "addHabitScreen" -> {
                ProgressPulseRouter.navigateTo(Screen.AddHabitScreen)
            }

            "Add Task", "addTaskScreen" -> {
                ProgressPulseRouter.navigateTo(Screen.AddTaskScreen)
            }

            "logoutScreen" -> {
                logout()
            }

            else -> {
                ProgressPulseRouter.navigateTo(Screen.HomeScreen)
            }
        }
    }

    fun checkForActiveSession() {
        // Reads the session Firebase has cached on the device, with no network call, so a locally
        // stored user counts as logged in.
        if (FirebaseAuth.getInstance().currentUser != null) {
            Log.d(TAG, "Valid session")
            isUserLoggedIn.value = true
        } else {
            Log.d(TAG, "User is not logged in")
            isUserLoggedIn.value = false
        }
    }

    /**
     * Without a current user nothing changes. A null email, photo or name leaves the earlier value
     * in place instead of clearing it.
     */
    fun getUserData() {
        val mUser = FirebaseAuth.getInstance().currentUser
        mUser?.let { firebaseUser ->
            firebaseUser.email?.let { emailId.value = it }
            userId.value = firebaseUser.uid
            firebaseUser.photoUrl?.let { profilePhotoURL.value = it.toString() }
            firebaseUser.displayName?.let { userFullName.value = it }
            firebaseUser.metadata?.let { userCreationTime.value = it.creationTimestamp }
            firebaseUser.metadata?.let { userLastLoginTime.value = it.lastSignInTimestamp }
        }
    }

    /**
     * Sends an empty id when getUserData has not set userId. A null body or missing data gives an
     * empty list. Network exceptions reach the caller, because this method has no try block.
     */
    suspend fun fetchTasks() {
        val retrofit = RetrofitInstance.mRetrofit.create(ApiService::class.java)
        val taskListRes = retrofit.taskList(ListRequest(userId.value ?: "")).body()
        val data = taskListRes?.data
        // Tasks come first and habits are appended, but the sort below decides the final order.
        val _taskList = (data?.list ?: emptyList()).toMutableList()
        _taskList.addAll(data?.habitsList ?: emptyList())
        // A null lastActivity counts as 0, so the item sorts first. For example, 300, null and 100
        // become null, 100, 300. Null items also sort as 0 and are then dropped.
        taskList.value = _taskList.sortedBy {
            it?.lastActivity ?: 0L
        }.filterNotNull()
    }

    /**
     * Fields are written before navigating, so the task or habit screen sees them. A null item, or
     * a type that is neither task nor habit, sets every field to null and stays on the current
     * screen.
     */
    fun setCurrentTaskData(item: EachListItemResponse?) {
        taskName.value = item?.name
        taskLastActivity.value = item?.lastActivity
        currentTaskId.value = item?._id
        completedCount.value = item?.completed
        totalCount.value = item?.total
        when (item?.type) {
            "task" -> ProgressPulseRouter.navigateTo(Screen.TaskScreen)
            "habit" -> ProgressPulseRouter.navigateTo(Screen.HabitScreen)
        }
    }

    fun setCurrentArchivedTaskData(item: EachListItemResponse?) {
        taskName.value = item?.name
        taskLastActivity.value = item?.lastActivity
        currentTaskId.value = item?._id
        completedCount.value = item?.completed
        totalCount.value = item?.total
        // Both types open the same archived screen.
        when (item?.type) {
            "task" -> ProgressPulseRouter.navigateTo(Screen.ArchivedHabitScreen)
            "habit" -> ProgressPulseRouter.navigateTo(Screen.ArchivedHabitScreen)
        }
    }

    /**
     * The response data is dropped and failures are only logged, so the caller cannot tell whether
     * the habit was created.
     */
    suspend fun addHabit(
        uid: String,
        habitName: String
    ) {
        try {
            val retrofit = RetrofitInstance.mRetrofit.create(ApiService::class.java)
            retrofit.addNewHabit(AddHabitRequest(uid, habitName)).body()?.data
        } catch (e: Exception) {
            Log.e(TAG, "Exception while adding new habit: ${e.message}")
        }
    }

    suspend fun markHabitAsDoneToday(
        uid: String,
        habitId: String
    ) {
        // The cache is updated before the API call. If the cached JSON fails to parse, the request
        // is skipped, because both steps share one try.
        try {
            val habitsList = ProgressPulseSharedPreference.HABITS_LIST
            updateList(habitsList, habitId)
            val retrofit = RetrofitInstance.mRetrofit.create(ApiService::class.java)
            retrofit.updateLastActivityTimeOfHabit(
                UpdateHabitActivityRequest(uid, habitId)
            ).body()?.data
        } catch (e: Exception) {
            Log.e(TAG, "Exception while marking habit as done today: ${e.message}")
        }
    }

    /**
     * Parses the cached JSON, stamps the matching habit with the current time, sorts again and
     * saves the result. An empty string means nothing is cached, so it returns.
     */
    private suspend fun updateList(habitsList: String, habitId: String) {
        if (habitsList == "") {
            return
        }
        val gson = Gson()
        var taskList = mutableListOf<EachListItemResponse>()
        // JSON parsing runs on Dispatchers.Default, off the main thread.
        val taskListAsChange: List<EachListItemResponse> = withContext(Dispatchers.Default) {
            gson.fromJson<List<EachListItemResponse>>(
                habitsList,
                object : TypeToken<List<EachListItemResponse>>() {}.type
            )
        }
        taskList.addAll(taskListAsChange)
        val finalTaskList = mutableListOf<EachListItemResponse>()
        taskList.forEach {
            // Every entry with a matching id is stamped, so duplicates all change. An unknown id
            // leaves the list as it was.
            if (it._id == habitId) {
                finalTaskList.add(it.copy(lastActivity = System.currentTimeMillis()))
            } else {
                finalTaskList.add(it)
            }
        }
        // The stamped habit has the newest time, so it moves to the end. With A at 100 and B at
        // 200, marking A gives the order B, A.
        taskList = finalTaskList.sortedBy {
            it.lastActivity ?: 0L
        }.toMutableList()
        val taskListAsString = gson.toJson(taskList)
        ProgressPulseSharedPreference.HABITS_LIST = taskListAsString
    }

    suspend fun markHabitAsCompleted(
        uid: String,
        habitId: String
    ) {
        try {
            val habitsList = ProgressPulseSharedPreference.HABITS_LIST
            // The habit leaves the cache before the server confirms, so a failed request still
            // drops it from the local list.
            removeHabitFromList(habitsList, habitId)
            val retrofit = RetrofitInstance.mRetrofit.create(ApiService::class.java)
            retrofit.updateHabitAsCompleted(
                UpdateHabitActivityRequest(uid, habitId)
            ).body()?.data
        } catch (e: Exception) {
            Log.e(TAG, "Exception while marking habit as completed: ${e.message}")
        }
    }

    suspend fun markHabitAsArchived(
        uid: String,
        habitId: String,
        archiveStatus: Boolean
    ) {
        try {
            // Archiving removes just that habit from the cache. Unarchiving clears the whole
            // cache, which updateList and removeHabitFromList then treat as nothing cached.
            if (archiveStatus) {
                val habitsList = ProgressPulseSharedPreference.HABITS_LIST
                removeHabitFromList(habitsList, habitId)
            } else {
                ProgressPulseSharedPreference.HABITS_LIST = ""
            }
            val retrofit = RetrofitInstance.mRetrofit.create(ApiService::class.java)
            retrofit.updateHabitAsArchived(
                ArchiveHabitRequest(uid, habitId, archiveStatus)
            ).body()?.data
        } catch (e: Exception) {
            Log.e(TAG, "Exception while marking habit as completed: ${e.message}")
        }
    }

    /**
     * Same parse, edit and save steps as updateList, but it drops every entry with the id. An
     * unknown id only sorts the list again.
     */
    private suspend fun removeHabitFromList(habitsList: String, habitId: String) {
        if (habitsList == "") {
            return
        }
        val gson = Gson()
        var taskList = mutableListOf<EachListItemResponse>()
        val taskListAsChange: List<EachListItemResponse> = withContext(Dispatchers.Default) {
            gson.fromJson<List<EachListItemResponse>>(
                habitsList,
                object : TypeToken<List<EachListItemResponse>>() {}.type
            )
        }
        taskList.addAll(taskListAsChange)
        val finalTaskList = mutableListOf<EachListItemResponse>()
        taskList.forEach {
            if (it._id != habitId) {
                finalTaskList.add(it)
            }
        }
        // The list stays sorted by lastActivity, with a null value counted as 0, the same order
        // updateList writes.
        taskList = finalTaskList.sortedBy {
            it.lastActivity ?: 0L
        }.toMutableList()
        val taskListAsString = gson.toJson(taskList)
        ProgressPulseSharedPreference.HABITS_LIST = taskListAsString
    }

    /**
     * milestoneCount is passed to the API as given; nothing here checks it.
     */
    suspend fun addTask(
        uid: String,
        taskName: String,
        milestoneCount: Int
    ) {
        try {
            val retrofit = RetrofitInstance.mRetrofit.create(ApiService::class.java)
            retrofit.addNewTask(AddTaskRequest(uid, taskName, milestoneCount)).body()?.data
        } catch (e: Exception) {
            Log.e(TAG, "Exception while adding new task: ${e.message}")
        }
    }

    /**
     * userId and currentTaskId are read as they stand. If getUserData or setCurrentTaskData has
     * not run, they go into the request as null.
     */
    suspend fun updateTaskMilestone(milestoneIndex: Int) {
        try {
            val retrofit = RetrofitInstance.mRetrofit.create(ApiService::class.java)
            retrofit.updateTaskMilestone(UpdateTaskMilestoneRequest(
                userId.value,
                currentTaskId.value,
                milestoneIndex
            )
            ).body()?.data
        } catch (e: Exception) {
            Log.e(TAG, "Exception while adding new task: ${e.message}")
        }
    }

    /**
     * Like updateTaskMilestone, this depends on the task chosen last through setCurrentTaskData.
     */
    suspend fun completeTask() {
        try {
            // The finished task leaves the cached list too, so home reloads it from the API.
            ProgressPulseSharedPreference.HABITS_LIST = ""
            val retrofit = RetrofitInstance.mRetrofit.create(ApiService::class.java)
            retrofit.completeTask(
                CompleteTaskRequest(
                    userId.value,
                    currentTaskId.value
                )
            ).body()?.data
        } catch (e: Exception) {
            Log.e(TAG, "Exception while adding new task: ${e.message}")
        }
    }
}
