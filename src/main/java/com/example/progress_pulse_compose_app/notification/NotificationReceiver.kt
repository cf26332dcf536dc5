/*
 * Receives the daily alarm broadcast set up by NotificationUtils.scheduleNotification and, when a
 * context is present, registers the channel and then posts the notification.
 */
package com.example.progress_pulse_compose_app.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class NotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Show the notification when the receiver is triggered
        context?.let {
            // Channel creation comes first so the post lands on a registered channel.
            NotificationUtils.createNotificationChannel(it)
            NotificationUtils.showNotification(it)
        }
    }
}
