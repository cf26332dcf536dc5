/*
 * Renders the task screen component on its own with a hand-built HomeViewModel, bypassing
 * navigation, and drives the milestone button through the view model's counts. Setting the
 * activity's content to empty and back shows the count lives in the model, not in composition
 * state.
 */
package com.example.progress_pulse_compose_app

import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.progress_pulse_compose_app.components.TaskScreenComponent
import com.example.progress_pulse_compose_app.data.home.HomeViewModel
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 16: the milestone bottle shows the count of the total; each tap adds one, up to the total. */
@RunWith(RobolectricTestRunner::class)
class MilestoneBottleTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun eachTapAddsOneMilestoneCappedAtTheTotal() {
        // Starts at 1 of 3. The first tap makes 2, and the next two taps end on 3 rather than 4,
        // which is what proves the cap.
        val model = HomeViewModel().apply { completedCount.value = 1; totalCount.value = 3 }
        val app = AppHost.launch().onActivity { it.setContent { TaskScreenComponent(model) } }
        compose.onNodeWithText("1 / 3").assertExists()
        compose.onNodeWithText("Target Milestones : 3").assertExists()
        compose.onNodeWithText("Complete milestone").performClick()
        compose.onNodeWithText("2 / 3").assertExists()
        repeat(2) { compose.onNodeWithText("Complete milestone").performClick() }
        compose.onNodeWithText("3 / 3").assertExists()
        // Leaving and coming back keeps the milestones done.
        app.onActivity { it.setContent { } }
        app.onActivity { it.setContent { TaskScreenComponent(model) } }
        compose.onNodeWithText("3 / 3").assertExists()
    }
}
