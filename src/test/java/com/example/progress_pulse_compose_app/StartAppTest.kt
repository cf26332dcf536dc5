/*
 * Starts MainActivity through AppHost in both onboarding states and checks what a new or returning
 * user first sees. The first test also inspects the manifest theme, the post-splash theme, the
 * decor view background once window insets are applied, and the hourly unique work enqueued on
 * start. The second shows that the start screen follows sign-in state, and that recreating the
 * activity keeps the open screen.
 */
package com.example.progress_pulse_compose_app

import android.R.attr.windowNoTitle
import android.content.ComponentName
import android.graphics.drawable.ColorDrawable
import android.view.WindowInsets
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.work.WorkInfo
import androidx.work.WorkManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 1, and the README's start command: the app started from its launcher intent. */
@RunWith(RobolectricTestRunner::class)
class StartAppTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun firstStartShowsOnboardingWithSplashThemeStatusBarAndHourlyWorker() {
        val scenario = AppHost.launch(onboarded = false)
        compose.onNodeWithText("Let's begin").assertExists()
        // Prints the unmerged semantics tree to standard output; nothing asserts on it.
        println(compose.onRoot(useUnmergedTree = true).printToString())
        scenario.onActivity { activity ->
            val info = activity.packageManager.getActivityInfo(ComponentName(activity, MainActivity::class.java), 0)
            assertEquals(R.style.SplashScreenTheme, info.theme)
            // installSplashScreen moved the activity on to its NoActionBar post-splash theme.
            assertTrue(activity.theme.obtainStyledAttributes(intArrayOf(windowNoTitle)).getBoolean(0, false))
            // Dispatches empty insets so an insets listener can set the decor background before
            // its colour is read; the cast fails if the background is not a plain colour.
            activity.window.decorView.dispatchApplyWindowInsets(WindowInsets.Builder().build())
            assertEquals(0xFF247AB9.toInt(), (activity.window.decorView.background as ColorDrawable).color)
        }
        val work = WorkManager.getInstance(AppHost.context).getWorkInfosForUniqueWork("AppDataChecker").get()
        assertEquals(WorkInfo.State.ENQUEUED, work.single().state)
        // 60 × 60 × 1000 = 3,600,000 ms, which is one hour.
        assertEquals(60 * 60 * 1000L, work.single().periodicityInfo!!.repeatIntervalMillis)
    }

    @Test
    fun laterStartsGoToSignInOrHomeBySignInState() {
        val signedOut = AppHost.launch(onboarded = true)
        compose.onNodeWithText("Continue with Google").assertExists()
        signedOut.close()
        val home = AppHost.launch(onboarded = true, uid = "start-user")
        compose.onNodeWithContentDescription("Add").performClick()
        compose.onNodeWithText("Add New Habit").assertExists()
        // A recreated activity (a rotation) keeps the user's screen.
        home.recreate()
        compose.onNodeWithText("Add New Habit").assertExists()
    }
}
