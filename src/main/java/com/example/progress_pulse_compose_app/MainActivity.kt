/*
 * Hosts the app's single activity. On creation it shows the splash screen and schedules the
 * background data-check worker. It schedules the daily notification alarm behind a stored flag,
 * colors the status bar, and then hands the UI to MainApp inside the app theme. The top-level
 * setStatusBarColor helper uses an insets listener on Android 15 and later, and the deprecated
 * window property on older versions.
 */
package com.example.progress_pulse_compose_app

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Window
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.example.progress_pulse_compose_app.app.MainApp
import com.example.progress_pulse_compose_app.data.sharedPrefs.ProgressPulseSharedPreference
import com.example.progress_pulse_compose_app.notification.NotificationUtils
import com.example.progress_pulse_compose_app.utils.theme.ProgressPulseTheme
import com.example.progress_pulse_compose_app.workmanager.WorkerUtils

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        installSplashScreen()
        initWorkManager() // Initialize work manager
        scheduleDailyNotification()
        // The literal is too large for an Int, so it is a Long; toInt keeps its 32 ARGB bits, and
        // the 0xFF alpha byte makes the color opaque.
        setStatusBarColor(window, 0xFF247AB9.toInt())
        setContent {
            ProgressPulseTheme {
                MainApp()
            }
        }
    }

    // Schedule the app data check worker.
    private fun initWorkManager() {
        WorkerUtils.initAppDataCheckWorker(this)
    }

    // Schedule the daily notification alarm once; the flag records that it is set.
    private fun scheduleDailyNotification() {
        // The flag is persisted, so only launches that find it false schedule the alarm; if
        // scheduling throws, the flag stays false and the next launch tries again.
        if (!ProgressPulseSharedPreference.ALARMS_SCHEDULED) {
            NotificationUtils.scheduleNotification(this)
            ProgressPulseSharedPreference.ALARMS_SCHEDULED = true
        }
    }
}

fun setStatusBarColor(window: Window, color: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
        // Android 15+: color the decor view behind the status bar
        window.decorView.setOnApplyWindowInsetsListener { view, insets ->
            view.setBackgroundColor(color)
            // The insets are returned unchanged so they still reach child views; the background is
            // repainted each time insets are dispatched.
            insets
        }
        // The navigation bar is set to black only on this branch; older versions keep their
        // default.
        window.navigationBarColor = Color.BLACK
    } else {
        // Legacy approach for older Android versions
        @Suppress("DEPRECATION")
        window.statusBarColor = color
    }
}
