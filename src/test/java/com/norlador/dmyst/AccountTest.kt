/*
 * Robolectric tests of the account flows, driven through the real screens. They cover the login
 * screen's links, logging out, forced logout when the user document is missing, deleting the
 * account, editing the profile and the forced update screen. AppDriver launches the app, signs in,
 * waits for pending work and follows one activity to the next. The private helpers here walk the
 * drawer menu to the profile screen, confirm dialogs and check that login is shown with no one
 * signed in. Each test checks the stored Firestore documents and files as well as what the screens
 * show.
 */
package com.norlador.dmyst

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.content.FileProvider
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.norlador.dmyst.dialogs.ProfileDialog
import com.norlador.dmyst.dialogs.SettingsDialog2
import com.norlador.dmyst.fragments.ForceUpdateFragment
import com.norlador.dmyst.views.settings.SettingsSingleLineTextRow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * Clears the remote config defaults that newerMinVersionShowsUpdateScreenAndLocksMenu sets,
     * and stops Koin so the next test starts with a new dependency graph.
     */
    @After
    fun tearDown() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap())
        stopKoin()
    }

    /**
     * Reads Task.result directly, so callers let pending work finish first.
     */
    private fun userDoc(uid: String) = FirebaseFirestore.getInstance().collection("users").document(uid).get().result

    /**
     * Each call takes the next intent the application started, so successive calls return
     * successive intents.
     */
    private fun nextView(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** Menu profile row → Settings → Profile row: the profile screen. */
    private fun openProfile(main: MainActivity): ProfileDialog {
        val misc = main.supportFragmentManager.findFragmentById(R.id.drawerMenu)!!.requireView().findViewById<ViewGroup>(R.id.llMisc)
        // The profile entry is the last row of the menu's llMisc section. Each click is followed
        // by AppDriver.idle so the dialog fragment has been added before it is looked up by its
        // class-name tag.
        misc.getChildAt(misc.childCount - 1).findViewById<View>(R.id.btnMenuItem).performClick()
        AppDriver.idle()
        val settings = main.supportFragmentManager.findFragmentByTag(SettingsDialog2::class.java.name)!!
        (section(settings, R.id.llAccount).getChildAt(0) as SettingsSingleLineTextRow).btnAction.performClick()
        AppDriver.idle()
        return main.supportFragmentManager.findFragmentByTag(ProfileDialog::class.java.name) as ProfileDialog
    }

    private fun section(dialog: Fragment, id: Int) = dialog.requireView().findViewById<ViewGroup>(id)

    /**
     * Presses the positive button of the latest alert dialog; the logout and delete rows both ask
     * for confirmation.
     */
    private fun confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppDriver.idle()
    }

    private fun assertLoginShown(from: android.app.Activity): LoginActivity {
        // Also checks that Firebase has no current user, so the test fails if the login screen
        // shows over a live session.
        val login = AppDriver.follow(from, LoginActivity::class.java).get()
        assertTrue(login.findViewById<View>(R.id.btnSignInGoogle).isShown)
        assertNull(FirebaseAuth.getInstance().currentUser)
        return login
    }

    /** Online, types a note and picks a file from the "+" menu; the picker answers while the screen is away. */
    private fun saveNoteAndFile(screen: ActivityController<MainActivity>) {
        val main = screen.get()
        // The network is switched on and given time before the note is submitted, so both the note
        // and the file are saved online.
        AppDriver.network(main, true)
        AppDriver.settle(2000)
        main.findViewById<EditText>(R.id.editText).setText("Locker code 4471")
        main.findViewById<View>(R.id.btnSubmit).performClick()
        main.findViewById<View>(R.id.btnAddContent).performClick()
        // The "+" button opens a popup menu. Its File item is chosen through the popup's click
        // listener, then the popup is dismissed.
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.menuFile))
        popup.dismiss()
        // A file whose text is a PDF header line is written into the app's external files folder
        // and offered to the app through the FileProvider authority.
        val file = File(main.getExternalFilesDir(null), "lease.pdf").apply { writeText("%PDF-1.4") }
        val picked = Intent().setData(FileProvider.getUriForFile(main, "com.norlador.dmyst.provider", file))
        // The picker request is taken before pausing, because receiveResult needs its intent.
        val request = shadowOf(main).nextStartedActivityForResult
        // The result reaches a stopped activity; restarting and resuming it then lets the file be
        // saved.
        screen.pause().stop()
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, picked)
        screen.restart().resume()
        // Waits for the file to be saved; the delete-account test expects two item documents after
        // this.
        AppDriver.settle(2500)
    }

    @Test
    fun termsAndPrivacyOpenTheirLinks() {
        // Without a signed-in user, the launch shows the login screen, which holds both links.
        val login = AppDriver.launch().get()
        login.findViewById<View>(R.id.btnTerms).performClick()
        // Action and data are compared as one pair, so a failure shows both.
        assertEquals(Intent.ACTION_VIEW to "https://app.example/terms.html", nextView().let { it.action to it.dataString })
        login.findViewById<View>(R.id.btnPolicy).performClick()
        assertEquals("https://app.example/privacy.html", nextView().dataString)
    }

    @Test
    fun logoutClearsTheAccountAndShowsLogin() {
        val main = AppDriver.signedIn().get()
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // A folder named after the uid is created in filesDir so the test can check that logout
        // removes it.
        val userDir = File(main.filesDir, uid).apply { mkdirs() }
        val profile = openProfile(main)
        (section(profile, R.id.llLogout).getChildAt(0) as SettingsSingleLineTextRow).btnAction.performClick()
        confirm()
        // Confirming leads from MainActivity to LogoutActivity, which then hands over to the login
        // screen.
        val logout = AppDriver.follow(main, LogoutActivity::class.java)
        assertFalse(userDir.exists())
        assertLoginShown(logout.get())
        // A later resume of the logout screen must not run the sequence again (it would crash signed out).
        val thread = Thread.currentThread()
        // The thread's handler is swapped to catch anything thrown while the logout screen
        // resumes, and restored before the assertion so a failing test cannot leave it in place.
        val handler = thread.uncaughtExceptionHandler
        var crash: Throwable? = null
        thread.setUncaughtExceptionHandler { _, e -> crash = e }
        logout.pause().resume()
        AppDriver.idle()
        thread.uncaughtExceptionHandler = handler
        assertNull(crash)
    }

    @Test
    fun vanishedUserDocumentLogsOut() {
        val main = AppDriver.signedIn().get()
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // Deleting the user document while signed in must by itself send the app through
        // LogoutActivity to login.
        FirebaseFirestore.getInstance().collection("users").document(uid).delete()
        AppDriver.idle()
        assertLoginShown(AppDriver.follow(main, LogoutActivity::class.java).get())
    }

    @Test
    fun startSignedInWithoutUserDocumentLogsOutAndTheNextSignInWorks() {
        // Signed in, but the user document is not there: the start's last-login update is refused.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("ada@localhost", null))
        // The user is signed in before launch, so the first screen hands over to MainActivity,
        // which then moves to LogoutActivity and login.
        val main = AppDriver.follow(AppDriver.launch().get(), MainActivity::class.java).get()
        // Signing in again from that login screen must give a working MainActivity, checked by
        // saving a text and seeing it shown.
        val again = AppDriver.signInWithGoogle(assertLoginShown(AppDriver.follow(main, LogoutActivity::class.java).get())).get()
        AppDriver.addText(again, "after the new sign-in")
        assertTrue(AppDriver.texts(again).contains("after the new sign-in"))
    }

    @Test
    fun deleteAccountRemovesUserAndAllTheirDataAndShowsLogin() {
        val screen = AppDriver.signedIn()
        val main = screen.get()
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        saveNoteAndFile(screen)
        // The stored copy of the picked file sits under a folder named after the uid. Both it and
        // the two item documents are checked before deletion, so their absence afterwards shows
        // they were removed.
        val stored = File(main.filesDir, "storage-standin/$uid")
        val items = FirebaseFirestore.getInstance().collection("items").document(uid).collection("values")
        assertEquals(2, items.get().result.documents.size)
        assertTrue(stored.exists())
        val profile = openProfile(main)
        (section(profile, R.id.llDelete).getChildAt(0) as SettingsSingleLineTextRow).btnAction.performClick()
        confirm()
        // After confirmation the app passes through DeleteAccountActivity to login; by then the
        // user document, every item and the stored folder must be gone.
        val login = assertLoginShown(AppDriver.follow(main, DeleteAccountActivity::class.java).get())
        assertFalse(userDoc(uid).exists())
        assertTrue(items.get().result.documents.isEmpty())
        assertFalse(stored.exists())

        // The same account signs in again to an empty store.
        val again = AppDriver.signInWithGoogle(login).get()
        // Gives the new sign-in time to load before the screens are read.
        AppDriver.settle(2000)
        // The same Google account gets the same uid back, so the empty screens show that the old
        // data was deleted, not hidden under a new account.
        assertEquals(uid, FirebaseAuth.getInstance().currentUser!!.uid)
        val shown = AppDriver.texts(again)
        assertFalse(shown.toString(), shown.contains("Locker code 4471") || shown.contains("lease.pdf"))
        val menu = again.supportFragmentManager.findFragmentById(R.id.drawerMenu)!!.requireView()
        // The menu's item counter starts from 0 again, and signing in again does not recreate the
        // userStorage document.
        assertTrue(AppDriver.texts(menu).contains("0 of 20 items"))
        assertFalse(FirebaseFirestore.getInstance().collection("userStorage").document(uid).get().result.exists())
    }

    @Test
    fun editProfileSavesOnlyAfterAChange() {
        val main = AppDriver.signedIn().get()
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val profile = openProfile(main)
        val rows = section(profile, R.id.llProfile)
        val saveBar = profile.baseBinding.llRightBtns
        // The save bar has no buttons until a field changes.
        assertEquals(0, saveBar.childCount)
        rows.getChildAt(0).findViewById<EditText>(R.id.editText).setText("Ada")
        // Row 0 holds the name and row 3 the gender; row 2 opens the birth date picker through its
        // dummyClick view.
        rows.getChildAt(3).findViewById<EditText>(R.id.editText).setText("f")
        rows.getChildAt(2).findViewById<View>(R.id.dummyClick).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // The picker's month is zero-based, so (2000, 2, 5) is 5 March 2000, stored as
            // "2000-03-05T00:00:00Z".
            updateDate(2000, 2, 5)
            getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        }
        AppDriver.idle()
        assertEquals(listOf("Save"), AppDriver.texts(saveBar))
        saveBar.getChildAt(0).performClick()
        AppDriver.idle()
        val doc = userDoc(uid)
        assertEquals(listOf("Ada", "f", "2000-03-05T00:00:00Z"), listOf("name", "gender", "birthDate").map { doc.data!![it] })
        // Saving removes the Save button again until the next change.
        assertEquals(0, saveBar.childCount)

        // An empty name is stored as no name; the menu then shows the plain Profile label.
        section(profile, R.id.llProfile).getChildAt(0).findViewById<EditText>(R.id.editText).setText("")
        // Clearing the name counts as a change, so the Save button is there again to press.
        saveBar.getChildAt(0).performClick()
        AppDriver.idle()
        assertNull(userDoc(uid).data!!["name"])
        assertEquals("f", userDoc(uid).data!!["gender"])
        val menu = main.supportFragmentManager.findFragmentById(R.id.drawerMenu)!!.requireView()
        assertTrue(AppDriver.texts(menu).contains("Profile"))
    }

    @Test
    fun newerMinVersionShowsUpdateScreenAndLocksMenu() {
        // Set before launch so the app's start reads it; tearDown clears it again.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("minVersion" to "9.0"))
        val main = AppDriver.signedIn().get()
        val content = main.supportFragmentManager.findFragmentById(R.id.activityContent)
        assertTrue(content is ForceUpdateFragment)
        val drawer = main.findViewById<DrawerLayout>(R.id.drawerLayout)
        // The drawer is locked closed, so the menu cannot be opened over the update screen.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(androidx.core.view.GravityCompat.START))
        main.findViewById<View>(R.id.btnContinue).performClick()
        // Continue opens the app's store listing, found by its package name.
        assertEquals("https://play.google.com/store/apps/details?id=com.norlador.dmyst", nextView().dataString)
    }
}
