/*
 * Hosts the app's main screen. On create it sets the theme and the status-bar icon style, inflates
 * the layout, and hands the fragment manager and drawer to RouterService. It then shows either a
 * forced-update screen or the items list, and on tablets it also places a group menu in the side
 * frame. Every onStart may raise a biometric lock, starts the global-data observers, runs upsell
 * and file cleanup, watches whether the account is alive and applies screen-capture protection;
 * onStop cancels the watchers. On tablets, screen width switches the menu between a fixed sidebar
 * and the drawer, and drawer callbacks keep the back handler and messaging events in step.
 */
package com.norlador.dmyst

import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.WindowCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import com.norlador.dmyst.databinding.ActivityMainBinding
import com.norlador.dmyst.fragments.ForceUpdateFragment
import com.norlador.dmyst.fragments.GroupMenuFragment
import com.norlador.dmyst.fragments.ItemsFragment
import com.norlador.dmyst.services.CleanupService
import com.norlador.dmyst.services.GlobalDataService
import com.norlador.dmyst.services.MessagingService
import com.norlador.dmyst.services.RouterService
import com.norlador.dmyst.services.ThemeMode
import com.norlador.dmyst.services.UiService
import com.norlador.dmyst.services.UpsellTrackingService
import com.norlador.dmyst.services.send
import com.norlador.dmyst.utils.RemoteConfigUtils
import com.norlador.dmyst.utils.Settings
import com.norlador.dmyst.utils.WeakRefDelegate
import com.norlador.dmyst.utils.dismissKeyboard
import com.norlador.dmyst.utils.getRs
import com.norlador.dmyst.utils.styleTheme
import com.norlador.dmyst.views.XmasDialogFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class MainActivity : AppCompatActivity(), DrawerLayout.DrawerListener {
    private lateinit var binding: ActivityMainBinding
    /**
     * Non-null only while a prompt is live; onStart reads it to avoid stacking prompts.
     */
    private var bioPrompt: BiometricPrompt? = null

    private val routerService: RouterService by inject()
    private val globalDataService: GlobalDataService by inject()
    private val messagingService: MessagingService by inject()
    private val upsellService: UpsellTrackingService by inject()
    private val cleanupService: CleanupService by inject()
    private val uiService: UiService by inject()

    /**
     * Collectors started by registerListeners in onStart; onStop cancels and clears them, so each
     * start runs exactly one account watcher.
     */
    private val jobs = mutableSetOf<Job>()
    /**
     * Held weakly and set only on tablets, so on phones it stays null and the safe call in
     * updateOnConfigChange does nothing.
     */
    private var groupMenuFragment by WeakRefDelegate<GroupMenuFragment>(null)
    /**
     * Created disabled so back presses take the default path; the drawer callbacks enable it only
     * while the drawer is open.
     */
    private val onCloseDrawerBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            closeDrawer()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and before the layout is inflated, as does enableEdgeToEdge,
        // so the window setup precedes view creation.
        styleTheme(R.style.Theme_Dmyst_Light, R.style.Theme_Dmyst_Dark)
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // If tablet
        if (routerService.isTablet()) {
            // make the status icons based on status bar theme mode
            WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = uiService.getCurrentSystemTheme() == ThemeMode.LIGHT
        }
        // Else: Force status icons to light on phones
        else {
            WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = false
        }

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must run before any setContent call below, which place fragments into activityContent by
        // default.
        routerService.initialize(supportFragmentManager, R.id.activityContent, binding.drawerLayout)

        // The returned task is not awaited, so the next check sees only values already active;
        // onResume repeats the check after a later fetch.
        FirebaseRemoteConfig.getInstance().fetchAndActivate()

        if (RemoteConfigUtils.shouldShowMinVersion()) {
            routerService.setContent(ForceUpdateFragment.newInstance(), false)
            // Returning here skips the items list, the tablet menu, the unlock listener, the
            // drawer listener and back callback registration; onStart still runs afterwards.
            return
        }

        routerService.setContent(ItemsFragment.newInstance(), false)
        // The seasonal greeting is switched on from Remote Config, as the minimum version is above.
        if (FirebaseRemoteConfig.getInstance().getString("xmas") == "true") XmasDialogFragment().show(supportFragmentManager, null)

        if (routerService.isTablet()) {
            // The override puts the menu in frameMenu rather than the main content container, and
            // the reference is kept for sidebar row refreshes.
            val fragment = GroupMenuFragment()
            routerService.setContent(
                fragment,
                false,
                overrideContentId = R.id.frameMenu,
            )
            groupMenuFragment = fragment
        }

        // llUnlock is nullable because it exists only in some layout variants; a tap starts a
        // fresh prompt.
        binding.llUnlock?.setOnClickListener(::onTapUnlockClicked)

        binding.drawerLayout.addDrawerListener(this)
        onBackPressedDispatcher.addCallback(this, onCloseDrawerBackPressedCallback)
    }

    /**
     * Hides the sidebar and locks the drawer closed, so the menu is reachable by neither; a later
     * updateOnConfigChange on resume or rotation can show it again.
     */
    fun hideAppBarLayout() {
        binding.frameMenu?.visibility = View.GONE
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    private fun onTapUnlockClicked(view: View) {
        showBioPrompt()
    }

    override fun onStart() {
        super.onStart()

        // A live prompt is skipped, so returning from the prompt's own system dialog does not
        // stack a second one; the error and success callbacks clear bioPrompt so the next start
        // can prompt again.
        if (bioPrompt == null && Settings.configBiometricEnabled) {
            showBioPrompt()
        }

        // Essential global data
        globalDataService.startEssentialObservers()

        upsellService.process()
        cleanupService.cleanupFiles()

        registerListeners()
        updateScreenSecurity()
    }

    private fun showBioPrompt() {
        // The lock overlay stays up until a success; an error clears bioPrompt but leaves the
        // overlay, so the user must tap unlock or restart to try again.
        binding.cstLock?.visibility = View.VISIBLE

        // Main-thread executor, because the callbacks change views.
        val executor = ContextCompat.getMainExecutor(this)

        val bioPromptCallback: BiometricPrompt.AuthenticationCallback = object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                bioPrompt = null
            }

            // A single failed attempt keeps the reference: the system prompt stays on screen for
            // another try.
            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                binding.cstLock?.visibility = View.GONE
                bioPrompt = null
            }
        }

        // setDeviceCredentialAllowed(true) lets the device PIN, pattern or password stand in for
        // biometrics.
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle("Dmyst")
            .setDescription(R.string.biometric_authenticate_access.getRs().string())
            .setDeviceCredentialAllowed(true)
            .build()

        bioPrompt = BiometricPrompt(this, executor, bioPromptCallback).apply {
            authenticate(promptInfo)
        }
    }

    /**
     * Adds one more collector per call, so it must stay paired with unregisterListeners in onStop.
     */
    private fun registerListeners() {
        jobs.add(
            lifecycleScope.launch {
                // collect suspends until the job is cancelled; every false value sends the user to
                // logout.
                globalDataService.userIsAlive.collect { isAlive ->
                    if (!isAlive) handleDeadAccount()
                }
            },
        )
    }

    private fun unregisterListeners() {
        jobs.forEach { it.cancel() }
        jobs.clear()
    }

    private fun handleDeadAccount() {
        closeDrawer()
        startActivity(
            Intent(
                this,
                LogoutActivity::class.java,
            ).also {
                // CLEAR_TASK needs NEW_TASK; together they end every activity in the task, so back
                // cannot return here.
                it.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            },
        )
    }

    override fun onResume() {
        super.onResume()

        // Width or Settings.forceSidebarMinimize may have changed while away, so the sidebar
        // layout is reapplied on each resume.
        updateOnConfigChange(resources.configuration)

        // After each fetch completes, the minimum-version check runs again and can replace
        // whatever content is showing with the forced-update screen.
        FirebaseRemoteConfig.getInstance().fetch().addOnCompleteListener {
            if (RemoteConfigUtils.shouldShowMinVersion()) {
                routerService.setContent(ForceUpdateFragment.newInstance(), false)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops the account watcher so no logout navigation starts while the activity is stopped.
        unregisterListeners()
        globalDataService.closeAllListeners()
    }

    /**
     * Applies the setting in both directions, so calling it after the setting changes takes effect
     * without a restart; FLAG_SECURE blocks screenshots and screen recording of the window.
     */
    fun updateScreenSecurity() {
        if (Settings.configScreenSecurityEnabled) {
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE,
            )

            // On Android 13, we can disable screenshots in Recents explicitly
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                setRecentsScreenshotEnabled(false)
            }
        } else {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                setRecentsScreenshotEnabled(true)
            }
        }
    }

    /**
     * Phones return at once; the isInitialized check guards calls that arrive before onCreate has
     * set the binding. Example: 800dp wide with no forced minimize shows the sidebar and locks the
     * drawer; 600dp hides it and unlocks the drawer.
     */
    fun updateOnConfigChange(config: Configuration?) {
        if (!routerService.isTablet()) return
        if (!::binding.isInitialized) return

        if (binding.frameMenu != null && config != null) {
            // Widths of 640dp or more show the sidebar unless the user forced it minimized, with the
            // drawer locked closed; otherwise the sidebar is hidden and the drawer holds the menu.
            if (config.screenWidthDp >= 640 && !Settings.forceSidebarMinimize) {
                binding.frameMenu?.visibility = View.VISIBLE
                binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            } else {
                binding.frameMenu?.visibility = View.GONE
                binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }

            // Lets the menu refresh its sidebar row after the mode switch.
            groupMenuFragment?.updateSidebarRow()

            // emit suspends, so it runs in a coroutine; the value is a bare signal sent on every
            // call.
            lifecycleScope.launch { messagingService.splitViewChanged.emit(true) }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateOnConfigChange(newConfig)
    }

    private fun closeDrawer() {
        binding.drawerLayout.closeDrawer(GravityCompat.START)
    }

    /**
     * recreate runs onCreate again, so styleTheme is applied anew after the flag flips.
     */
    fun changeTheme() {
        Settings.isLightTheme = !Settings.isLightTheme
        recreate()
    }

    // region DrawerListener
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

    override fun onDrawerOpened(drawerView: View) {
        onCloseDrawerBackPressedCallback.isEnabled = true
    }

    override fun onDrawerClosed(drawerView: View) {
        onCloseDrawerBackPressedCallback.isEnabled = false
    }

    /**
     * Settling while the drawer is not yet fully open covers it animating open. At that point
     * subscribers are notified and the keyboard is hidden so it does not cover the menu.
     */
    override fun onDrawerStateChanged(newState: Int) {
        if (newState == DrawerLayout.STATE_SETTLING) {
            if (!binding.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                lifecycleScope.launch { messagingService.drawerOpened.send() }
                dismissKeyboard()
            }
        }
    }
    // endregion DrawerListener
}
