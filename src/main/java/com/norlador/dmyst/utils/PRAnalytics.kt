/*
 * Sends app events and screen views to Firebase Analytics through one shared instance. initialize
 * must run before log or logScreen, because reading the lateinit field earlier throws.
 */
package com.norlador.dmyst.utils

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase

object PRAnalytics {
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    fun initialize() {
        firebaseAnalytics = Firebase.analytics
    }

    fun log(event: PREvent) {
        // PREvent does not override toString, so the constant's name becomes the event name; e.g.
        // PREvent.addText is logged as "addText" with platform set to android.
        val name = event.toString()
        val bundle = Bundle()
        bundle.putString("platform", "android")
        firebaseAnalytics.logEvent(name, bundle)
    }

    fun logScreen(name: String) {
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, name)
            param(FirebaseAnalytics.Param.SCREEN_CLASS, name)
        }
    }
}
