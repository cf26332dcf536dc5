/*
 * Tests the three ways the app posts reminders: an hourly unique work item named "AppDataChecker",
 * a broadcast to CounterNotificationReceiver, and a repeating daily alarm set on first start. The
 * reminders name the habit with the smallest lastActivity in the cached JSON list and pick a title
 * by local time of day. So the tests write the cache directly and move the default time zone to
 * choose the hour. posted() idles the main looper and returns the one notification shown, and
 * @After restores the original zone.
 */
package com.example.progress_pulse_compose_app

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.example.progress_pulse_compose_app.data.models.EachListItemResponse
import com.example.progress_pulse_compose_app.data.sharedPrefs.ProgressPulseSharedPreference
import com.example.progress_pulse_compose_app.notification.CounterNotificationReceiver
import com.google.gson.Gson
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 13–15: the hourly worker, the reminder broadcast and the daily notification. */
@RunWith(RobolectricTestRunner::class)
class RemindersTest {
    /**
     * Getters rather than stored values, so each use asks the current test's application context.
     */
    private val notifications get() = AppHost.context.getSystemService(NotificationManager::class.java)!!
    private val alarmManager get() = AppHost.context.getSystemService(AlarmManager::class.java)!!
    private val zone = TimeZone.getDefault()

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    /** Moves the default time zone so that "now" (the app's Calendar) is at hour:30 local time. */
    private fun setLocalHour(hour: Int) {
        // Minutes since midnight UTC, taken from epoch time.
        val utcMinutes = (Calendar.getInstance().timeInMillis / 60_000 % 1440).toInt()
        // The offset in minutes is folded into the range -720 to 719, so the zone stays within a
        // day. For hour 9 at 16:40 UTC (1000 minutes): 570 - 1000 + 720 = 290, minus 720 gives
        // -430, so UTC-7:10 and a local time of 09:30.
        TimeZone.setDefault(SimpleTimeZone((Math.floorMod(hour * 60 + 30 - utcMinutes + 720, 1440) - 720) * 60_000, "T"))
    }

    /**
     * Read a book has the smallest lastActivity (100), so every habit reminder here names it.
     */
    private fun cacheHabits() {
        ProgressPulseSharedPreference.HABITS_LIST = Gson().toJson(listOf(
            EachListItemResponse(name = "Drink water", lastActivity = 300),
            EachListItemResponse(name = "Read a book", lastActivity = 100),
            EachListItemResponse(name = "Walk outside", lastActivity = 200)))
    }

    private fun posted(): Notification? {
        shadowOf(Looper.getMainLooper()).idle()
        // singleOrNull returns null both when nothing was posted and when more than one
        // notification exists.
        return shadowOf(notifications).allNotifications.singleOrNull()
    }

    private val Notification.title get() = extras.getString(Notification.EXTRA_TITLE)
    private val Notification.text get() = extras.getString(Notification.EXTRA_TEXT)

    @Test
    fun hourlyWorkerRemindsOfOldestHabitByTimeOfDayButNotAtNight() {
        // Launching once enqueues the periodic work; the activity itself is not needed after that.
        AppHost.launch(onboarded = false).close()
        cacheHabits()
        val id = WorkManager.getInstance(AppHost.context).getWorkInfosForUniqueWork("AppDataChecker").get().single().id
        // Clears earlier notifications so posted() sees only this run's result. It then marks the
        // period as elapsed so the test driver runs the worker now.
        val runAt = { hour: Int ->
            notifications.cancelAll()
            setLocalHour(hour)
            WorkManagerTestInitHelper.getTestDriver(AppHost.context)!!.setPeriodDelayMet(id)
            posted()
        }
        runAt(9)!!.let {
            assertTrue(it.title in listOf("Start your morning with this!", "Embrace the new day!"))
            assertEquals("Your Read a book is pending", it.text)
        }
        // 22:30 falls in the night window, so nothing is posted.
        assertNull(runAt(22))
        // With an empty cache there is no habit to name, and the text falls back to a generic
        // task.
        ProgressPulseSharedPreference.HABITS_LIST = ""
        runAt(19)!!.let {
            assertTrue(it.title in listOf("End your evening on a high note!", "Reflect on the day!"))
            assertEquals("Your task is pending", it.text)
        }
    }

    @Test
    fun reminderBroadcastPostsTheSameReminder() {
        cacheHabits()
        setLocalHour(14)
        // An explicit component intent is delivered straight to the receiver; at 14:30 it must use
        // an afternoon title.
        AppHost.context.sendBroadcast(Intent().setComponent(ComponentName(AppHost.context, CounterNotificationReceiver::class.java)))
        val reminder = posted()!!
        assertTrue(reminder.title in listOf("Boost your afternoon productivity!", "Stay focused in the afternoon!"))
        assertEquals("Your Read a book is pending", reminder.text)
        assertEquals("habit_channel", reminder.channelId)
    }

    @Test
    fun firstStartSchedulesTheDailyNotificationOnce() {
        AppHost.launch().close()
        val alarms = shadowOf(alarmManager)
        // single also proves the alarm was set exactly once.
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)
        assertTrue(ProgressPulseSharedPreference.ALARMS_SCHEDULED)

        // Firing the alarm runs its pending intent, which must post the daily notification and
        // create its channel.
        alarms.fireAlarm(alarm)
        val daily = posted()!!
        assertEquals("Daily Notification", daily.title)
        assertEquals("MyNotificationChannel", daily.channelId)
        assertNotNull(notifications.getNotificationChannel("MyNotificationChannel"))

        // A second start, with the flag kept, schedules nothing again.
        alarmManager.cancel(alarm.operation!!)
        ActivityScenario.launch<MainActivity>(AppHost.context.packageManager.getLaunchIntentForPackage(AppHost.context.packageName)!!).close()
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }
}
