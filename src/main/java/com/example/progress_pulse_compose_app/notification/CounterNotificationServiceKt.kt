@file:JvmName("CounterNotificationServiceKt")

package com.example.progress_pulse_compose_app.notification

/**
 * A top-level array. Java reaches it through CounterNotificationServiceKt, as set by the JvmName.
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
