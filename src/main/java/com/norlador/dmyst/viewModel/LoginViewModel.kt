/*
 * Runs the Google and Apple sign-in flows and reports the outcome to a listener. Each signIn call
 * signs in through AuthService, creates the user document on the first sign-in and then runs
 * finalizeLogin. Any exception along the way, including one from finalizeLogin, goes to
 * onSignInFailed instead of propagating. Google sign-in finishes through an activity result, so
 * its provider is kept and the activity's result callback must pass the result to
 * handleGoogleLoginResult. setListener should be called before sign-in, because outcomes that
 * arrive with no listener set are dropped.
 */
package com.norlador.dmyst.viewModel

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import com.google.firebase.auth.FirebaseAuth
import com.norlador.dmyst.MissingUserIdException
import com.norlador.dmyst.model.User
import com.norlador.dmyst.services.CollectionKey
import com.norlador.dmyst.services.FirestoreService
import com.norlador.dmyst.services.GlobalDataService
import com.norlador.dmyst.services.PRNotificationService
import com.norlador.dmyst.services.PurchaseService
import com.norlador.dmyst.services.auth.AppleAuthProvider
import com.norlador.dmyst.services.auth.AuthProvider
import com.norlador.dmyst.services.auth.AuthService
import com.norlador.dmyst.services.auth.GoogleAuthProvider
import com.norlador.dmyst.utils.Utils
import com.norlador.dmyst.utils.WeakRefDelegate

class LoginViewModel(
    private val authService: AuthService,
    private val firestoreService: FirestoreService,
    private val globalDataService: GlobalDataService,
    private val purchaseService: PurchaseService
) : ViewModel() {
    interface ActionListener {
        fun onSignInSuccess()
        fun onSignInFailed(ex: Exception)
    }

    /**
     * The listener is held through WeakRefDelegate and always called with ?., so a missing
     * listener gets no callback and causes no error.
     */
    private var actionListener: ActionListener? by WeakRefDelegate(null)

    /**
     * Kept so that the activity result can resume the Google sign-in that is waiting for it.
     */
    private var googleAuthProvider: GoogleAuthProvider? = null

    fun setListener(listener: ActionListener) {
        actionListener = listener
    }

    suspend fun signInForGoogle(activity: Activity) {
        val provider = GoogleAuthProvider(activity)
        // The provider is stored before signIn starts, so a result that arrives during the wait
        // finds this provider.
        googleAuthProvider = provider
        signIn(provider)
    }

    suspend fun signInForApple(activity: Activity) {
        // The Apple provider is not kept, so handleGoogleLoginResult never reaches it.
        signIn(AppleAuthProvider(activity))
    }

    suspend fun handleGoogleLoginResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Does nothing if no Google sign-in has started in this view model.
        googleAuthProvider?.signInResult(requestCode, resultCode, data)
    }

    /**
     * A first sign-in creates the user document with the name the provider gave.
     */
    private suspend fun signIn(provider: AuthProvider) {
        try {
            authService.signIn(provider)
            // A sign-in that ends without a Firebase user becomes MissingUserIdException and is
            // reported as a failure.
            val firebaseUser = authService.firebaseUser ?: throw MissingUserIdException()
            if (!firestoreService.doesUserExist(firebaseUser.uid)) {
                // The document is written only when doesUserExist is false, so a later sign-in
                // leaves an existing user document's fields as they are.
                val user = User(firebaseUser, Utils.timestamp(), authService.name, null, null)
                firestoreService.add(CollectionKey.USERS, firebaseUser.uid, user)
            }
            // Success is reported only once the user document exists and finalizeLogin has
            // returned.
            finalizeLogin()
            actionListener?.onSignInSuccess()
        } catch (ex: Exception) {
            handleFailure(ex)
        }
    }

    suspend fun restorePreviousLogin(): Boolean {
        // Only checks for a current Firebase user; it does not run finalizeLogin.
        return authService.firebaseUser != null
    }

    /**
     * Loads the groups and selection, logs in to purchases and refreshes the push token.
     */
    suspend fun finalizeLogin() {
        globalDataService.setup()
        purchaseService.initialize()
        PRNotificationService.keepTokenUpdated()
    }

    fun handleFailure(ex: Exception) {
        actionListener?.onSignInFailed(ex)
    }

    suspend fun logoutForFailure(context: Context) {
        // Signs out of Firebase first, then runs the Google provider's own logout on a new
        // provider built from context.
        FirebaseAuth.getInstance().signOut()
        GoogleAuthProvider(context).logout()
    }
}
