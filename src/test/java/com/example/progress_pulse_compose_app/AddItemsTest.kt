package com.example.progress_pulse_compose_app

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.example.progress_pulse_compose_app.data.models.AddHabitRequest
import com.example.progress_pulse_compose_app.data.models.ListRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Jobs 6 and 7: the add-habit and add-task forms, saved through the API and shown back home. */
@RunWith(RobolectricTestRunner::class)
class AddItemsTest {
    // The forms toast and go home after their API call: see appComposeRule.
    @get:Rule
    val compose = appComposeRule()

    /**
     * Requiring the Button role keeps a plain text node with the same words, such as a screen
     * heading, from matching.
     */
    private fun button(text: String) =
        compose.onNode(hasText(text) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))

    /**
     * hasSetTextAction limits the match to editable fields that show this label.
     */
    private fun field(label: String) = compose.onNode(hasText(label) and hasSetTextAction())

    /**
     * This waits up to 5 seconds; for example, waitForText("Drink water", "Stroll") passes only
     * once both names show.
     */
    private fun waitForText(vararg texts: String) = compose.waitUntil(5_000) {
        // Editable fields are excluded, so text still typed in a form does not count as shown.
        texts.all { compose.onAllNodes(hasText(it) and hasSetTextAction().not()).fetchSemanticsNodes().isNotEmpty() }
    }

    /** Home with one habit already loaded (and so cached), then the FAB to the add-habit screen. */
    private fun homeWithAHabitThenFab(uid: String) {
        // The habit is seeded before launch, so home loads it on its first fetch.
        runBlocking { AppHost.service.addNewHabit(AddHabitRequest(uid, "Drink water")) }
        AppHost.launch(uid = uid)
        // Seeing the seeded habit confirms that home has loaded before the FAB is tapped.
        waitForText("Drink water")
        compose.onNodeWithContentDescription("Add").performClick()
        compose.onNodeWithText("Add New Habit").assertExists()
    }

    @Test
    fun addHabitRejectsShortNameThenSavesAndShowsItHome() {
        homeWithAHabitThenFab("add-habit-user")
        // "Walks" has 5 characters, one short of the more-than-5 rule, so saving is refused with a
        // toast.
        field("Habit name").performTextReplacement("Walks")
        button("Add Habit").performClick()
        assertEquals("Habit name must be more than 5 characters", ShadowToast.getTextOfLatestToast())

        // "Stroll" has 6 characters, the shortest name that passes.
        field("Habit name").performTextReplacement("Stroll")
        button("Add Habit").performClick()
        waitForText("Drink water", "Stroll")
    }

    @Test
    fun addTaskFromDrawerChecksNameAndMilestonesThenSavesAndShowsItHome() {
        val uid = "add-task-user"
        homeWithAHabitThenFab(uid)
        // Add Task is reached through the drawer, which opens from the Menu button.
        compose.onNodeWithContentDescription("Menu").performClick()
        compose.mainClock.advanceTimeByFrame() // runs the queued drawer opening
        compose.onNodeWithText("Add Task").performClick()
        compose.onNodeWithText("Add New Task").assertExists()

        // With a valid milestone of 10, the only rule broken is the 5-character name, so the toast
        // is about the name.
        field("Enter a task name").performTextReplacement("Learn")
        field("Set Your Milestone").performTextReplacement("10")
        button("Add Task").performClick()
        assertEquals("Task name must be more than 5 characters", ShadowToast.getTextOfLatestToast())
        field("Enter a task name").performTextReplacement("Kotlin")
        // 0 and 61 lie just outside 1 to 60. ShadowToast.reset clears the latest toast, so the
        // second pass cannot succeed on the first pass's toast.
        for (count in listOf("0", "61")) {
            field("Set Your Milestone").performTextReplacement(count)
            button("Add Task").performClick()
            assertEquals("The milestone count should be a number between 1 and 60", ShadowToast.getTextOfLatestToast())
            ShadowToast.reset()
        }

        // 60 is the upper bound and must be accepted.
        field("Set Your Milestone").performTextReplacement("60")
        button("Add Task").performClick()
        waitForText("Drink water", "Kotlin")
        // Each !! fails the test if a layer of the response is null.
        val saved = runBlocking { AppHost.service.taskList(ListRequest(uid)) }.body()!!.data!!.habitsList!!
        // single fails unless exactly one task is named Kotlin.
        assertEquals(60, saved.single { it.name == "Kotlin" }.total)
    }
}
