/*
 * Schedules AppDataCheckWorker to run periodically every 60 minutes through WorkManager, under one
 * unique work name.
 */
package com.example.progress_pulse_compose_app.workmanager

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

object WorkerUtils {
    fun initAppDataCheckWorker(context: Context) {
        val workDataCheckRequest =
            PeriodicWorkRequest.Builder(AppDataCheckWorker::class.java, 60, TimeUnit.MINUTES)
                .build()
        // Because of the KEEP policy, an existing "AppDataChecker" schedule is left in place and
        // this request is dropped, so repeated calls don't restart the period.
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(
                "AppDataChecker",
                ExistingPeriodicWorkPolicy.KEEP,
                workDataCheckRequest
            )
    }
}
