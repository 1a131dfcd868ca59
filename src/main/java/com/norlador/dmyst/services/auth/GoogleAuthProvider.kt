/*
 * Signs in with Google by launching the sign-in activity and suspending signIn until the hosting
 * activity forwards its result to signInResult. signInResult then trades the Google ID token for a
 * Firebase credential. The pending continuation is the only state linking the two calls, and a
 * second signIn replaces the first one's continuation. A result with no waiting signIn resumes
 * nothing and rethrows any failure.
 */
package com.norlador.dmyst.services.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.norlador.dmyst.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.tasks.await
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

@Suppress("BlockingMethodInNonBlockingContext")
class GoogleAuthProvider(private val context: Context) : AuthProvider {
    companion object {
        /**
         * Request code that signInResult checks to tell the Google sign-in result apart from other
         * activity results.
         */
        const val RC_SIGN_IN = 9999
    }

    private var coroutine: Continuation<AuthResult?>? = null

    override suspend fun signIn(): AuthResult? {
        // startActivityForResult needs an Activity, so any other Context returns null without
        // starting a sign-in.
        if (context !is Activity) return null
        val gso = GoogleSignInOptions
            .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(context.getString(R.string.requestIdToken))
            .requestEmail()
            .build()
        val mGoogleSignInClient = GoogleSignIn.getClient(context, gso)
        val signInIntent = mGoogleSignInClient.signInIntent
        context.startActivityForResult(signInIntent, RC_SIGN_IN)
        // Resumed from signInResult once the sign-in activity returns
        return suspendCoroutine { coroutine = it }
    }

    suspend fun signInResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Taken once, so a later result cannot resume a sign-in that has already finished.
        val coroutine = this.coroutine.also { this.coroutine = null }
        // A different request code ends the waiting signIn with null rather than leaving it
        // suspended.
        if (requestCode != RC_SIGN_IN) return coroutine?.resume(null) ?: Unit
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
        val authResult = try {
            // Throws ApiException when Google sign-in failed or was cancelled; the failure then
            // resumes the suspended signIn.
            val account = task.getResult(ApiException::class.java)
            val credential = com.google.firebase.auth.GoogleAuthProvider.getCredential(account.idToken, null)
            val result = FirebaseAuth.getInstance().signInWithCredential(credential).await()
            AuthResult(result.user, buildName(account.givenName, account.familyName, account.displayName))
        } catch (ex: Exception) {
            // When no signIn is waiting, the failure is thrown to the caller of signInResult
            // instead.
            return coroutine?.resumeWithException(ex) ?: throw ex
        }
        coroutine?.resume(authResult)
    }

    override suspend fun logout() {
        GoogleSignIn.getClient(context, GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build()).signOut()
    }
}
