@file:JvmName("MainActivityKt")

package com.example.progress_pulse_compose_app

import android.os.Build
import android.view.Window
import android.view.WindowInsets

fun setStatusBarColor(window: Window, color: Int) {
    // API 35 is Android 15, where setting window.statusBarColor no longer colors the status bar.
    if (Build.VERSION.SDK_INT >= 35) {
        // Android 15+: color the decor view behind the status bar
        window.decorView.setOnApplyWindowInsetsListener { view, insets ->
            val statusBarInsets = insets.getInsets(WindowInsets.Type.statusBars())
            view.setBackgroundColor(color)
            // Returns the insets unconsumed so children, such as systemBarsPadding in MainApp,
            // still receive them.
            insets
        }
        window.navigationBarColor = 0xFF000000.toInt()
    } else {
        // Legacy approach for older Android versions
        @Suppress("DEPRECATION")
        window.statusBarColor = color
    }
}
