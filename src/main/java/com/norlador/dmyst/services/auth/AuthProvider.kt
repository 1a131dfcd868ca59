/*
 * Sign-in contract for the Apple and Google providers, and signIn may return null.
 */
package com.norlador.dmyst.services.auth

interface AuthProvider {
    suspend fun signIn(): AuthResult?
    suspend fun logout()
}
