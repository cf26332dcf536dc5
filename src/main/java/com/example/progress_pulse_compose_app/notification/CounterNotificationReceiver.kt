/*
 * Handles any broadcast by building a CounterNotificationService from the delivered context and
 * posting its hour-based habit reminder; the intent is not read.
 */
package com.example.progress_pulse_compose_app.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class CounterNotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val notificationService = CounterNotificationService(context)
        notificationService.showNotification()
    }
}
