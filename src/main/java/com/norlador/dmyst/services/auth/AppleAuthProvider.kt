/*
 * Signs in with Apple through Firebase's OAuth provider flow and asks for the email and name
 * scopes. It suspends until the task returned by the launched sign-in activity completes.
 */
package com.norlador.dmyst.services.auth

import android.app.Activity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.OAuthProvider
import kotlinx.coroutines.tasks.await

@Suppress("BlockingMethodInNonBlockingContext")
class AppleAuthProvider(private val activity: Activity) : AuthProvider {

    override suspend fun signIn(): AuthResult? {
        val builder = OAuthProvider.newBuilder("apple.com")
        builder.setScopes(listOf("email", "name"))
        val auth = FirebaseAuth.getInstance()
        val task = auth.startActivityForSignInWithProvider(activity, builder.build())
        val result = task.await()
        // Only the Firebase display name is passed to buildName, and the given and family names
        // are null here.
        return AuthResult(result.user, buildName(null, null, result.user?.displayName))
    }

    override suspend fun logout() {

    }
}
