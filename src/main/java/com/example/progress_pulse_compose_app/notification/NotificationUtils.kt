/*
 * Schedules a daily repeating alarm that broadcasts to NotificationReceiver, and provides the
 * channel setup and the fixed notification that receiver posts. Everything lives in the companion
 * object, so callers use it without an instance. The channel must exist before showNotification
 * posts on CHANNEL_ID, which is why the receiver calls createNotificationChannel first.
 */
package com.example.progress_pulse_compose_app.notification

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.example.progress_pulse_compose_app.R
import java.util.Calendar

class NotificationUtils {

    companion object {
        private const val CHANNEL_ID = "MyNotificationChannel"
        private const val NOTIFICATION_ID = 1

        fun scheduleNotification(context: Context) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val notificationIntent = Intent(context, NotificationReceiver::class.java)
            // Request code 0 and an explicit intent identify this broadcast, so calling
            // scheduleNotification again matches the same PendingIntent and replaces the earlier
            // alarm rather than adding a second.
            val pendingIntent =
                PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)

            // Set the time for the alarm (00:27)
            val calendar = Calendar.getInstance().apply {
                // Starts from now and overwrites hour, minute and second, so the trigger falls on
                // today's date at that time.
                timeInMillis = System.currentTimeMillis()
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 27)
                set(Calendar.SECOND, 0)
            }

            // Set the alarm to repeat daily
            alarmManager.setRepeating(
                AlarmManager.RTC_WAKEUP,
                calendar.timeInMillis,
                AlarmManager.INTERVAL_DAY,
                pendingIntent
            )
        }

        /**
         * Registering a channel whose id already exists creates no duplicate, so this may be
         * called before every post.
         */
        fun createNotificationChannel(context: Context) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(CHANNEL_ID, "My Notification Channel", importance).apply {
                description = "Channel description"
            }
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        // Function to show the notification
        fun showNotification(context: Context) {
            // Posts on CHANNEL_ID with fixed text; unlike the habit reminder it sets no tap action
            // and no auto-cancel.
            val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher_foreground)
                .setContentTitle("Daily Notification")
                .setContentText("It's time to do something!")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            // The fixed NOTIFICATION_ID makes each daily post replace the previous one if it is
            // still shown.
            val notificationManager = NotificationManagerCompat.from(context)
            notificationManager.notify(NOTIFICATION_ID, builder.build())
        }
    }

}
