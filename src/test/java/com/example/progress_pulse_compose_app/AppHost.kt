package com.example.progress_pulse_compose_app

import android.content.Context
import androidx.startup.InitializationProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.example.progress_pulse_compose_app.data.sharedPrefs.ProgressPulseSharedPreference
import com.example.progress_pulse_compose_app.stubserver.ApiServer
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import java.util.Base64
import org.robolectric.Robolectric

/**
 * The host's part under Robolectric: the API stand-in on 127.0.0.1 (the setting points Retrofit at
 * it before its first use), the startup provider that Robolectric registers but does not create,
 * and the launch of MainActivity from the launcher intent.
 */
object AppHost {
    val api: ApiServer by lazy {
        ApiServer.start(0).also { System.setProperty("progresspulse.api.url", "http://127.0.0.1:${it.port()}") }
    }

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
}
