/*
 * Posts a habit reminder whose title depends on the hour of day and whose text names a stored
 * habit. showNotification picks a title set by hour and returns early outside 8 to 21. Otherwise
 * it decodes the saved habit list from JSON through getListFromSharedPreferences and picks one
 * habit with getOldestTaskNameFromSharedPreferences. It then posts on HABIT_CHANNEL_ID with a tap
 * action that opens MainActivity. An instance keeps only the context and the NotificationManager
 * it looked up at construction.
 */
package com.example.progress_pulse_compose_app.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import com.example.progress_pulse_compose_app.MainActivity
import com.example.progress_pulse_compose_app.R
import com.example.progress_pulse_compose_app.data.models.EachListItemResponse
import com.example.progress_pulse_compose_app.data.sharedPrefs.ProgressPulseSharedPreference
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Calendar

class CounterNotificationService(private val context: Context) {

    /**
     * Fetched once when the service is constructed, so each showNotification call reuses it.
     */
    private val notificationManager: NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private val morningTitles = arrayOf(
        "Start your morning with this!",
        "Embrace the new day!"
    )
    private val afternoonTitles = arrayOf(
        "Boost your afternoon productivity!",
        "Stay focused in the afternoon!"
    )
    private val eveningTitles = arrayOf(
        "End your evening on a high note!",
        "Reflect on the day!"
    )

    companion object {
        const val HABIT_CHANNEL_ID = "habit_channel"
    }

    /**
     * Collapses every run of two or more whitespace characters, including tabs and newlines, into
     * one space; for example "Your  Read   book is pending" becomes "Your Read book is pending".
     */
    private fun removeConsecutiveSpaces(input: String): String {
        return input.replace("\\s{2,}".toRegex(), " ")
    }


    fun showNotification() {
        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)

        // Hour is 0 to 23 in the device time zone; for example 9 picks morningTitles, 17
        // afternoonTitles and 21 eveningTitles, while 22 or 7 returns without posting anything.
        val titles = when (hour) {
            in 8..11 -> morningTitles
            in 12..17 -> afternoonTitles
            in 18..21 -> eveningTitles
            else -> return // Ignore notifications between 10 PM and 8 AM
        }

        // random() picks uniformly from the two titles of the chosen period, so repeated calls in
        // the same period may show either one.
        val title = titles.random()

        val intent = Intent(context, MainActivity::class.java)
        // Request code 1 with FLAG_IMMUTABLE gives a PendingIntent the system cannot alter;
        // tapping the notification launches MainActivity.
        val pendingIntent =
            PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_IMMUTABLE)

        val mostPendingHabitName =
            getOldestTaskNameFromSharedPreferences()
        // A name carrying extra spaces, or a blank name, would leave doubled spaces in the
        // sentence, and the cleanup collapses them.
        val pendingMessage = removeConsecutiveSpaces("Your $mostPendingHabitName is pending")

        val notification =
            NotificationCompat.Builder(context, HABIT_CHANNEL_ID)
                .setSmallIcon(R.mipmap.main_app_icon_foreground)
                .setContentTitle(title)
                .setContentText(pendingMessage)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setSound(
                    RingtoneManager.getDefaultUri(
                        RingtoneManager.TYPE_NOTIFICATION
                    )
                )
                .build()

        // A fixed id means each new reminder replaces the one already shown instead of adding
        // another.
        val notificationId = 1
        notificationManager.notify(notificationId, notification)
    }


    private fun getListFromSharedPreferences(): List<EachListItemResponse> {
        val listAsString = ProgressPulseSharedPreference.HABITS_LIST

        // An empty stored string means no saved habits, so Gson is skipped and an empty list is
        // returned.
        return if (listAsString == "") {
            emptyList()
        } else {
            val gson = Gson()
            // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
            // builds EachListItemResponse objects rather than untyped maps.
            val type = object : TypeToken<List<EachListItemResponse>>() {}.type
            gson.fromJson(listAsString, type)
        }
    }

    private fun getOldestTaskNameFromSharedPreferences(): String? {
        val habitsList = getListFromSharedPreferences()
        // With no habits the fallback word "task" fills the message; otherwise the habit with the
        // smallest lastActivity is chosen, e.g. values 300 and 120 pick the habit holding 120.
        return if (habitsList.isEmpty()) "task" else habitsList.minByOrNull { it.lastActivity!! }?.name

    }

}

/**
 * A top-level array. Java reaches it through CounterNotificationServiceKt.
 */
val motivationalMessages = arrayOf(
    "Seize the Moment!",
    "You Can Do It!",
    "Unlock Your Potential!",
    "Time to Shine!",
    "Make it Happen!",
    "Level Up Today!",
    "Conquer and Prevail!",
    "Break Procrastination!",
    "Own Your Success!",
    "Ready, Set, Achieve!"
)
