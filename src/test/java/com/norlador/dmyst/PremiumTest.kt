/*
 * Exercises the free limits and the premium upgrade on MainActivity, reading state back from the
 * store, the purchase service and the shown dialogs. openGroup signs in and selects a "Work" group
 * holding a given number of items, so each test starts just below or at a limit. The helpers then
 * add text or files as a user does, and the guard, the PurchaseDialog found by its class-name tag,
 * is read for the prompt each limit shows. Purchases go through only after approvePurchases, so
 * the same guard can show failure, success and restore.
 */
package com.norlador.dmyst

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.core.content.FileProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.norlador.dmyst.dialogs.PurchaseDialog
import com.norlador.dmyst.model.Group
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.model.ItemType
import com.norlador.dmyst.services.CollectionKey
import com.norlador.dmyst.services.FirestoreService
import com.norlador.dmyst.services.GlobalDataService
import com.norlador.dmyst.services.PurchaseService
import com.norlador.dmyst.services.UpsellTrack
import com.norlador.dmyst.services.auth.AuthService
import com.norlador.dmyst.utils.Settings
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.awaitOfferings
import com.revenuecat.purchases.awaitPurchase
import java.io.File
import java.io.RandomAccessFile
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneOffset
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.mp.KoinPlatform
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class PremiumTest {

    /**
     * Set by openGroup. main, premium and uid are getters, so each use reads them afresh.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private val main get() = controller.get()
    private val koin get() = KoinPlatform.getKoin()
    private val premium get() = koin.get<PurchaseService>().isPremium.value
    private val uid get() = koin.get<AuthService>().firebaseUserId!!

    private fun settle(ms: Long = 1500) = AppDriver.settle(ms)

    private fun dismissGuard() = guard()!!.dismiss().also { settle() }

    /**
     * Null when no guard is showing.
     */
    private fun guard() = main.supportFragmentManager.findFragmentByTag(PurchaseDialog::class.java.name) as PurchaseDialog?
    private fun guardTexts() = AppDriver.texts(guard()!!.requireView())
    private fun tap(root: View, id: Int) = root.findViewById<View>(id).performClick().also { settle() }

    /** Signs in and opens a group "Work" holding [items] items (the groups made before it first). */
    private fun openGroup(items: Int): Group {
        controller = AppDriver.signedIn()
        val work = Group(uid, "Work")
        runBlocking { koin.get<FirestoreService>().addGroup(work) }
        addItems(work, items)
        // The group is selected after seeding, then settled, so the screen shows Work with its
        // items.
        koin.get<GlobalDataService>().updateSelectedGroup(work)
        settle()
        return work
    }

    private fun addItems(group: Group, count: Int) {
        runBlocking { koin.get<FirestoreService>().batchAddItems((1..count).map { Item(group.uid, "n$it", ItemType.TEXT) }, CollectionKey.ITEMS) }
        settle()
    }

    /**
     * Returns the contents stored for the group, queried by its uid as owner and independent of
     * what the list shows.
     */
    private fun stored(group: Group) = runBlocking {
        koin.get<FirestoreService>().query(CollectionKey.ITEMS, "owner", group.uid, Item::class.java).map { it.content }
    }

    private fun submitText(text: String) {
        main.findViewById<EditText>(R.id.editText).setText(text)
        tap(main.window.decorView, R.id.btnSubmit)
    }

    /** The user adds a file of [bytes] bytes through the add menu's file picker. */
    private fun addFile(bytes: Long) {
        tap(main.window.decorView, R.id.btnAddContent)
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.menuFile))
        popup.dismiss()
        // setLength makes a file of exactly that many bytes without writing any content.
        val file = File(main.getExternalFilesDir(null), "big.pdf").also { RandomAccessFile(it, "rw").use { f -> f.setLength(bytes) } }
        // The picker is answered with a FileProvider URI for that file.
        val request = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().setData(FileProvider.getUriForFile(main, "com.norlador.dmyst.provider", file)))
        settle()
    }

    private fun openGuardFromMenu() = tap(main.window.decorView, R.id.btnPremium)

    private fun buyInGuard() {
        // Approval comes before Continue, since an unapproved Continue ends in "Purchase failed".
        Purchases.approvePurchases("pro")
        tap(guard()!!.requireView(), R.id.btnContinue)
    }

    private fun banner() = main.findViewById<View>(R.id.cstContent)

    @Test
    fun firstItemsScheduleTheBannerForAWeekLater() {
        openGroup(items = 1)
        // Adding the first items keeps the banner hidden now and schedules it a week ahead.
        assertFalse(banner().isShown)
        val showDate = LocalDateTime.parse(UpsellTrack.create().upsellBannerShowDate)
        val inAWeek = LocalDateTime.now(ZoneOffset.UTC).plusDays(7)
        // Allows five minutes between the scheduling and this reading.
        assertTrue(Duration.between(showDate, inAWeek).abs() < Duration.ofMinutes(5))
    }

    @Test
    fun bannerAWeekLaterOpensTheGuardAndClosesForGood() {
        // A show date one day in the past, set before sign-in, makes the banner due at once.
        Settings.upsellTracking = UpsellTrack(upsellBannerShowDate = LocalDateTime.now(ZoneOffset.UTC).minusDays(1).toString()).toJsonString()
        openGroup(items = 1)
        assertTrue(banner().isShown)
        banner().performClick()
        settle()
        assertTrue(guardTexts().contains("Sync more items across all your devices."))
        dismissGuard()
        // Closing the banner itself stores the dismissal.
        tap(main.window.decorView, R.id.btnClose)
        assertFalse(banner().isShown)
        // A stop and restart must not bring the dismissed banner back.
        controller.pause().stop().restart().resume()
        settle()
        assertFalse(banner().isShown)
        assertTrue(UpsellTrack.create().upsellBannerUserDismiss)
    }

    @Test
    fun purchaseListsPackagesFailsUnpaidAndOnceBoughtLiftsTheItemLimit() {
        // Twenty items, the free limit.
        val work = openGroup(items = 20)
        openGuardFromMenu()
        assertTrue(guardTexts().containsAll(listOf("\$1.99", "\$11.99", "\$1.99 / mo", "\$1.00 / mo")))
        // Continue without approval fails and leaves the user free.
        tap(guard()!!.requireView(), R.id.btnContinue)
        val failed = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(AppDriver.texts(failed.window!!.decorView).contains("Purchase failed"))
        failed.dismiss()
        assertFalse(premium)

        buyInGuard()
        assertTrue(premium)
        assertTrue(guardTexts().containsAll(listOf("CONGRATULATIONS", "Premium is active on your account.")))
        dismissGuard()
        // Once the user is premium, the premium button is GONE.
        assertEquals(View.GONE, main.findViewById<View>(R.id.btnPremium).visibility)
        // A 21st item is saved with no guard: 20 + 1 = 21 stored.
        submitText("item 21")
        assertNull(guard())
        assertEquals(21, stored(work).size)
        assertTrue(stored(work).contains("item 21"))
    }

    @Test
    fun restoreTakesPremiumFromTheStoresAnswer() {
        openGroup(items = 1)
        openGuardFromMenu()
        // Restoring before any purchase leaves the user free and the guard on its "PREMIUM" view.
        tap(guard()!!.requireView(), R.id.btnRestore)
        assertFalse(premium)
        assertTrue(guardTexts().contains("PREMIUM"))
        // Bought in the store on this account (e.g. on another device), outside this app.
        Purchases.approvePurchases("pro")
        runBlocking {
            val pkg = Purchases.sharedInstance.awaitOfferings().current!!.availablePackages.first()
            Purchases.sharedInstance.awaitPurchase(PurchaseParams.Builder(main, pkg).build())
        }
        // A purchase made outside the guard does not change isPremium by itself; only the next
        // restore reads it.
        assertFalse(premium)
        tap(guard()!!.requireView(), R.id.btnRestore)
        assertTrue(premium)
        assertTrue(guardTexts().contains("CONGRATULATIONS"))
    }

    @Test
    fun eachLimitShowsItsPrompt() {
        // A free user: a file of 10 MB or more.
        val work = openGroup(items = 19)
        // A file of 10,000,000 bytes hits the file-size prompt, and nothing is saved.
        addFile(10_000_000)
        assertTrue(guardTexts().contains("Add larger files with premium"))
        dismissGuard()
        // More than five groups (kept from an earlier premium plan).
        runBlocking { (1..5).forEach { koin.get<FirestoreService>().addGroup(Group(uid, "G$it")) } }
        settle()
        // With Work there are six groups, one more than the free five, so even a text item is
        // refused.
        submitText("one more")
        assertTrue(guardTexts().contains("Unlock unlimited groups with Premium"))
        dismissGuard()
        // Twenty items.
        addItems(work, 1)
        // Item 20 fills Work, and the next text hits the item prompt.
        submitText("one more")
        assertTrue(guardTexts().contains("Save more items with Premium"))
        // Premium: 500 MB of storage.
        buyInGuard()
        dismissGuard()
        // Stored usage is set to 499,990,000 bytes. A 20,000-byte file would bring it to
        // 500,010,000, past 500 MB, so the file is refused with an alert and no guard.
        FirebaseFirestore.getInstance().collection("userStorage").document(uid).set(mapOf("storageSize" to 499_990_000L))
        settle()
        addFile(20_000)
        val full = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(AppDriver.texts(full.window!!.decorView).contains("You're out of storage space. Delete some items to add more."))
        assertNull(guard())
        // 19 seeded plus 1 added makes 20; no refused text or file was saved.
        assertEquals(20, stored(work).size)
    }
}
