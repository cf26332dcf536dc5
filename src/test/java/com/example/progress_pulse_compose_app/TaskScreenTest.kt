package com.example.progress_pulse_compose_app

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.example.progress_pulse_compose_app.data.models.AddTaskRequest
import com.example.progress_pulse_compose_app.data.models.EachListItemResponse
import com.example.progress_pulse_compose_app.data.models.TaskDataRequest
import com.example.progress_pulse_compose_app.data.models.UpdateTaskMilestoneRequest
import com.example.progress_pulse_compose_app.data.sharedPrefs.ProgressPulseSharedPreference
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Job 9: the task screen, opened by tapping a task on home. */
@RunWith(RobolectricTestRunner::class)
class TaskScreenTest {
    @get:Rule
    val compose = appComposeRule()

    private lateinit var app: ActivityScenario<MainActivity>

    @After
    fun close() = app.close()

    private fun milestones(uid: String, id: String) =
        runBlocking { AppHost.service.getTaskData(TaskDataRequest(uid, id)).body()!!.data!!.list!!.single().milestones }

    @Test
    fun milestoneGridSavesOpenMilestonesAndCompleteTaskFinishesIt() {
        val uid = "task-user"
        runBlocking { AppHost.service.addNewTask(AddTaskRequest(uid, "Read a book", 3)) }
        val id = openItems(uid).single()._id!!
        runBlocking { AppHost.service.updateTaskMilestone(UpdateTaskMilestoneRequest(uid, id, 2)) }
        app = AppHost.launch(uid = uid)

        compose.tapWhenShown("Read a book")
        compose.waitUntil(5_000) { compose.countText("3") > 0 }
        compose.onNodeWithText("1").assertExists()
        // 2 is done (green): a toast, nothing saved, still on the task screen.
        compose.onNodeWithText("2").performClick()
        compose.waitForIdle()
        assertEquals("Milestone has already been completed!", ShadowToast.getTextOfLatestToast())
        compose.onNodeWithText("Complete task").assertExists()
        assertEquals(listOf(false, true, false), milestones(uid, id))
        // 1 is open (red): saved on the API by its number, then back home.
        compose.onNodeWithText("1").performClick()
        compose.waitUntil(5_000) { compose.countText("Complete task") == 0 }
        assertEquals(listOf(true, true, false), milestones(uid, id))

        compose.tapWhenShown("Read a book")
        compose.tapWhenShown("Complete task")
        // Home comes only once the completion is on the API (leaving the screen cancels its calls).
        compose.waitUntil(5_000) { compose.countText("Complete task") == 0 }
        assertEquals(listOf<Any>(), openItems(uid))
        // Home reloads from the API once the cache was emptied, and caches what it got.
        compose.waitUntil(5_000) { ProgressPulseSharedPreference.HABITS_LIST != "" }
        assertEquals("[]", ProgressPulseSharedPreference.HABITS_LIST)
        compose.onNodeWithText("Read a book").assertDoesNotExist()
    }

    @Test
    fun aTaskTheServerDoesNotKnowKeepsAnEmptyGridAndCompletingItGoesHome() {
        val uid = "task-unknown-user"
        seedHabits(uid, "Real habit")
        app = AppHost.launch(uid = uid)
        compose.tapWhenShown("Real habit")
        // The cached home list holds a task the server does not know (gone from it since).
        val gone = EachListItemResponse(_id = "no-such-task", name = "Vanished task", type = "task", lastActivity = 1L)
        val cached = Gson().fromJson(ProgressPulseSharedPreference.HABITS_LIST, Array<EachListItemResponse>::class.java)
        ProgressPulseSharedPreference.HABITS_LIST = Gson().toJson(listOf(gone) + cached)
        compose.onNodeWithContentDescription("Home").performClick()

        compose.tapWhenShown("Vanished task")
        compose.waitUntil(5_000) { compose.countText("Complete task") > 0 }
        compose.onNodeWithText("1").assertDoesNotExist()
        compose.tapWhenShown("Complete task")
        // Home again, reloaded from the API: the unknown task is gone, the real habit shows.
        compose.waitUntil(5_000) { compose.countText("Real habit") > 0 }
        compose.onNodeWithText("Vanished task").assertDoesNotExist()
        assertEquals(listOf("Real habit"), openItems(uid).map { it.name })
    }
}
