/*
 * Drives the in-app browser under Robolectric. openBrowser signs in, creates and selects a group,
 * and opens the browser from the items screen's add-content menu. Each test then types into the
 * address bar, fakes a WebView hit, or writes to the clipboard. Saved items are read back from
 * FirestoreService by the selected group's uid, so openBrowser must run before saved(). Clipboard
 * capture is gated on premium, and one test buys premium through Purchases.approvePurchases before
 * switching capture on.
 */
package com.norlador.dmyst

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import com.norlador.dmyst.dialogs.PurchaseDialog
import com.norlador.dmyst.model.Group
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.services.CollectionKey
import com.norlador.dmyst.services.FirestoreService
import com.norlador.dmyst.services.GlobalDataService
import com.norlador.dmyst.services.PurchaseService
import com.norlador.dmyst.services.auth.AuthService
import com.norlador.dmyst.views.BrowserActivity
import com.revenuecat.purchases.Purchases
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.mp.KoinPlatform
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowWebView
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BrowserTest {

    /**
     * A getter, so each use reads the current global Koin instance instead of one captured when
     * the test class is built.
     */
    private val koin get() = KoinPlatform.getKoin()
    /**
     * Set by openBrowser. saved() queries by its uid, so calling saved() before openBrowser throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var group: Group

    /**
     * Signed in (with Apple: the stand-in keeps purchases per account for the whole run, so the Google
     * account of the other tests stays free) with a group selected, the browser opened from the
     * add-content menu of the items screen.
     */
    private fun openBrowser(): ActivityController<BrowserActivity> {
        val login = AppDriver.launch().get()
        login.findViewById<View>(R.id.btnSignInApple).performClick()
        AppDriver.idle()
        val main = AppDriver.follow(login, MainActivity::class.java).get()
        // The group is stored in Firestore and then selected, with an idle after each step so the
        // selection sees the stored group.
        group = Group(koin.get<AuthService>().firebaseUserId!!, "Web")
        runBlocking { koin.get<FirestoreService>().addGroup(group) }
        AppDriver.idle()
        koin.get<GlobalDataService>().updateSelectedGroup(group)
        AppDriver.idle()
        main.findViewById<View>(R.id.btnAddContent).performClick()
        // Acts on the most recent popup menu, which is the one btnAddContent just opened, and
        // picks its browser entry.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.menuBrowser, 0)
        return AppDriver.follow(main, BrowserActivity::class.java)
    }

    /**
     * Returns the URL the shadow WebView last loaded, so callers can see what address the browser
     * made of the typed text.
     */
    private fun go(browser: BrowserActivity, typed: String): String? {
        val bar = browser.findViewById<EditText>(R.id.addressBar)
        bar.setText(typed)
        bar.onEditorAction(EditorInfo.IME_ACTION_GO)
        return shadowOf(browser.findViewById<WebView>(R.id.webView)).lastLoadedUrl
    }

    /** Copies text as a page's copy action does, once the browser's one-second burst guard has passed. */
    private fun copy(browser: BrowserActivity, text: String) {
        // Advancing the main looper by two seconds moves past the one-second window, so
        // consecutive copies in one test are not merged into a burst.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        (browser.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("", text))
        AppDriver.idle()
    }

    /**
     * Sorted content of every item owned by the group, so assertions do not depend on query order.
     */
    private fun saved() = runBlocking {
        koin.get<FirestoreService>().query(CollectionKey.ITEMS, "owner", group.uid, Item::class.java)
    }.map { it.content }.sorted()

    @Test
    fun browserLoadsAnAddressOrASearch() {
        val browser = openBrowser().get()
        assertTrue(AppDriver.texts(browser).contains("Type an address above to start browsing."))
        assertEquals("https://example.com", go(browser, "example.com"))
        assertEquals("https://www.google.com/search?q=red+apples", go(browser, "red apples"))
        assertEquals("https://www.google.com/search?q=red+apples", browser.findViewById<EditText>(R.id.addressBar).text.toString())
    }

    @Test
    fun failedImageCopyCopiesNothingAndSaysSo() {
        val browser = openBrowser().get()
        go(browser, "example.com")
        val web = browser.findViewById<WebView>(R.id.webView)
        // The image points at port 9 on loopback, where nothing is expected to answer, so copying
        // it fails.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "http://127.0.0.1:9/pic.png"))
        web.showContextMenu()
        val menu = ShadowAlertDialog.getLatestAlertDialog()
        shadowOf(menu).clickOnItem(0)
        // Polls at most 50 times and idles only while cstMessage is shown, so the wait ends as
        // soon as the failed copy finishes.
        repeat(50) { if (browser.findViewById<View>(R.id.cstMessage).isShown) AppDriver.idle(5) }
        val clipboard = browser.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(null, clipboard.primaryClip)
        assertTrue(AppDriver.texts(ShadowAlertDialog.getLatestAlertDialog().window!!.decorView).contains("Oops! That didn't work. Please try again."))
    }

    @Test
    fun clipboardCaptureIsPremiumAndSavesWhatIsCopied() {
        val controller = openBrowser()
        val browser = controller.get()
        // Without premium, the toggle opens the PurchaseDialog instead of starting to watch, so
        // the copy below is not saved.
        val toggle = browser.findViewById<View>(R.id.btnToggle)
        toggle.performClick()
        AppDriver.idle()
        val guard = browser.supportFragmentManager.fragments.filterIsInstance<PurchaseDialog>().single()
        assertTrue(AppDriver.texts(guard.requireView()).contains("Collect copied text while you browse with Premium"))
        copy(browser, "not watched")
        assertEquals(emptyList<String>(), saved())

        // Lets the purchase of "pro" succeed. Continue then completes it, and isPremium becomes
        // true.
        Purchases.approvePurchases("pro")
        guard.requireView().findViewById<View>(R.id.btnContinue).performClick()
        AppDriver.idle()
        assertTrue(koin.get<PurchaseService>().isPremium.value)
        guard.requireView().findViewById<View>(R.id.btnCancel).performClick()
        // The toggle is tapped again after the guard closes, now with premium, and this time it
        // starts watching.
        toggle.performClick()
        copy(browser, "copied from a page")
        assertTrue(AppDriver.texts(browser).contains("Text saved"))

        // A copied file whose type has no known extension is saved under a numbered name alone.
        AppDriver.network(browser, true)
        val file = nameless(browser, "notes.trip")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        (browser.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newUri(browser.contentResolver, "", file))
        AppDriver.settle()
        // The pattern is DMYST_FILE_ followed by exactly four digits. The saved list is passed as
        // the message, so a failure prints what was actually stored.
        assertTrue(saved().toString(), saved().any { it.matches(Regex("DMYST_FILE_\\d{4}")) })

        // Watching goes on after the browser comes back from the background, as its toggle shows.
        controller.pause().stop().restart().resume()
        copy(browser, "copied after coming back")
        // File items are filtered out, leaving the two texts copied while watching, in sorted
        // order. "not watched" is absent because it was copied before premium.
        assertEquals(listOf("copied after coming back", "copied from a page"), saved().filter { !it.startsWith("DMYST_FILE_") })
    }
}
