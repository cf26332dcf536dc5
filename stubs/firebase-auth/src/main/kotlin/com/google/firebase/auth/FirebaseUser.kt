// Stand-in for Firebase Auth (a sign-in service that is not served here): the signed-in user and
// its sign-in times, as FirebaseAuth builds them from a Google ID token.
package com.google.firebase.auth

import android.net.Uri

class FirebaseUser(
    val uid: String,
    val email: String?,
    val displayName: String?,
    val photoUrl: Uri?,
    val metadata: FirebaseUserMetadata?
)

/**
 * Epoch milliseconds. creationTimestamp is the first sign-in of this uid in this process.
 */
class FirebaseUserMetadata(val creationTimestamp: Long, val lastSignInTimestamp: Long)
