/*
 * Signs a user in to Firebase with a Google account's ID token, then records that user's profile
 * on a backend. On success it clears the progress flag and navigates to the home screen. It then
 * sends the user's ID, name, email and account creation time through the Retrofit API on an IO
 * coroutine. On failure it logs the message and clears the flag. loginInProgress and
 * allValidationsPassed are Compose state values that the UI can observe.
 */
package com.example.progress_pulse_compose_app.data.signin

import android.app.Activity
import android.util.Log

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import com.example.progress_pulse_compose_app.data.api.ApiService
import com.example.progress_pulse_compose_app.data.api.RetrofitInstance
import com.example.progress_pulse_compose_app.data.models.SignUpUserRequest
import com.example.progress_pulse_compose_app.data.models.SignUpUserResponse
import com.example.progress_pulse_compose_app.navigation.ProgressPulseRouter
import com.example.progress_pulse_compose_app.navigation.Screen
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import retrofit2.Response

class SignInViewModel: ViewModel() {

    private val TAG = SignInViewModel::class.simpleName

    var loginInProgress = mutableStateOf(false)
    var allValidationsPassed = mutableStateOf(false)

    fun continueWithGoogle(account: GoogleSignInAccount, activity: Activity) {

        // Only the ID token is passed; the access token argument is null.
        val credential = GoogleAuthProvider.getCredential(account.idToken, null)

        FirebaseAuth.getInstance().signInWithCredential(credential)
            .addOnCompleteListener {
                if (it.isSuccessful) {

                    loginInProgress.value = false
                    ProgressPulseRouter.navigateTo(Screen.HomeScreen)

                    // Any field missing from the current user falls back to an empty string, or to
                    // 0 for the creation timestamp, so the request can always be built.
                    var userEmailId: String = ""
                    var userId: String = ""
                    var userFullName: String = ""
                    var userJoiningTimestamp: Long = 0

                    val auth = FirebaseAuth.getInstance()
                    auth.currentUser?.apply {
                        userEmailId = this.email ?: ""
                        userId = this.uid ?: ""
                        userFullName = this.displayName ?: ""
                        userJoiningTimestamp = this.metadata?.creationTimestamp ?: 0
                    }

                    // The scope is created on each call and is not tied to the ViewModel, so the
                    // request keeps running even after the ViewModel is cleared.
                    CoroutineScope(Dispatchers.IO).launch {
                        storeUserDetailsInServer(userEmailId, userId, userFullName, userJoiningTimestamp)
                    }
                }
            }
            .addOnFailureListener {
                Log.d(TAG, it.localizedMessage.toString())
                loginInProgress.value = false
            }
    }

    private suspend fun storeUserDetailsInServer(userEmailId: String, userId: String, userFullName: String, userJoiningTimestamp: Long) {
        try {
            val apiService: ApiService = RetrofitInstance.mRetrofit.create(ApiService::class.java)
            val signUpUserResponse: Response<SignUpUserResponse> = apiService.signupUser(
                req = SignUpUserRequest(userId, userFullName, userEmailId, userJoiningTimestamp)
            )

            val status = signUpUserResponse.body()?.data
        } catch (e: Exception) {
            // Any exception from creating the service or making the network call is logged here
            // and goes no further, so the navigation that already happened is unaffected.
            Log.e(TAG, "Exception while adding new habit: ${e.message}")
        }
    }
}
