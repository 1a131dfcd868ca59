/*
 * Sets up app-wide state when the process starts. Koin starts first because every later step pulls
 * its services from Koin's root scope. Firebase is initialized before App Check installs its Play
 * Integrity provider, and Settings is initialized before SettingsService.setup runs. The theme is
 * applied last.
 */
package com.norlador.dmyst

import android.app.Application
import android.content.Context
import com.norlador.dmyst.services.FirebaseService
import com.norlador.dmyst.services.PRNotificationService
import com.norlador.dmyst.services.SettingsService
import com.norlador.dmyst.services.UiService
import com.norlador.dmyst.utils.PRAnalytics
import com.norlador.dmyst.utils.Settings
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.component.KoinComponent
import org.koin.core.context.startKoin

open class MainApplication : Application(), KoinComponent {
    companion object {
        /**
         * A lateinit property, so reading it before onCreate assigns it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var appContext: Context
    }

    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidLogger()
            androidContext(this@MainApplication)
            modules(sharedModules, viewModelModules)
        }

        // FirebaseAppCheck.getInstance below needs the default Firebase app, so Firebase must be
        // initialized first.
        getKoin().scopeRegistry.rootScope.get<FirebaseService>().initializeFirebase(this)

        // App Check
        val firebaseAppCheck = FirebaseAppCheck.getInstance()
        firebaseAppCheck.installAppCheckProviderFactory(PlayIntegrityAppCheckProviderFactory.getInstance())

        PRAnalytics.initialize()
        Settings.initializeSettings(this)
        getKoin().scopeRegistry.rootScope.get<SettingsService>().setup()
        PRNotificationService.createNotificationChannel(this)
        // This is assigned only after the steps above, so code they run cannot read appContext
        // yet.
        appContext = applicationContext

        getKoin().scopeRegistry.rootScope.get<UiService>().applyTheme()
    }
}
