/*
 * Checks the home list as the server fills it. First an empty response keeps the spinner up. Then
 * a habit and a task are added directly through the API service and appear after returning home.
 * Rows are ordered by last-activity time, so the API calls are spaced with short sleeps and the
 * habit is touched last. Native graphics mode lets the test draw the decor view into a bitmap and
 * read pixels along the habit row to find the status dot.
 */
package com.example.progress_pulse_compose_app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.progress_pulse_compose_app.data.models.AddHabitRequest
import com.example.progress_pulse_compose_app.data.models.AddTaskRequest
import com.example.progress_pulse_compose_app.data.models.UpdateHabitActivityRequest
import com.example.progress_pulse_compose_app.data.sharedPrefs.ProgressPulseSharedPreference
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 5: the home list of the user's habits and tasks from the API. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeListTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun spinnerWhileEmptyThenItemsOldestActivityFirstWithTimeAgoDotAndEmailInDrawer() {
        val uid = "home-list-user"
        val scenario = AppHost.launch(uid = uid)
        // The API answered an empty list (cached as "[]"): the spinner stays.
        compose.waitUntil(5_000) { ProgressPulseSharedPreference.HABITS_LIST == "[]" }
        // Exactly one indeterminate progress indicator is shown while the cached list is empty.
        compose.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertCountEquals(1)

        // Moving to the add screen first means that tapping Home later reloads the list, which by
        // then holds the new items.
        compose.onNodeWithContentDescription("Add").performClick()
        compose.onNodeWithText("Add New Habit").assertExists()
        // The habit is added first but marked done last, so the task has the older activity.
        runBlocking {
            val habitId = AppHost.service.addNewHabit(AddHabitRequest(uid, "Evening stretch")).body()!!.data!!.info!!
                .substringAfter(": ")
            // The 5 ms pauses keep the three server timestamps apart, so habit creation, task
            // creation and habit activity happen in that order.
            Thread.sleep(5)
            AppHost.service.addNewTask(AddTaskRequest(uid, "Write the report", 4))
            Thread.sleep(5)
            AppHost.service.updateLastActivityTimeOfHabit(UpdateHabitActivityRequest(uid, habitId))
        }
        compose.onNodeWithContentDescription("Home").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Evening stretch").fetchSemanticsNodes().isNotEmpty() }

        // Both matchers require a click action, so each picks the clickable row rather than a bare
        // text node with the same label.
        val task = compose.onNode(hasText("Write the report") and hasClickAction())
        val habit = compose.onNode(hasText("Evening stretch") and hasClickAction())
        // A smaller top coordinate is higher on screen: the task, whose last activity is older, is
        // listed above the habit.
        assertTrue(task.fetchSemanticsNode().boundsInRoot.top < habit.fetchSemanticsNode().boundsInRoot.top)
        // Two matches, one per row, since both items had activity moments ago.
        compose.onAllNodesWithText("just now").assertCountEquals(2)
        // The row's status dot: green for activity within the last day.
        val row = habit.fetchSemanticsNode().boundsInWindow
        scenario.onActivity {
            val view = it.window.decorView
            val screen = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(screen))
            val y = row.center.y.toInt()
            // Scans every pixel column across the habit row at its vertical centre; one exact ARGB
            // match anywhere in the row is enough.
            assertTrue((row.left.toInt() until row.right.toInt()).any { x -> screen.getPixel(x, y) == 0xFF2E7D32.toInt() })
        }
        // Once items are listed, no spinner remains.
        compose.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertCountEquals(0)

        compose.onNodeWithContentDescription("Menu").performClick()
        // The drawer shows the signed-in account's email, built from the uid.
        compose.onNodeWithText("$uid@example.com").assertIsDisplayed()
    }
}
