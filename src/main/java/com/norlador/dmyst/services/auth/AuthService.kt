/*
 * Reads the current user from FirebaseAuth on every access. The display name comes from the last
 * AuthResult stored by signIn.
 */
package com.norlador.dmyst.services.auth

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser

class AuthService {
    val firebaseUser: FirebaseUser?
        get() = FirebaseAuth.getInstance().currentUser

    val firebaseUserId: String?
        get() = firebaseUser?.uid

    // The same values in their getter call forms.
    @JvmName("firebaseUserFn")
    fun getFirebaseUser() = firebaseUser

    @JvmName("firebaseUserIdFn")
    fun getFirebaseUserId() = firebaseUserId

    /**
     * Null until signIn finishes, and null again if a provider returns null, so name is then null
     * too.
     */
    private var authResult: AuthResult? = null

    val name: String?
        get() = authResult?.name

    suspend fun signIn(authProvider: AuthProvider) {
        authResult = authProvider.signIn()
    }
}
