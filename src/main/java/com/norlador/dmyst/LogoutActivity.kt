/*
 * Signs the user out as soon as this screen is created, running the whole teardown in one
 * coroutine tied to the activity's lifecycle. In order, it unregisters the push token, logs out
 * global data, deletes the current user's local files, runs the subclass hook, then signs out of
 * Firebase and Google and resets purchases and settings. It finishes by opening the login screen
 * in a fresh task.
 */
package com.norlador.dmyst

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.norlador.dmyst.services.FileService
import com.norlador.dmyst.services.GlobalDataService
import com.norlador.dmyst.services.PRNotificationService
import com.norlador.dmyst.services.PurchaseService
import com.norlador.dmyst.services.SettingsService
import com.norlador.dmyst.services.auth.AuthService
import com.norlador.dmyst.services.auth.GoogleAuthProvider
import com.norlador.dmyst.utils.Settings
import com.norlador.dmyst.utils.styleTheme
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Open so that subclasses can override beforeSignOut to add their own teardown.
 */
open class LogoutActivity : AppCompatActivity() {
    private val globalDataService by inject<GlobalDataService>()
    private val fileService by inject<FileService>()
    private val authService by inject<AuthService>()
    private val purchaseService by inject<PurchaseService>()
    private val settingsService by inject<SettingsService>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so that the layout set below is inflated with
        // it.
        styleTheme(R.style.Theme_Dmyst_Light_Plain, R.style.Theme_Dmyst_Dark_Plain)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delete)
        logoutAccount()
    }

    /**
     * Runs while the user is still signed in, after the device and local files are cleared.
     */
    protected open suspend fun beforeSignOut() {}

    private fun logoutAccount() {
        // lifecycleScope cancels this coroutine if the activity is destroyed, so the steps after
        // the current suspension point would not run.
        lifecycleScope.launch {
            PRNotificationService.unregisterPushToken()

            globalDataService.logout()

            // Remove the signed-in user's local files
            authService.firebaseUserId?.let {
                fileService.deleteTemp()
                fileService.getRootUserDirectory(it).deleteRecursively()
            }

            beforeSignOut()
            FirebaseAuth.getInstance().signOut()
            GoogleAuthProvider(this@LogoutActivity).logout()
            purchaseService.reset()
            Settings.logoutReset()
            settingsService.logoutReset()

            val intent = Intent(this@LogoutActivity, LoginActivity::class.java)
            // Together these flags clear the whole back stack, including this activity, so Back
            // cannot return to signed-in screens.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
    }
}
