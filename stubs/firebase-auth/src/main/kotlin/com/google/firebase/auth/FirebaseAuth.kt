// Stand-in for Firebase Auth (a sign-in service that is not served here): one process-wide auth
// state that signs in the user named by a Google ID token, read locally without any server check.
package com.google.firebase.auth

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAuth private constructor() {

    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    private val listeners = CopyOnWriteArrayList<AuthStateListener>()

    // First sign-in time of each uid in this process, kept across sign-outs.
    private val firstSignInTimes = ConcurrentHashMap<String, Long>()

    /**
     * Completes at once. A token that cannot be read fails the task and leaves the signed-in user
     * as it was.
     */
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        val source = TaskCompletionSource<AuthResult>()
        val claims = try {
            readClaims(credential.idToken)
        } catch (e: Exception) {
            source.setException(IllegalArgumentException("Cannot read the Google ID token: ${e.message}", e))
            return source.task
        }
        val now = System.currentTimeMillis()
        val uid = claims.getValue("sub")
        val user = FirebaseUser(
            uid = uid,
            email = claims["email"],
            displayName = claims["name"],
            photoUrl = claims["picture"]?.let { Uri.parse(it) },
            metadata = FirebaseUserMetadata(
                creationTimestamp = firstSignInTimes.getOrPut(uid) { now },
                lastSignInTimestamp = now
            )
        )
        currentUser = user
        notifyListeners()
        source.setResult(AuthResult(user))
        return source.task
    }

    /**
     * Listeners are told only when a user was signed in.
     */
    fun signOut() {
        if (currentUser != null) {
            currentUser = null
            notifyListeners()
        }
    }

    /**
     * The listener is called once straight away, on the caller's thread, and then on every change.
     */
    fun addAuthStateListener(listener: AuthStateListener) {
        listeners.add(listener)
        listener.onAuthStateChanged(this)
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners.remove(listener)
    }

    private fun notifyListeners() {
        listeners.forEach { it.onAuthStateChanged(this) }
    }

    /**
     * The string claims of the JWT payload (header.payload.signature, base64url). Throws when the
     * token is missing, malformed or has no sub claim.
     */
    private fun readClaims(idToken: String?): Map<String, String> {
        val parts = requireNotNull(idToken) { "no ID token" }.split('.')
        require(parts.size == 3) { "not a JWT" }
        val payload: JsonObject =
            JsonParser.parseString(String(Base64.getUrlDecoder().decode(parts[1]), Charsets.UTF_8)).asJsonObject
        val claims = payload.entrySet()
            .filter { it.value.isJsonPrimitive }
            .associate { it.key to it.value.asString }
        require(claims["sub"]?.isNotEmpty() == true) { "no sub claim" }
        return claims
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}

class AuthCredential(val idToken: String?, val accessToken: String?)

class AuthResult(val user: FirebaseUser?)

class GoogleAuthProvider private constructor() {
    companion object {
        @JvmStatic
        fun getCredential(idToken: String?, accessToken: String?): AuthCredential =
            AuthCredential(idToken, accessToken)
    }
}
