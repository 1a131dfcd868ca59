/*
 * Robolectric tests of where a launch lands. Signed out, LoginActivity shows both sign-in buttons.
 * Google or Apple sign-in, and a second launch while signed in, must each reach MainActivity with
 * ItemsFragment in activityContent showing "All items". AppDriver.follow takes the activity that
 * started the next screen and the class expected.
 */
package com.norlador.dmyst

import android.view.View
import com.norlador.dmyst.fragments.ItemsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    private fun assertItemsScreen(main: MainActivity) {
        val fragment = main.supportFragmentManager.findFragmentById(R.id.activityContent)
        assertTrue(fragment is ItemsFragment)
        assertTrue(AppDriver.texts(main).contains("All items"))
    }

    @Test
    fun signedOutStartShowsLoginScreen() {
        val login = AppDriver.launch().get()
        assertEquals(LoginActivity::class.java, login.javaClass)
        assertTrue(login.findViewById<View>(R.id.btnSignInGoogle).isShown)
        assertTrue(login.findViewById<View>(R.id.btnSignInApple).isShown)
    }

    @Test
    fun googleSignInReachesItemsScreen() {
        assertItemsScreen(AppDriver.signedIn().get())
    }

    @Test
    fun appleSignInReachesItemsScreen() {
        val login = AppDriver.launch().get()
        login.findViewById<View>(R.id.btnSignInApple).performClick()
        AppDriver.idle()
        assertItemsScreen(AppDriver.follow(login, MainActivity::class.java).get())
    }

    @Test
    fun secondStartWhileSignedInGoesStraightToItems() {
        AppDriver.signedIn()
        // The second launch opens the launcher entry again, which must forward to MainActivity
        // without signing in.
        val login = AppDriver.launch().get()
        assertItemsScreen(AppDriver.follow(login, MainActivity::class.java).get())
    }
}
