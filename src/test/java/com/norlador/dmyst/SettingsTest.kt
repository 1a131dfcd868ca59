/*
 * Robolectric tests that drive the signed-in app from its drawer menu into the Settings dialog and
 * check that each row takes effect. The plan rows open the purchase guard, the security toggles
 * put content behind biometrics and FLAG_SECURE, and the theme controls change AppCompat night
 * mode. Link previews stop and resume fetching against a local HTTP server. Haptics, the keyboard
 * info dialog and the tablet sidebar layouts are covered too. The helpers find rows by section
 * container id and child index, so they depend on the order of rows in each section: tap serves
 * text rows and toggle serves toggle rows.
 */
package com.norlador.dmyst

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricViewModel
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.norlador.dmyst.dialogs.KeyboardInfoDialog
import com.norlador.dmyst.dialogs.PurchaseDialog
import com.norlador.dmyst.dialogs.SettingsDialog2
import com.norlador.dmyst.services.RouterService
import com.norlador.dmyst.services.SettingsService
import com.norlador.dmyst.services.ThemeMode
import com.norlador.dmyst.utils.Settings
import com.norlador.dmyst.views.settings.SettingsSingleLineTextRow
import com.norlador.dmyst.views.settings.SettingsSingleLineToggleRow
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * The night mode a theme test sets is static in AppCompatDelegate and would carry into the
     * next test. Stopping Koin lets the next test's application start its own container.
     */
    @After
    fun tearDown() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        stopKoin()
    }

    /**
     * Returns llMisc inside the menu fragment hosted in container id: drawerMenu by default,
     * frameMenu for the tablet sidebar. The !! fails the test if nothing is hosted there.
     */
    private fun menu(fm: FragmentManager, id: Int = R.id.drawerMenu) =
        fm.findFragmentById(id)!!.requireView().findViewById<ViewGroup>(R.id.llMisc)

    /** Menu profile row → Settings, on the screen the app routes to. */
    private fun openSettings(): Fragment {
        // Taken from RouterService so the lookup uses whichever fragment manager the app routed
        // the current screen into.
        val fm = KoinPlatform.getKoin().get<RouterService>().fragmentManager!!
        val misc = menu(fm)
        // The profile row is expected to be the last child of llMisc; any row added after it would
        // be clicked instead.
        misc.getChildAt(misc.childCount - 1).findViewById<View>(R.id.btnMenuItem).performClick()
        AppDriver.idle()
        // SettingsDialog2 is looked up by its class name as tag; if it is missing, the !! fails
        // here rather than in a later view lookup.
        return fm.findFragmentByTag(SettingsDialog2::class.java.name)!!
    }

    /**
     * section is a container id and i a child index. For example, row(settings, R.id.llApp, 2) is
     * the third row of llApp, which the expected texts list as "Disable link previews".
     */
    private fun row(dialog: Fragment, section: Int, i: Int) =
        dialog.requireView().findViewById<ViewGroup>(section).getChildAt(i)

    /**
     * The cast throws ClassCastException if the row is a toggle row, so tap only suits
     * SettingsSingleLineTextRow rows.
     */
    private fun tap(dialog: Fragment, section: Int, i: Int) {
        (row(dialog, section, i) as SettingsSingleLineTextRow).btnAction.performClick()
        AppDriver.idle()
    }

    /**
     * Does not idle afterwards; callers idle themselves where the effect must be visible.
     */
    private fun toggle(dialog: Fragment, section: Int, i: Int) =
        (row(dialog, section, i) as SettingsSingleLineToggleRow).toggle.performClick()

    /**
     * Runs the whole pause, stop, restart, start, resume sequence, so work done on start (such as
     * window flags) is applied again before the checks.
     */
    private fun restart(main: ActivityController<MainActivity>) = main.pause().stop().restart().start().resume().also { AppDriver.idle() }

    /** The items screen with its observers running (they start a second after it shows). */
    private fun itemsList(main: MainActivity): RecyclerView {
        // Two seconds of main-looper time is past the one-second delay before the list's observers
        // start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return main.findViewById(R.id.listView)
    }

    /**
     * Types into the input and submits. Ten idle passes give the chained asynchronous save and
     * list update time to settle.
     */
    private fun addItem(main: MainActivity, text: String) {
        main.findViewById<EditText>(R.id.editText).setText(text)
        main.findViewById<View>(R.id.btnSubmit).performClick()
        repeat(10) { AppDriver.idle() }
    }

    /**
     * The expected text lists fix both the labels and the row order of each section. The loop taps
     * rows 1 and 2 of llAccount, and each tap must open a PurchaseDialog. The dialog is closed
     * before the next tap, so the lookup finds the new one; a missing dialog makes the cast throw.
     */
    @Test
    fun settingsShowsSectionsAndPlanRowsOpenPurchaseGuard() {
        val main = AppDriver.signedIn().get()
        val settings = openSettings()
        val sections = listOf(R.id.llAccount, R.id.llApp, R.id.llSecurity).map { AppDriver.texts(settings.requireView().findViewById<View>(it)) }
        assertEquals(listOf("Profile", "Account", "Free plan", "Storage", "50mb"), sections[0])
        assertEquals(listOf("Color scheme", "System", "Keyboard", "Disable link previews"), sections[1])
        assertEquals(listOf("App lock", "Hide content in recent apps"), sections[2])
        for (i in 1..2) {
            tap(settings, R.id.llAccount, i)
            val guard = main.supportFragmentManager.findFragmentByTag(PurchaseDialog::class.java.name) as PurchaseDialog
            guard.closeDialog()
            AppDriver.idle()
        }
    }

    /**
     * Turning on security row 0 sets configBiometricEnabled. A fresh launch, followed to
     * MainActivity, must then show cstLock with a BiometricFragment attached.
     */
    @Test
    fun appLockCoversContentUntilAuthenticated() {
        AppDriver.signedIn()
        toggle(openSettings(), R.id.llSecurity, 0)
        assertTrue(Settings.configBiometricEnabled)

        val main = AppDriver.follow(AppDriver.launch().get(), MainActivity::class.java).get()
        val lock = main.findViewById<View>(R.id.cstLock)
        assertTrue(lock.isShown)
        assertNotNull(main.supportFragmentManager.findFragmentByTag("androidx.biometric.BiometricFragment"))
        val model = ViewModelProvider(main)[BiometricViewModel::class.java]
        // The callback the activity registered is read from BiometricViewModel's private field, so
        // the test can answer as the prompt would.
        val callback = BiometricViewModel::class.java.getDeclaredField("mClientCallback")
            .apply { isAccessible = true }.get(model) as BiometricPrompt.AuthenticationCallback
        // A failed attempt must leave the lock in place.
        callback.onAuthenticationFailed()
        AppDriver.idle()
        assertTrue(lock.isShown)
        // AuthenticationResult has one non-public constructor; it is built here with a null crypto
        // object and the biometric result type.
        val result = BiometricPrompt.AuthenticationResult::class.java.declaredConstructors.single()
            .apply { isAccessible = true }.newInstance(null, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC)
        callback.onAuthenticationSucceeded(result as BiometricPrompt.AuthenticationResult)
        AppDriver.idle()
        assertFalse(lock.isShown)
    }

    @Test
    fun hideContentSetsSecureFlagFromNextStart() {
        val main = AppDriver.signedIn()
        val settings = openSettings()
        // Kotlin's infix and binds tighter than !=, so this is (flags and FLAG_SECURE) != 0.
        fun secure() = main.get().window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0
        toggle(settings, R.id.llSecurity, 1)
        // The toggle alone does not change the live window; the flag is expected only after the
        // next start.
        assertFalse(secure())
        restart(main)
        assertTrue(secure())
        // Toggling again clears the setting, and after the next restart the flag is gone.
        toggle(settings, R.id.llSecurity, 1)
        restart(main)
        assertFalse(secure())
    }

    /**
     * Row 0 of llMisc is the theme row. Before the click it reads "Dark mode". After the click the
     * theme is DARK, night mode is MODE_NIGHT_YES, and the row offers "Light mode" with the sun
     * icon, which is checked through the drawable's source resource id.
     */
    @Test
    fun themeRowTogglesThemeWithLabelAndIcon() {
        val main = AppDriver.signedIn().get()
        val themeRow = menu(main.supportFragmentManager).getChildAt(0)
        assertEquals("Dark mode", themeRow.findViewById<TextView>(R.id.txtTitle).text)
        themeRow.findViewById<View>(R.id.btnMenuItem).performClick()
        AppDriver.idle()
        assertEquals(ThemeMode.DARK, Settings.theme)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals("Light mode", themeRow.findViewById<TextView>(R.id.txtTitle).text)
        assertEquals(R.drawable.sun, shadowOf(themeRow.findViewById<android.widget.ImageView>(R.id.imgIcon).drawable).createdFromResId)
    }

    @Test
    fun colorSchemePickerSetsTheme() {
        AppDriver.signedIn()
        // Each pass picks a different mode than the one before, so every pick is a real change.
        // mode.mode is the AppCompat night-mode constant the ThemeMode carries.
        for ((id, mode) in listOf(R.id.menuDark to ThemeMode.DARK, R.id.menuLight to ThemeMode.LIGHT, R.id.menuSystem to ThemeMode.SYSTEM_DEFAULT)) {
            // A theme change recreates the screens, which closes Settings; it is opened again each time.
            tap(openSettings(), R.id.llApp, 0)
            val popup = ShadowPopupMenu.getLatestPopupMenu()
            // The popup's item listener is invoked directly with the chosen item, as a real tap on
            // that item would do.
            shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(id))
            popup.dismiss()
            AppDriver.idle()
            assertEquals(mode, Settings.theme)
            assertEquals(mode.mode, AppCompatDelegate.getDefaultNightMode())
        }
    }

    @Test
    fun disablingLinkPreviewsHidesThemInTheList() {
        // Synchronized because the server's handler threads add paths while the test thread reads
        // them.
        val fetched = java.util.Collections.synchronizedList(mutableListOf<String>())
        // Port 0 lets the system pick a free port. /page serves a title and a description,
        // /missing answers 404 with no body (length -1), and /later records each requested path
        // before answering 404.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/page") { ex ->
                val body = "<html><head><title>Local page</title><meta name=\"description\" content=\"About it\"></head></html>".toByteArray()
                ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
            }
            createContext("/missing") { ex -> ex.sendResponseHeaders(404, -1); ex.close() }
            createContext("/later") { ex -> fetched.add(ex.requestURI.path); ex.sendResponseHeaders(404, -1); ex.close() }
            start()
        }
        // A link cell bound in a layout must not make the list reload in it (an uncaught exception on the main thread).
        val uncaught = mutableListOf<Throwable>()
        // Main-thread exceptions are collected instead of ending the run, then asserted empty. The
        // previous handler is restored in finally.
        val mainThread = Thread.currentThread()
        val handler = mainThread.uncaughtExceptionHandler
        mainThread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> uncaught.add(e) }
        try {
            val main = AppDriver.signedIn().get()
            val list = itemsList(main)
            val base = "http://127.0.0.1:${server.address.port}"
            // Pages that can't be read, or whose preview call fails (a mistyped port), are listed without a preview;
            // a readable one added after them still gets its own.
            for (link in listOf("http://127.0.0.1:8o80/notes", "http://unreachable.invalid/notes", "$base/missing", "$base/page")) addItem(main, link)
            repeat(20) { AppDriver.idle() }
            // Yields the texts of each shown llLinkPreview, so hidden preview views do not count.
            val previews = { AppDriver.views(list).filter { it.id == R.id.llLinkPreview && it.isShown }.map { AppDriver.texts(it) } }
            // Of the four links, only /page is readable, so exactly one preview with its title and
            // description is shown.
            assertEquals(listOf(listOf("Local page", "About it")), previews())
            assertTrue(AppDriver.texts(list).containsAll(listOf("http://unreachable.invalid/notes", "$base/missing", "$base/page")))
            val settings = openSettings()
            toggle(settings, R.id.llApp, 2)
            AppDriver.idle()
            // The toggle must reach SettingsService as well as hide every preview already shown.
            assertTrue(KoinPlatform.getKoin().get<SettingsService>().configLinkPreviewDisabled)
            assertTrue(previews().isEmpty())
            // Links added while previews are off are each fetched once when they are turned back on.
            for (link in listOf("$base/later/a", "$base/later/b")) addItem(main, link)
            toggle(settings, R.id.llApp, 2)
            repeat(20) { AppDriver.idle() }
            // Sorted because the order across server threads is not fixed. A repeated fetch would
            // show up as an extra entry.
            assertEquals(listOf("/later/a", "/later/b"), fetched.sorted())
            assertEquals(listOf<Throwable>(), uncaught)
        } finally {
            mainThread.uncaughtExceptionHandler = handler
            server.stop(0)
        }
    }

    @Test
    fun longPressVibratesUnlessHapticsDisabled() {
        val main = AppDriver.signedIn().get()
        val list = itemsList(main)
        addItem(main, "hello")
        val vibrator = shadowOf(main.getSystemService(Vibrator::class.java))
        fun longPress() {
            val now = SystemClock.uptimeMillis()
            (list.getChildAt(0) as ViewGroup).getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        Settings.hapticDisabled = true
        longPress()
        assertFalse(vibrator.isVibrating)
        // Backs out of what the first long press opened before the second one.
        main.onBackPressedDispatcher.onBackPressed()
        AppDriver.idle()
        Settings.hapticDisabled = false
        longPress()
        // With haptics enabled, the long press vibrates for 50 ms.
        assertEquals(50L, vibrator.milliseconds)
    }

    @Test
    fun keyboardInfoOpensInputMethodSettings() {
        val main = AppDriver.signedIn().get()
        // Row 1 of llApp is the Keyboard row, which opens KeyboardInfoDialog.
        tap(openSettings(), R.id.llApp, 1)
        val dialog = main.supportFragmentManager.findFragmentByTag(KeyboardInfoDialog::class.java.name)!!
        dialog.requireView().findViewById<View>(R.id.btnSettings).performClick()
        // The started intent is read from the application's shadow, where Robolectric records
        // activity starts.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS, intent.action)
    }

    @Test
    @Config(qualifiers = "sw600dp-w600dp-h960dp-port")
    fun narrowTabletRecentScreenKeepsTheMenuWithinReach() {
        val main = AppDriver.signedIn().get()
        // The screen is tall and narrow (portrait, 600dp wide) but counts as a tablet.
        AppDriver.tapMenu(main, "Recent")
        // Recent shows no menu button on tablets; the drawer is swiped open instead.
        assertFalse(main.findViewById<View>(R.id.btnNav).isShown)
        // The drawer must stay unlocked so that swiping can open it.
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, main.findViewById<DrawerLayout>(R.id.drawerLayout).getDrawerLockMode(GravityCompat.START))
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    fun tabletSidebarShowsMenuAndMinimizeHidesIt() {
        // In the wide landscape layout, the menu sits in the frameMenu sidebar rather than only in
        // the drawer.
        val main = AppDriver.signedIn().get()
        val sidebar = main.findViewById<View>(R.id.frameMenu)
        assertTrue(sidebar.isShown)
        // Row 1 of the sidebar menu toggles the sidebar; its label says which way it will go.
        val minimize = menu(main.supportFragmentManager, R.id.frameMenu).getChildAt(1)
        assertEquals("Collapse sidebar", minimize.findViewById<TextView>(R.id.txtTitle).text)
        minimize.findViewById<View>(R.id.btnMenuItem).performClick()
        AppDriver.idle()
        assertFalse(sidebar.isShown)
        // The hidden sidebar's menu now opens as the drawer, whose row expands it again.
        main.findViewById<View>(R.id.btnNav).performClick()
        AppDriver.idle()
        // With the sidebar hidden, the menu opens in drawerMenu, and the same row now reads
        // "Expand sidebar".
        val expand = menu(main.supportFragmentManager).getChildAt(1)
        assertEquals("Expand sidebar", expand.findViewById<TextView>(R.id.txtTitle).text)
        expand.findViewById<View>(R.id.btnMenuItem).performClick()
        AppDriver.idle()
        assertTrue(sidebar.isShown)
    }
}
