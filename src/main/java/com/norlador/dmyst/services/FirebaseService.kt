/*
 * Initializes the default Firebase app from the given context on request.
 */
package com.norlador.dmyst.services

import android.content.Context
import com.google.firebase.FirebaseApp

class FirebaseService {
    fun initializeFirebase(context: Context) {
        FirebaseApp.initializeApp(context)
    }
}
