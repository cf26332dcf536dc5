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
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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

    private val spinner = hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)

    /** Taps "Continue with Google" and answers the chooser it started with this account's token. */
    private fun chooseAccount(uid: String, idToken: String) {
        val scenario = AppHost.launch(onboarded = true)
        compose.onNodeWithText("Continue with Google").performClick()
        compose.onAllNodes(spinner).assertCountEquals(1)
        scenario.onActivity {
            val chooser = shadowOf(it).nextStartedActivityForResult
            val data = Intent().putExtra("googleSignInAccount", AppHost.googleAccount(uid, idToken))
            shadowOf(it).receiveResult(chooser.intent, Activity.RESULT_OK, data)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun chosenAccountSignsInGoesHomeAndSignsUpOnApi() {
        chooseAccount("signin-user", AppHost.idToken("signin-user"))
        compose.waitUntil(5_000) { compose.onAllNodesWithContentDescription("Add").fetchSemanticsNodes().isNotEmpty() }
        assertEquals("signin-user", FirebaseAuth.getInstance().currentUser!!.uid)
        // The stand-in's own record of the users that reached /api/signup (it has no endpoint to read it).
        @Suppress("UNCHECKED_CAST")
        val users = ApiServer::class.java.getDeclaredField("users").apply { isAccessible = true }
            .get(AppHost.api) as Map<String, JsonObject>
        compose.waitUntil(5_000) { synchronized(AppHost.api) { users.containsKey("signin-user") } }
        val user = synchronized(AppHost.api) { users.getValue("signin-user") }
        assertEquals("signin-user@example.com", user["email"].asString)
        assertEquals("User signin-user", user["name"].asString)
    }

    @Test
    fun unreadableTokenClearsSpinnerAndStaysOnSignIn() {
        chooseAccount("bad-token-user", "not-a-jwt")
        compose.onAllNodes(spinner).assertCountEquals(0)
        compose.onAllNodesWithText("Continue with Google").assertCountEquals(1)
        assertNull(FirebaseAuth.getInstance().currentUser)
    }
}
