/*
 * Checks drawer navigation and logout with an empty compose rule, which attaches to whatever
 * activity AppHost.launch starts. The first test walks the Privacy Policy, Archived and Home
 * entries and the toolbar Home icon, using the add-habit screen as a known point between hops. The
 * second saves a Google account in Play services storage, then logs out twice with a re-sign-in
 * between. It counts sign-out completions in the HomeViewModel log.
 */
package com.example.progress_pulse_compose_app

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.Storage
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Jobs 11 and 12: the drawer and toolbar on every screen, and logout from the drawer. */
@RunWith(RobolectricTestRunner::class)
class DrawerTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Opens the drawer from the toolbar Menu button, then taps the entry by its visible label; the
     * compose rule waits for idle between the two clicks.
     */
    private fun drawer(item: String) {
        compose.onNodeWithContentDescription("Menu").performClick()
        compose.onNodeWithText(item).performClick()
    }

    /**
     * Leaves home first, so that a later return home shows up as the Add button reappearing.
     */
    private fun fabToAddHabit() {
        compose.onNodeWithContentDescription("Add").performClick()
        compose.onNodeWithText("Add New Habit").assertExists()
    }

    @Test
    fun drawerRoutesByIdToolbarIconsGoHomeAndPrivacyOpensItsLink() {
        AppHost.launch(uid = "drawer-user")
        drawer("Privacy Policy")
        // Privacy Policy leaves the app: the next started activity recorded on the application
        // shadow is a view intent. Only its action and its https scheme are checked, not the full
        // address.
        val view = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https", view.data!!.scheme)

        fabToAddHabit()
        drawer("Archived")
        compose.onNodeWithText("No Archived Tasks").assertExists()
        drawer("Home")
        fabToAddHabit()
        compose.onNodeWithContentDescription("Home").performClick()
        compose.onNodeWithContentDescription("Add").assertExists()
    }

    @Test
    fun logoutSignsOutOfFirebaseAndGoogleAndShowsSignIn() {
        val app = AppHost.launch(uid = "logout-user")
        val google = Storage.getInstance(AppHost.context)
        // Saved directly so the logout can be seen clearing it; the assertNotNull confirms the
        // save took effect before logging out.
        google.saveDefaultGoogleSignInAccount(AppHost.googleAccount("logout-user"), GoogleSignInOptions.DEFAULT_SIGN_IN)
        assertNotNull(google.savedDefaultGoogleSignInAccount)

        fabToAddHabit()
        drawer("Logout")
        compose.onNodeWithText("Continue with Google").assertExists()
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNull(google.savedDefaultGoogleSignInAccount)

        // Signed in again through Google's chooser and out again: only this logout's sign-out runs.
        compose.onNodeWithText("Continue with Google").performClick()
        app.onActivity {
            // The chooser started by the sign-in button is answered by hand, with a result
            // carrying a fresh account for the same uid.
            val chooser = shadowOf(it).nextStartedActivityForResult
            val data = Intent().putExtra("googleSignInAccount", AppHost.googleAccount("logout-user"))
            shadowOf(it).receiveResult(chooser.intent, Activity.RESULT_OK, data)
        }
        fabToAddHabit()
        drawer("Logout")
        compose.onNodeWithText("Continue with Google").assertExists()
        // Two logouts happened in total, so exactly two success messages must be logged; any extra
        // message from an earlier sign-out fails the count.
        assertEquals(2, ShadowLog.getLogsForTag("HomeViewModel").count { it.msg == "Inside sign out success" })
    }
}
