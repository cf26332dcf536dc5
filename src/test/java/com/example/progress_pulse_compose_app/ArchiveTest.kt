/*
 * Drives the archive flow end to end. One of two seeded habits is archived through the API service
 * before launch, so the app starts with it already gone from home. The test then opens the archive
 * from the other habit's screen and unarchives the listed habit. It checks the result three ways:
 * on screen, through the archive endpoint, and by reopening the archive to its empty state. The
 * launched scenario is kept in app so the @After hook can close it.
 */
package com.example.progress_pulse_compose_app

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import com.example.progress_pulse_compose_app.data.models.ArchiveHabitRequest
import com.example.progress_pulse_compose_app.data.models.ListRequest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 10: the archive, from the habit screen's drawer (it routes by id). */
@RunWith(RobolectricTestRunner::class)
class ArchiveTest {
    @get:Rule
    val compose = appComposeRule()

    /**
     * Assigned inside the test after seeding, because the habits must exist and one must be
     * archived before the activity starts; close() needs it to have been set.
     */
    private lateinit var app: ActivityScenario<MainActivity>

    @After
    fun close() = app.close()

    /**
     * Reaches the archive through a habit's screen rather than home: tapping the habit opens that
     * screen, and its toolbar carries the Menu drawer.
     */
    private fun openArchiveFrom(habit: String) {
        compose.tapWhenShown(habit)
        compose.tap(hasContentDescription("Menu"))
        compose.tapWhenShown("Archived")
    }

    @Test
    fun archivedHabitOpensAndUnarchiveBringsItHomeThenTheArchiveIsEmpty() {
        val uid = "archive-user"
        seedHabits(uid, "Daily stretch", "Old hobby")
        // single fails if seeding produced no habit or more than one with this name, so the id
        // archived below is unambiguous.
        val old = openItems(uid).single { it.name == "Old hobby" }._id!!
        runBlocking { AppHost.service.updateHabitAsArchived(ArchiveHabitRequest(uid, old, true)) }
        app = AppHost.launch(uid = uid)

        openArchiveFrom("Daily stretch")
        compose.waitUntil(5_000) { compose.countText("Old hobby") > 0 }
        compose.onNodeWithText("Daily stretch").assertDoesNotExist()
        compose.tapWhenShown("Old hobby")
        compose.tapWhenShown("Unarchive habit")
        // Waiting for the unarchive button to disappear shows the screen has navigated away before
        // home's contents are checked.
        compose.waitUntil(5_000) { compose.countText("Unarchive habit") == 0 }
        compose.waitUntil(5_000) { compose.countText("Old hobby") > 0 }
        compose.onNodeWithText("Daily stretch").assertExists()
        assertEquals(listOf<Any>(), runBlocking { AppHost.service.archivedTaskList(ListRequest(uid)).body()!!.data!!.habitsList!! })

        openArchiveFrom("Daily stretch")
        // Give a wrongly listed habit time to arrive before reading the empty state.
        runCatching { compose.waitUntil(1_000) { compose.countText("Old hobby") > 0 } }
        compose.onNodeWithText("Old hobby").assertDoesNotExist()
        compose.onNodeWithText("No Archived Tasks").assertExists()
        // The system back button on the archive returns home.
        app.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitUntil(5_000) { compose.countText("Daily stretch") > 0 }
    }
}
