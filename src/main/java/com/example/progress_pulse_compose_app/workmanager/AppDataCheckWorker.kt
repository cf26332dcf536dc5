package com.example.progress_pulse_compose_app.workmanager

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.example.progress_pulse_compose_app.notification.CounterNotificationService

/**
 * Scheduled hourly by WorkerUtils. Each run posts the pending-habit reminder; the service itself
 * posts nothing between 10 PM and 8 AM.
 */
class AppDataCheckWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        CounterNotificationService(applicationContext).showNotification()
        return Result.success()
    }
}
