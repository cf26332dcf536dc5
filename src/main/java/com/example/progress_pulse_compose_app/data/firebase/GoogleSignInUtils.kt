package com.example.progress_pulse_compose_app.data.firebase

import android.content.Context
import com.example.progress_pulse_compose_app.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

/**
 * Builds a new client on every call. Asking for an ID token with the web client ID from resources
 * lets the signed-in account be checked on the server.
 */
object GoogleSignInUtils {

    // function to initiate sign in
    fun initSignIn(context: Context) : GoogleSignInClient {
        // configure sign in to request user ID, email address, and basic profile of user
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(context.getString(R.string.default_web_client_id))
            .requestProfile()
            .requestEmail()
            .build()

        // the build client with specific options we specified in google signa in options
        val mGoogleSignInClient = GoogleSignIn.getClient(context, gso)

        // return this client
        return mGoogleSignInClient
    }
}
