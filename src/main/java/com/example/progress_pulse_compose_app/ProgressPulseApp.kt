/*
 * Runs once per process, before any activity. It initializes Firebase, registers the habit
 * notification channel and initializes Kotpref. Kotpref must be initialized here because
 * MainActivity reads ProgressPulseSharedPreference during its own onCreate.
 */
package com.example.progress_pulse_compose_app

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import com.chibatching.kotpref.Kotpref
import com.example.progress_pulse_compose_app.notification.CounterNotificationService
import com.google.firebase.FirebaseApp

class ProgressPulseApp: Application() {

    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)

        createNotificationChannel()

        initSharePreference()
    }

    private fun initSharePreference() {
        Kotpref.init(this)
    }

    private fun createNotificationChannel() {

        // The channel ID comes from CounterNotificationService, so notifications posted with that
        // ID are delivered on this channel.
        val channel = NotificationChannel(CounterNotificationService.HABIT_CHANNEL_ID, "Habit Channel", NotificationManager.IMPORTANCE_DEFAULT).apply {
            description = "Notification for completing habit"
        }
        val notificationManager: NotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Registering an ID that already exists does not create a second channel, so repeating
        // this on every process start is harmless.
        notificationManager.createNotificationChannel(channel)
    }
}
