/*
 * Pairs a Firebase user with a display name, either of which may be null.
 */
package com.norlador.dmyst.services.auth

import com.google.firebase.auth.FirebaseUser

class AuthResult(val user: FirebaseUser?, val name: String?)
