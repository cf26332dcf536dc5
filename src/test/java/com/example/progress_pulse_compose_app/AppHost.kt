package com.example.progress_pulse_compose_app

import android.content.Context
import android.os.Parcel
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.startup.InitializationProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.example.progress_pulse_compose_app.data.api.ApiService
import com.example.progress_pulse_compose_app.data.api.RetrofitInstance
import com.example.progress_pulse_compose_app.data.models.AddHabitRequest
import com.example.progress_pulse_compose_app.data.models.EachListItemResponse
import com.example.progress_pulse_compose_app.data.models.ListRequest
import com.example.progress_pulse_compose_app.data.sharedPrefs.ProgressPulseSharedPreference
import com.example.progress_pulse_compose_app.stubserver.ApiServer
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import java.util.Base64
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.robolectric.Robolectric

/**
 * The host's part under Robolectric: the API stand-in on 127.0.0.1 (the setting points Retrofit at
 * it before its first use), the startup provider that Robolectric registers but does not create,
 * and the launch of MainActivity from the launcher intent.
 */
object AppHost {
    private var server: ApiServer? = null

    val api: ApiServer
        get() = server ?: ApiServer.start(0).also {
            server = it
            System.setProperty("progresspulse.api.url", "http://127.0.0.1:${it.port()}")
        }

    /** Runs [block] with the API stand-in down, then starts it again on its port (its data is gone). */
    fun withApiDown(block: () -> Unit) {
        val port = api.port()
        api.stop()
        try {
            block()
        } finally {
            server = ApiServer.start(port)
        }
    }

    /** The app's own API client, to seed and read the stand-in as the app would. */
    val service: ApiService get() = api.let { RetrofitInstance.mRetrofit.create(ApiService::class.java) }

    val context: Context get() = ApplicationProvider.getApplicationContext()

    /** Starts the app as a user would, with onboarding done or not and a user signed in or not. */
    fun launch(onboarded: Boolean = true, uid: String? = null): ActivityScenario<MainActivity> {
        api
        // Library statics outlive a test in this JVM: start each test from a fresh state.
        ProgressPulseSharedPreference.clear()
        ProgressPulseSharedPreference.ONBOARDING_COMPLETED = onboarded
        FirebaseAuth.getInstance().signOut()
        uid?.let { signIn(it) }
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${context.packageName}.androidx-startup")
        return ActivityScenario.launch(context.packageManager.getLaunchIntentForPackage(context.packageName)!!)
    }

    /** A Google ID token (JWT) naming this user, as Google's account chooser hands it back. */
    fun idToken(uid: String): String {
        val part = { json: String -> Base64.getUrlEncoder().withoutPadding().encodeToString(json.toByteArray()) }
        return part("""{"alg":"none"}""") + "." +
            part("""{"sub":"$uid","email":"$uid@example.com","name":"User $uid"}""") + ".sig"
    }

    fun signIn(uid: String) {
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(idToken(uid), null)).result
    }

    /** The account Google's chooser hands back for this user (written as its parcel is). */
    fun googleAccount(uid: String, idToken: String = idToken(uid)): GoogleSignInAccount {
        val p = Parcel.obtain()
        val start = SafeParcelWriter.beginObjectHeader(p)
        SafeParcelWriter.writeInt(p, 1, 3)
        SafeParcelWriter.writeString(p, 2, uid, false)
        SafeParcelWriter.writeString(p, 3, idToken, false)
        SafeParcelWriter.writeString(p, 4, "$uid@example.com", false)
        SafeParcelWriter.writeString(p, 5, "User $uid", false)
        SafeParcelWriter.writeLong(p, 8, System.currentTimeMillis() / 1000 + 3600)
        SafeParcelWriter.writeString(p, 9, uid, false)
        SafeParcelWriter.writeTypedList(p, 10, listOf(Scope("email"), Scope("profile")), false)
        SafeParcelWriter.finishObjectHeader(p, start)
        p.setDataPosition(0)
        return GoogleSignInAccount.CREATOR.createFromParcel(p).also { p.recycle() }
    }
}

internal fun seedHabits(uid: String, vararg names: String) =
    runBlocking { names.forEach { AppHost.service.addNewHabit(AddHabitRequest(uid, it)) } }

/** The user's open (not archived, not completed) habits and tasks on the API. */
internal fun openItems(uid: String): List<EachListItemResponse> =
    runBlocking { AppHost.service.taskList(ListRequest(uid)).body()!!.data!!.habitsList!! }

/**
 * A compose rule whose effects (rememberCoroutineScope) resume on the test's main thread, as on a
 * device, rather than on whichever thread (OkHttp's) resumed them.
 */
@OptIn(ExperimentalTestApi::class)
internal fun appComposeRule() = createEmptyComposeRule(StandardTestDispatcher())

internal fun ComposeTestRule.count(matcher: SemanticsMatcher) = onAllNodes(matcher).fetchSemanticsNodes().size

internal fun ComposeTestRule.countText(text: String) = count(hasText(text))

/** Taps the node once it shows, then runs what the tap launched (effects wait for a frame). */
internal fun ComposeTestRule.tap(matcher: SemanticsMatcher) {
    waitUntil(5_000) { count(matcher) > 0 }
    onNode(matcher).performClick()
    mainClock.advanceTimeByFrame()
    waitForIdle()
}

internal fun ComposeTestRule.tapWhenShown(text: String) = tap(hasText(text))
