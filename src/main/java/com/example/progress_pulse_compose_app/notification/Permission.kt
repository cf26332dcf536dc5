/*
 * Version-aware helpers for the notification runtime permission, which only API 33 (TIRAMISU) and
 * later require.
 */
package com.example.progress_pulse_compose_app.notification

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import splitties.init.appCtx

fun notificationPermission(): String {
    // Below API 33 there is no such permission to request, so an empty string is returned instead
    // of a permission name.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        Manifest.permission.POST_NOTIFICATIONS
    } else ""
}

fun isNotificationPermissionGiven(): Boolean {
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
        true
    } else {
        // Checks against the application context from splitties' appCtx, so callers pass no
        // Context.
        ContextCompat.checkSelfPermission(
            appCtx, Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
    }
}
