/*
 * Exercises the habit screen's three actions (mark done, archive, delete) and checks that each
 * reaches the API, the shared-preference cache and the home list. Both tests launch with seeded
 * habits and reach the screen by tapping a habit name on home. The second test shifts the default
 * time zone so the reminder posted on a fifth completion falls outside the quiet night hours.
 * @After closes the scenario and restores the zone captured when the instance was created.
 */
package com.example.progress_pulse_compose_app

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.compose.ui.test.onNodeWithText
import com.example.progress_pulse_compose_app.data.models.ListRequest
import com.example.progress_pulse_compose_app.data.sharedPrefs.ProgressPulseSharedPreference
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 8: the habit screen, opened by tapping a habit on home. */
@RunWith(RobolectricTestRunner::class)
class HabitScreenTest {
    @get:Rule
    val compose = appComposeRule()

    /**
     * Captured before any test changes the default, so close() can put it back for later tests
     * running in the same JVM.
     */
    private val zone = TimeZone.getDefault()
    private lateinit var app: ActivityScenario<MainActivity>

    @After
    fun close() {
        app.close()
        TimeZone.setDefault(zone)
    }

    @Test
    fun markDoneArchiveAndDeleteUpdateCacheApiAndHome() {
        val uid = "habit-user"
        seedHabits(uid, "Morning run", "Evening walk", "Cold shower")
        app = AppHost.launch(uid = uid)
        compose.tapWhenShown("Morning run")
        // Snapshot of the cached JSON before marking done, used to compare the habit's position in
        // the string before and after.
        val cachedBefore = ProgressPulseSharedPreference.HABITS_LIST
        compose.tapWhenShown("Mark as done today")
        // The completed counter in preferences moving from 0 to 1 signals that the done action has
        // finished.
        compose.waitUntil(5_000) { ProgressPulseSharedPreference.HABITS_COMPLETED_COUNT == 1 }
        val run = openItems(uid).single { it.name == "Morning run" }
        assertEquals(1, run.completed)
        // lastActivity later than createdAt shows the server stamped the time of completion, not
        // just the counter.
        assertTrue(run.lastActivity!! > run.createdAt!!)
        // The cache moved the habit's activity on, so it now sorts last.
        assertTrue(cachedBefore.indexOf("Morning run") < cachedBefore.indexOf("Cold shower"))
        val cached = ProgressPulseSharedPreference.HABITS_LIST
        assertTrue(cached.indexOf("Morning run") > cached.indexOf("Cold shower"))

        compose.tapWhenShown("Evening walk")
        compose.tapWhenShown("Archive habit")
        compose.tapWhenShown("Yes")
        compose.tapWhenShown("Cold shower")
        compose.tapWhenShown("Delete habit")
        compose.tapWhenShown("Yes")
        compose.waitUntil(5_000) { compose.countText("Morning run") > 0 }
        compose.onNodeWithText("Evening walk").assertDoesNotExist()
        compose.onNodeWithText("Cold shower").assertDoesNotExist()
        // Only the completed habit stays in the open list. Archived and deleted habits both leave
        // it, but only the archived one appears in the archive list.
        assertEquals(listOf("Morning run"), openItems(uid).map { it.name })
        val archived = runBlocking { AppHost.service.archivedTaskList(ListRequest(uid)).body()!!.data!!.habitsList!! }
        assertEquals(listOf("Evening walk"), archived.map { it.name })
    }

    @Test
    fun everyFifthDonePostsTheReminderAndClearsTheCache() {
        val uid = "habit-fifth-user"
        seedHabits(uid, "Drink water")
        // The reminder stays quiet 22:00-08:00 local time: make it 14:00 here.
        val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        // Worked example: at 20:xx UTC the offset is 14 - 20 = -6, giving "GMT-6" and a local time
        // of 14:xx. The offset ranges from -9 to +14, and the minutes are unchanged.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 14 - utcHour)))
        app = AppHost.launch(uid = uid)
        // Starting the counter at 3 means the first done makes 4 (no reminder) and the second
        // makes 5, the multiple of five that posts the reminder.
        ProgressPulseSharedPreference.HABITS_COMPLETED_COUNT = 3
        val notifications = shadowOf(AppHost.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

        compose.tapWhenShown("Drink water")
        compose.tapWhenShown("Mark as done today")
        compose.waitUntil(5_000) { ProgressPulseSharedPreference.HABITS_COMPLETED_COUNT == 4 }
        // After the fourth completion no pending reminder may exist yet, and the habit must still
        // be in the cache.
        assertTrue(notifications.allNotifications.none { it.extras.getString(Notification.EXTRA_TEXT) == "Your Drink water is pending" })
        assertTrue(ProgressPulseSharedPreference.HABITS_LIST.contains("Drink water"))

        compose.tapWhenShown("Drink water")
        compose.tapWhenShown("Mark as done today")
        // The cleared cache sends home back to the server, which may already have filled it again
        // with its own count; the reminder is posted before the cache is cleared.
        compose.waitUntil(5_000) {
            ProgressPulseSharedPreference.HABITS_COMPLETED_COUNT == 5 &&
                ProgressPulseSharedPreference.HABITS_LIST.let { it == "" || it.contains("\"completed\":2") }
        }
        // single also fails if the reminder was posted more than once.
        val reminder = notifications.allNotifications.single { it.extras.getString(Notification.EXTRA_TEXT) == "Your Drink water is pending" }
        assertEquals("habit_channel", reminder.channelId)
    }
}
