/*
 * Tests Google sign-in by playing the account chooser. The test taps the button, takes the
 * activity-for-result intent the app started, and answers it with an account or a cancellation
 * status. On success it checks Firebase's current user, the user record held inside the API server
 * object, and OkHttp's log output. The failure cases check that the sign-in spinner is cleared and
 * the sign-in button stays. answerChooser idles the main looper so the result is fully handled
 * before any assertion.
 */
package com.example.progress_pulse_compose_app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.progress_pulse_compose_app.stubserver.ApiServer
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.Status
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import okhttp3.OkHttpClient
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 4: "Continue with Google" with the test playing Google's account chooser. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Matches any indeterminate progress indicator; used to check that the spinner appears on tap
     * and goes away after a failure.
     */
    private val spinner = hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)

    /** Taps "Continue with Google" and answers the chooser it started with this account's token. */
    private fun chooseAccount(uid: String, idToken: String) =
        answerChooser(Intent().putExtra("googleSignInAccount", AppHost.googleAccount(uid, idToken)))

    /**
     * A spinner count of one right after the tap shows sign-in is in progress before the result is
     * delivered.
     */
    private fun answerChooser(data: Intent) {
        val scenario = AppHost.launch(onboarded = true)
        compose.onNodeWithText("Continue with Google").performClick()
        compose.onAllNodes(spinner).assertCountEquals(1)
        scenario.onActivity {
            val chooser = shadowOf(it).nextStartedActivityForResult
            shadowOf(it).receiveResult(chooser.intent, Activity.RESULT_OK, data)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun chosenAccountSignsInGoesHomeAndSignsUpOnApi() {
        // What the app's HTTP client logs (OkHttp logs through java.util.logging on this host).
        val logged = mutableListOf<String>()
        // Collects each log message; the list is locked because records may be published from
        // OkHttp's worker threads.
        val log = object : Handler() {
            override fun publish(record: LogRecord) { synchronized(logged) { logged += record.message } }
            override fun flush() {}
            override fun close() {}
        }
        // Attached before sign-in so the signup request's log lines are captured from the start.
        Logger.getLogger(OkHttpClient::class.java.name).addHandler(log)
        chooseAccount("signin-user", AppHost.idToken("signin-user"))
        compose.waitUntil(5_000) { compose.onAllNodesWithContentDescription("Add").fetchSemanticsNodes().isNotEmpty() }
        assertEquals("signin-user", FirebaseAuth.getInstance().currentUser!!.uid)
        // The stand-in's own record of the users that reached /api/signup (it has no endpoint to read it).
        @Suppress("UNCHECKED_CAST")
        val users = ApiServer::class.java.getDeclaredField("users").apply { isAccessible = true }
            .get(AppHost.api) as Map<String, JsonObject>
        // The signup call may arrive after home is shown, so the test waits for the entry; reads
        // hold AppHost.api's monitor.
        compose.waitUntil(5_000) { synchronized(AppHost.api) { users.containsKey("signin-user") } }
        val user = synchronized(AppHost.api) { users.getValue("signin-user") }
        assertEquals("signin-user@example.com", user["email"].asString)
        assertEquals("User signin-user", user["name"].asString)
        // The call is logged, but not its body with the user's personal data.
        Logger.getLogger(OkHttpClient::class.java.name).removeHandler(log)
        assertTrue(logged.any { "/api/signup" in it })
        // The email could appear here only if request bodies were logged.
        assertTrue(logged.none { "signin-user@example.com" in it })
    }

    @Test
    fun cancelledChooserClearsSpinnerAndStaysOnSignIn() {
        answerChooser(Intent().putExtra("googleSignInStatus", Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)))
        compose.onAllNodes(spinner).assertCountEquals(0)
        compose.onAllNodesWithText("Continue with Google").assertCountEquals(1)
    }

    @Test
    fun unreadableTokenClearsSpinnerAndStaysOnSignIn() {
        // A token that cannot be parsed as a JWT must fail sign-in without creating a Firebase
        // user.
        chooseAccount("bad-token-user", "not-a-jwt")
        compose.onAllNodes(spinner).assertCountEquals(0)
        compose.onAllNodesWithText("Continue with Google").assertCountEquals(1)
        assertNull(FirebaseAuth.getInstance().currentUser)
    }
}
