/*
 * Exercises the Pinned, Recent and Recently Deleted screens of a signed-in user with the steps a
 * user takes through AppDriver: creating groups, adding text, long-pressing rows into selection,
 * and using the selection tools, the overflow menu, alert dialogs and the undo toast. Stored
 * results are read straight from FirebaseFirestore under collection/user id/values for items,
 * groups, binItems and binGroups. Some tests rewrite those documents to make entries look older
 * before the app reads them. Timing matters: confirm lets a delete or recover reach its toast
 * without the toast ending, so undoToast can still cancel it, while a later settle(4) lets the
 * toast end and the change reach storage.
 */
package com.norlador.dmyst

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.google.firebase.firestore.FirebaseFirestore
import com.norlador.dmyst.fragments.BinFragment
import com.norlador.dmyst.fragments.ItemsFragment
import com.norlador.dmyst.fragments.PinnedFragment
import com.norlador.dmyst.fragments.RecentFragment
import com.norlador.dmyst.model.Group
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.model.ItemDeleteState
import com.norlador.dmyst.model.ItemType
import com.norlador.dmyst.services.CollectionKey
import com.norlador.dmyst.services.FileService
import com.norlador.dmyst.services.FirestoreService
import com.norlador.dmyst.services.auth.AuthService
import com.norlador.dmyst.utils.Constants
import com.norlador.dmyst.utils.Settings
import com.norlador.dmyst.views.toast.ToastView
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.mp.KoinPlatform
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class BinPinnedRecentTest {

    /**
     * Seconds to milliseconds; the default of 2 becomes 2000 ms, which is 8 steps of 250 ms in
     * AppDriver.settle.
     */
    private fun settle(seconds: Int = 2) = AppDriver.settle(seconds * 1000L)

    private fun views(v: View) = AppDriver.views(v)

    /**
     * The fragment currently in activityContent; it throws if there is none.
     */
    private fun content(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.activityContent)!!

    /**
     * Texts only from the content fragment's view, leaving out the drawer and toasts.
     */
    private fun shown(main: MainActivity) = AppDriver.texts(content(main).requireView())

    private fun tapMenu(main: MainActivity, text: String) = AppDriver.tapMenu(main, text)

    private fun createGroup(main: MainActivity, name: String) = AppDriver.createGroup(main, name)

    private fun addText(main: MainActivity, text: String) = AppDriver.addText(main, text)

    private fun longPress(main: MainActivity, text: String) = AppDriver.longPress(content(main).requireView(), text)

    /** Taps a selection toolbar tool: 2 pin, 4 delete. */
    private fun tool(main: MainActivity, index: Int) {
        // index is the tool's child position in llSelectionTools, and that child must contain an
        // imgBtn.
        main.findViewById<ViewGroup>(R.id.llSelectionTools).getChildAt(index).findViewById<View>(R.id.imgBtn).performClick()
        // Only idles without moving the clock forward, so delayed work such as a toast's end does
        // not run yet.
        AppDriver.idle()
    }

    /** Confirms the latest alert and lets its action reach the toast, but not the toast's end. */
    private fun confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Moves the clock 600 ms, enough for the toast to appear, then idles without moving it
        // further.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        AppDriver.idle()
    }

    /** In the bin: selects the row showing [text], taps the tool [id] (recover or delete) and confirms. */
    private fun binTool(main: MainActivity, text: String, id: Int) {
        longPress(main, text)
        // The recover and delete buttons are looked up in the activity, and they are present only
        // while the long press keeps a row selected.
        main.findViewById<View>(id).performClick()
        confirm()
    }

    private fun undoToast(main: MainActivity) {
        // Taps the action of the last ToastView found in the window, which the tests treat as the
        // newest toast, and lets the undo settle.
        views(main.window.decorView).filterIsInstance<ToastView>().last().findViewById<View>(R.id.cstAction).performClick()
        settle()
    }

    /**
     * Throws if no user is signed in.
     */
    private fun uid() = KoinPlatform.getKoin().get<AuthService>().firebaseUserId!!

    private fun ref(key: String) = FirebaseFirestore.getInstance().collection(key).document(uid()).collection("values")

    /**
     * Reads the Task's result right away, so the read must already be complete; getResult throws
     * otherwise.
     */
    private fun <T> stored(key: String, type: Class<T>): List<T> = ref(key).get().result.documents.map { it.toObject(type)!! }

    private fun start(): MainActivity = AppDriver.signedIn().get().also { settle() }

    /** A group "Trip" with two items, deleted from the overflow menu; then the bin is shown. */
    private fun groupInBin(main: MainActivity) {
        // The group is shown after it is created, so both texts are added to it before it is
        // deleted.
        createGroup(main, "Trip")
        addText(main, "ticket")
        addText(main, "hotel")
        deleteGroup(main)
    }

    /** Deletes the shown group from its overflow menu. */
    private fun deleteGroup(main: MainActivity) {
        // The second child of llBtns is the overflow button; its popup listener is called directly
        // with the delete-group item.
        main.findViewById<ViewGroup>(R.id.llBtns).getChildAt(1).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.menuDeleteGroup))
        popup.dismiss()
        // Confirms the delete alert the menu item opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    @Test
    fun pinnedListsPinnedItemsAndCommitsDeletesMadeThere() {
        val main = start()
        createGroup(main, "Work")
        addText(main, "keep")
        addText(main, "other")
        longPress(main, "keep")
        // Tool 2 pins the selected row.
        tool(main, 2)
        settle()
        tapMenu(main, "Pinned")
        assertTrue(content(main) is PinnedFragment)
        assertTrue(shown(main).contains("keep"))
        // Pinned lists only the pinned item.
        assertFalse(shown(main).contains("other"))
        longPress(main, "keep")
        tool(main, 4)
        confirm()
        // Undo before the toast ends keeps the item, and its localDeleted field is cleared back to
        // null.
        undoToast(main)
        assertTrue(shown(main).contains("keep"))
        assertEquals(null, stored("items", Item::class.java).single { it.content == "keep" }.localDeleted)
        longPress(main, "keep")
        tool(main, 4)
        confirm()
        // Four seconds let the toast end, so the delete commits and only other is left in storage.
        settle(4)
        assertEquals(listOf("other"), stored("items", Item::class.java).map { it.content })
        assertTrue(shown(main).contains("Nothing pinned yet"))
    }

    @Test
    fun recentListsNewestOfEachKindTapCopiesAndFreeUserSeesPlaceholder() {
        val main = start()
        createGroup(main, "Work")
        addText(main, "note one")
        // One text and two links, so the links list has more than the one slot that is filled.
        addText(main, "https://one.example")
        addText(main, "https://two.example")
        tapMenu(main, "Recent")
        assertTrue(content(main) is RecentFragment)
        assertTrue(AppDriver.texts(main.findViewById<View>(R.id.textRV)).contains("note one"))
        val links = AppDriver.texts(main.findViewById<View>(R.id.linksRV))
        // Only one real link is listed; a placeholder starting with Available with Premium takes
        // the other place, and the list is the failure message.
        assertEquals(1, links.count { it.endsWith(".example") })
        assertTrue(links.toString(), links.any { it.startsWith("Available with Premium") })
        // Tapping the text row's main button copies its text to the clipboard.
        main.findViewById<View>(R.id.textRV).findViewById<View>(R.id.btnMain).performClick()
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("note one", clipboard.primaryClip!!.getItemAt(0).text.toString())
        tapMenu(main, "All items")
        assertTrue(content(main) is ItemsFragment)
    }

    @Test
    fun recentImageWithoutItsPictureShowsNoOtherPicture() {
        val main = start()
        val koin = KoinPlatform.getKoin()
        val kept = Item(Constants.allGroupUid, "kept.png", ItemType.IMAGE)
        // The picture is written to the item's download destination before the item is stored, so
        // kept has a local image.
        koin.get<FileService>().fileDownloadDestination(kept).outputStream().use {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        runBlocking { koin.get<FirestoreService>().batchAddItems(listOf(kept), CollectionKey.ITEMS) }
        tapMenu(main, "Recent")
        val images = main.findViewById<ViewGroup>(R.id.imagesRV)
        assertTrue(images.findViewById<View>(R.id.cstImage).isShown)
        // Real time passes so the next item is created later than kept.
        Thread.sleep(1100)
        // A newer image whose file is on no device, so it has no picture to show.
        runBlocking { koin.get<FirestoreService>().batchAddItems(listOf(Item(Constants.allGroupUid, "lost.png", ItemType.IMAGE)), CollectionKey.ITEMS) }
        settle()
        // The newest image is the first row; its image view stays hidden instead of reusing kept's
        // picture.
        val first = images.getChildAt(0)
        assertTrue(AppDriver.texts(first).contains("lost.png"))
        assertFalse(first.findViewById<View>(R.id.cstImage).isShown)
    }

    @Test
    fun binShowsDeletedGroupAsOneRowWithItsCount() {
        val main = start()
        groupInBin(main)
        tapMenu(main, "Recently Deleted")
        assertTrue(content(main) is BinFragment)
        val bin = shown(main)
        // The group shows as a single row with its count, and its items are not listed on their
        // own.
        assertTrue(bin.toString(), bin.containsAll(listOf("Trip", "2 items", "Group", "1 items")))
        assertFalse(bin.contains("ticket"))
    }

    @Test
    fun recoverFromBinPutsTheGroupAndItsItemsBackAfterTheToast() {
        val main = start()
        groupInBin(main)
        tapMenu(main, "Recently Deleted")
        // Recover, then settle(4) so the toast ends and the recovery reaches storage.
        binTool(main, "Trip", R.id.btnRecover)
        settle(4)
        assertEquals(listOf("Trip"), stored("groups", Group::class.java).map { it.name })
        assertEquals(setOf("ticket", "hotel"), stored("items", Item::class.java).map { it.content }.toSet())
        // Both bin collections are empty once the group and its items are back.
        assertTrue(stored("binItems", Item::class.java).isEmpty())
        assertTrue(stored("binGroups", Group::class.java).isEmpty())
        assertFalse(shown(main).contains("Trip"))

        // A single item from All items comes back to All items.
        tapMenu(main, "All items")
        addText(main, "loose note in all items")
        longPress(main, "loose note in all items")
        tool(main, 4)
        confirm()
        settle(4)
        tapMenu(main, "Recently Deleted")
        binTool(main, "loose note in all items", R.id.btnRecover)
        settle(4)
        // An item deleted from All items returns with owner allGroupUid.
        assertEquals(Constants.allGroupUid, stored("items", Item::class.java).single { it.content == "loose note in all items" }.owner)
        assertTrue(stored("binItems", Item::class.java).isEmpty())
        tapMenu(main, "All items")
        assertTrue(shown(main).contains("loose note in all items"))

        // A single item whose group was deleted after it comes back to All items too.
        createGroup(main, "Work")
        addText(main, "orphan")
        longPress(main, "orphan")
        tool(main, 4)
        confirm()
        settle(4)
        // The item is deleted before its group, so its owner group no longer exists when it is
        // recovered.
        deleteGroup(main)
        tapMenu(main, "Recently Deleted")
        binTool(main, "orphan", R.id.btnRecover)
        settle(4)
        // With its group gone, the recovered item gets allGroupUid as its owner.
        assertEquals(Constants.allGroupUid, stored("items", Item::class.java).single { it.content == "orphan" }.owner)
    }

    @Test
    fun deleteFromBinCanBeUndoneThenRemovesForGood() {
        val main = start()
        groupInBin(main)
        tapMenu(main, "Recently Deleted")
        // Delete for good, first undone with the toast, then repeated and left to finish.
        binTool(main, "Trip", R.id.btnDelete)
        undoToast(main)
        assertTrue(shown(main).contains("Trip"))
        binTool(main, "Trip", R.id.btnDelete)
        settle(4)
        assertTrue(stored("binItems", Item::class.java).isEmpty())
        assertTrue(stored("binGroups", Group::class.java).isEmpty())
        // Nothing is left in the bin collections or in items.
        assertTrue(stored("items", Item::class.java).isEmpty())
    }

    @Test
    fun binEntriesOlderThan30DaysAreRemovedWhenTheBinShows() {
        val main = start()
        groupInBin(main)
        // 31 days pass.
        val rep = ref("binItems").get().result.documents.single { it.toObject(Item::class.java)!!.binInfo?.deleteStateValue == ItemDeleteState.GROUP_REP }
        @Suppress("UNCHECKED_CAST")
        val binInfo = (rep.data!!["binInfo"] as Map<String, Any?>) + ("binTimestamp" to System.currentTimeMillis() / 1000 - 31 * 86400)
        // set replaces the whole document, so the other fields are copied across unchanged.
        ref("binItems").document(rep.id).set(rep.data!! + ("binInfo" to binInfo))
        tapMenu(main, "Recently Deleted")
        // Only the representative was aged, yet opening the bin empties both binItems and
        // binGroups.
        assertTrue(stored("binItems", Item::class.java).isEmpty())
        assertTrue(stored("binGroups", Group::class.java).isEmpty())
    }

    @Test
    fun startCleanupBinsLingeringDeletesAndRemovesFilesOfGoneGroups() {
        val main = start()
        createGroup(main, "Work")
        addText(main, "stale")
        // Deleted, then the app is gone before the toast ends; later it starts again on another day.
        longPress(main, "stale")
        tool(main, 4)
        confirm()
        // While the toast is still pending, the item stays in items with localDeleted set to true.
        val item = ref("items").get().result.documents.single()
        assertEquals(true, item.data!!["localDeleted"])
        // Backdates localDeletedTimestamp by 11 seconds.
        ref("items").document(item.id).set(item.data!! + ("localDeletedTimestamp" to System.currentTimeMillis() / 1000 - 11))
        val work = stored("groups", Group::class.java).single().uid
        val files = RuntimeEnvironment.getApplication().filesDir
        // Writes a file for a group id that is in no stored group and one for the existing Work
        // group.
        listOf("gone", work).forEach { File(files, "${uid()}/$it/i1/f.txt").apply { parentFile!!.mkdirs() }.writeText("x") }
        // Zero puts the last cleanup far in the past, so the next start runs it.
        Settings.lastCleanupTimestamp = 0
        // A fresh MainActivity built directly, not through the launcher, for the same signed-in
        // user.
        val next = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppDriver.idle()
        assertTrue(stored("items", Item::class.java).isEmpty())
        val binned = stored("binItems", Item::class.java).single()
        assertEquals("stale", binned.content)
        // The pending delete is finished at start: the item leaves items and enters the bin as
        // SINGLE_DELETED.
        assertEquals(ItemDeleteState.SINGLE_DELETED, binned.binInfo?.deleteStateValue)
        assertFalse(File(files, "${uid()}/gone").exists())
        // Only the directory of the group that no longer exists is removed; the Work group's file
        // stays.
        assertTrue(File(files, "${uid()}/$work/i1/f.txt").exists())
        tapMenu(next, "Recently Deleted")
        // The binned item shows the full 30 days left.
        assertTrue(shown(next).containsAll(listOf("stale", "30 days left")))
    }
}
