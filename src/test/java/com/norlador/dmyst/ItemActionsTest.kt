/*
 * Exercises the items list of MainActivity: copying, opening, editing, sharing, selecting,
 * pinning, moving, deleting and undoing, and how the list listens across lifecycle changes. open
 * signs in and submits texts through the editor field. Taps and long presses are real MotionEvents
 * sent through the activity to a view's centre, so they follow the list's own touch handling.
 * settle advances only the main looper's clock. Results are checked against the view model's list,
 * against Firestore through stored(), and against the clipboard or started intents.
 */
package com.norlador.dmyst

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.norlador.dmyst.dialogs.TextEditDialog
import com.norlador.dmyst.fragments.ItemsFragment
import com.norlador.dmyst.fragments.comps.BaseItemCell
import com.norlador.dmyst.model.Group
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.model.ItemDeleteState
import com.norlador.dmyst.model.ItemType
import com.norlador.dmyst.services.CollectionKey
import com.norlador.dmyst.services.FileService
import com.norlador.dmyst.services.FirestoreService
import com.norlador.dmyst.services.GlobalDataService
import com.norlador.dmyst.services.auth.AuthService
import com.norlador.dmyst.views.MoveDialog
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.mp.KoinPlatform
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ItemActionsTest {

    /**
     * The owner given to items created by keep and the default owner queried by stored(). Texts
     * typed without entering a group are found under it as well.
     */
    private val all = "ZavSUMxnQXxkegLKuUsaZ"
    /**
     * Child indexes in the selection toolbar's tool row, as used by tool(). Their order must match
     * the row.
     */
    private val copy = 0
    private val share = 1
    private val pin = 2
    private val move = 3
    private val delete = 4
    /**
     * Replaced in the process-death test. The getters below read it on every use, so they follow
     * the new activity.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private val main get() = controller.get()
    /**
     * Looked up again on every access, so after recreation it returns the new fragment.
     */
    private val items get() = main.supportFragmentManager.findFragmentById(R.id.activityContent) as ItemsFragment
    private val firestore get() = KoinPlatform.getKoin().get<FirestoreService>()
    private val uid get() = KoinPlatform.getKoin().get<AuthService>().firebaseUserId!!
    private fun view(id: Int): View = items.requireView().findViewById(id)

    /**
     * Advances in 100 ms steps: ms / 100 steps, so 1500 gives 15 steps and 150 gives only one,
     * because remainders under 100 are dropped.
     */
    private fun settle(ms: Long = 1500) = repeat((ms / 100).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun open(vararg texts: String) {
        controller = AppDriver.signedIn()
        settle(2500)
        // Drains intents queued during sign-in, so later nextStartedActivity checks see only
        // intents the test causes.
        while (shadowOf(main).nextStartedActivity != null) continue
        type(*texts)
    }

    /**
     * Each text is entered and submitted, followed by 600 ms for the new item to appear.
     */
    private fun type(vararg texts: String) = texts.forEach {
        (view(R.id.editText) as EditText).setText(it)
        view(R.id.btnSubmit).performClick()
        settle(600)
    }

    private fun enterGroup(name: String): Group {
        val group = Group(uid, name)
        KoinPlatform.getKoin().get<GlobalDataService>().addAndSelectGroup(group)
        settle(3000)
        return group
    }

    /**
     * Blocks on the Firestore query. Items come back in query order, and callers sort or search
     * them.
     */
    private fun stored(owner: String = all, key: CollectionKey = CollectionKey.ITEMS): List<Item> =
        runBlocking { firestore.query(key, "owner", owner, Item::class.java) }

    /**
     * The content of the list the screen shows, in display order.
     */
    private fun listed() = items.viewModel.itemsFilteredHeader.map { it.content }

    private fun shown(text: String) = AppDriver.texts(main).contains(text)

    /**
     * Depth-first search for the first TextView whose text matches exactly, or null if there is
     * none.
     */
    private fun find(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    /** An image or file item already kept on this device. */
    private fun keep(type: ItemType, name: String): Item {
        val item = Item(all, name, type)
        val file = KoinPlatform.getKoin().get<FileService>().fileDownloadDestination(item)
        // Writes an 8×8 PNG at the path the app uses for this item's download, so the item counts
        // as present on the device before it is stored.
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        runBlocking { firestore.batchAddItems(listOf(item), CollectionKey.ITEMS) }
        settle()
        return item
    }

    private fun cell(content: String): BaseItemCell {
        val list = view(R.id.listView) as RecyclerView
        // Only attached child views are searched, so the item must be laid out on screen. first()
        // throws otherwise.
        return (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
            .filterIsInstance<BaseItemCell>().first { it.item?.content == content }
    }

    private fun touch(v: View, action: Int, downTime: Long) {
        val at = IntArray(2).also { v.getLocationOnScreen(it) }
        // Targets the centre of the view in screen coordinates and dispatches through the
        // activity, so the event passes through the whole view tree.
        main.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, at[0] + v.width / 2f, at[1] + v.height / 2f, 0))
    }

    private fun tap(v: View) {
        // Waits just over a second of real time, so taps in a row are at least that far apart in
        // real time.
        Thread.sleep(1050)
        val down = SystemClock.uptimeMillis()
        // Down and up share one downTime with no looper time between them, so this is a short tap.
        touch(v, MotionEvent.ACTION_DOWN, down)
        touch(v, MotionEvent.ACTION_UP, down)
        settle(800)
    }

    /**
     * tvType taps the item itself, which copies or toggles selection. tapContent taps the
     * clickable content, which opens the item.
     */
    private fun tapItem(content: String) = tap(cell(content).baseBinding.tvType)
    private fun tapContent(content: String) = tap(cell(content).getClickableView().first())

    private fun longPress(content: String) {
        val v = cell(content).baseBinding.tvType
        val down = SystemClock.uptimeMillis()
        touch(v, MotionEvent.ACTION_DOWN, down)
        // Holding for 800 ms of looper time outlasts the platform's long-press timeout before the
        // finger lifts.
        settle(800)
        touch(v, MotionEvent.ACTION_UP, down)
        settle(500)
    }

    private fun tool(index: Int) {
        view(R.id.selectionToolbar).findViewById<ViewGroup>(R.id.llSelectionTools).getChildAt(index).findViewById<View>(R.id.imgBtn).performClick()
        settle()
    }

    private fun confirm(ms: Long = 1500) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle(ms)
    }

    private fun undo() {
        (find(main.window.decorView, "Undo")!!.parent as View).performClick()
        settle()
    }

    /**
     * The first item of the primary clip. !! fails if nothing was copied.
     */
    private fun clip() = main.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0)

    /**
     * Text uses the TextEditDialog class name as its tag, while the image viewer uses "dialog".
     */
    private fun dialog(tag: String) = main.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    @Test
    fun tapCopiesItemsAndSeveralTextsAreJoined() {
        open("alpha", "beta")
        keep(ItemType.IMAGE, "pic.png")
        tapItem("alpha")
        assertEquals("alpha", clip().text)
        assertTrue(shown("Text copied"))
        tapItem("pic.png")
        // An image is copied as a content URI from the app's provider, not as text.
        assertEquals("com.norlador.dmyst.provider", clip().uri.authority)
        assertTrue(shown("Image copied"))
        // The long press starts selection on "alpha", and tapping "beta" adds it. The copy tool
        // then joins the texts with "\n".
        longPress("alpha")
        tapItem("beta")
        tool(copy)
        assertEquals("alpha\nbeta", clip().text)
        assertTrue(shown("2 items copied"))
    }

    @Test
    fun contentTapOpensEachTypeInItsViewer() {
        open("alpha")
        tapContent("alpha")
        dialog(TextEditDialog::class.java.name)!!.dismiss()
        // A URL typed into the editor field becomes a link item.
        type("https://example.com/docs/page.html")
        tapContent("https://example.com/docs/page.html")
        val link = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://example.com/docs/page.html", link.action to link.dataString)
        keep(ItemType.IMAGE, "pic.png")
        tapContent("pic.png")
        dialog("dialog")!!.dismiss()
        keep(ItemType.FILE, "report.pdf")
        tapContent("report.pdf")
        val file = shadowOf(main).nextStartedActivity
        // The file's MIME type follows from its ".pdf" extension.
        assertEquals(Intent.ACTION_VIEW to "application/pdf", file.action to file.type)
        assertEquals("com.norlador.dmyst.provider", file.data!!.authority)
    }

    @Test
    fun editorSavesEditedTextAndTypeFollowsContent() {
        open("alpha")
        tapContent("alpha")
        val editor = dialog(TextEditDialog::class.java.name)!!.requireView()
        find(editor, "Edit")!!.performClick()
        editor.findViewById<EditText>(R.id.editText).setText("https://example.com/a/b.html")
        // Changing the text to a URL also changes the stored type to LINK.
        find(editor, "Done")!!.performClick()
        settle()
        val saved = stored().single()
        assertEquals("https://example.com/a/b.html" to ItemType.LINK, saved.content to saved.type)
        assertTrue(AppDriver.texts(editor.rootView).contains("Link saved"))
    }

    @Test
    fun shareIsAllowedOnlyForOneTypeAndSendsTheText() {
        open("alpha", "https://example.com/docs/page.html")
        longPress("alpha")
        tapItem("https://example.com/docs/page.html")
        tool(share)
        // With a text and a link selected together, share starts nothing.
        assertNull(shadowOf(main).nextStartedActivity)
        // Tapping the link again deselects it, leaving only "alpha", so share now opens a chooser
        // that wraps a plain-text ACTION_SEND.
        tapItem("https://example.com/docs/page.html")
        tool(share)
        val chooser = shadowOf(main).nextStartedActivity
        // getParcelableExtra with a class argument is the API 33 form.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(listOf(Intent.ACTION_SEND, "text/plain", "alpha"), listOf(send.action, send.type, send.getStringExtra(Intent.EXTRA_TEXT)))
    }

    @Test
    fun longPressStartsSelectionWithSelectAllAndDone() {
        open("a", "b", "c")
        longPress("a")
        assertTrue(view(R.id.selectionToolbar).isShown && shown("Select all") && shown("Done"))
        // Select all marks every item, and each cell shows its check mark.
        find(main.window.decorView, "Select all")!!.performClick()
        settle()
        assertEquals(listOf("a", "b", "c"), items.viewModel.selectedItems.value.map { it.content }.sorted())
        assertTrue(listOf("a", "b", "c").all { cell(it).baseBinding.imgCheckWhiteBg.isShown })
        find(main.window.decorView, "Done")!!.performClick()
        settle()
        assertFalse(view(R.id.selectionToolbar).isShown || shown("Select all"))
        // Deselecting the last selected item ends selection mode too.
        longPress("b")
        // Tapping the only selected item deselects it.
        tapItem("b")
        assertFalse(view(R.id.selectionToolbar).isShown)
    }

    @Test
    fun listListensOnlyWhileShownAndSelectionSurvivesARestart() {
        open("a")
        // Left again within a second of coming back: the stopped list does not listen.
        controller.pause().stop().restart().start().resume().pause().stop()
        settle(2000)
        // Added while the activity is stopped, so the stopped list must not show it.
        runBlocking { firestore.batchAddItems(listOf(Item(all, "b", ItemType.TEXT)), CollectionKey.ITEMS) }
        settle()
        assertEquals(listOf("a"), listed())
        // Back in the foreground, the list listens again and picks up "b".
        controller.restart().start().resume()
        settle(2000)
        assertEquals(listOf("a", "b"), listed().sorted())
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        var crash: Throwable? = null
        // Any uncaught exception on the test thread during the restart with a selection active is
        // caught and recorded. The old handler is restored before the assert.
        thread.setUncaughtExceptionHandler { _, e -> crash = e }
        longPress("a")
        controller.pause().stop().restart().start().resume()
        settle(2000)
        thread.uncaughtExceptionHandler = handler
        assertNull(crash)
        assertTrue(view(R.id.selectionToolbar).isShown && shown("Done"))
    }

    @Test
    fun imageViewerComesBackAfterTheProcessWasKilled() {
        open()
        keep(ItemType.IMAGE, "pic.png")
        tapContent("pic.png")
        val state = Bundle()
        // The state is saved into a bundle and the activity destroyed. The new controller uses the
        // same intent and that bundle, just as after the process was killed.
        controller.pause().stop().saveInstanceState(state).destroy()
        controller = Robolectric.buildActivity(MainActivity::class.java, main.intent).setup(state)
        settle()
        // The restored image viewer is showing again, with its share button visible.
        assertTrue(dialog("dialog")!!.requireView().findViewById<View>(R.id.btnShare).isShown)
    }

    @Test
    fun pinnedItemShowsPinAndGoesToTopUntilUnpinned() {
        open()
        val work = enterGroup("Work")
        type("one")
        // Created times are in seconds: the second item must come a second later to be newer.
        Thread.sleep(1000)
        type("two")
        // Newest items come first.
        assertEquals(listOf("two", "one"), listed())
        longPress("one")
        tool(pin)
        // The pinned item goes above the newer one.
        assertEquals(listOf("one", "two"), listed())
        assertTrue(cell("one").baseBinding.imgPin.isShown && shown("Text pinned"))
        // The pin is also written to the stored item in the group.
        assertEquals(true, stored(work.uid).first { it.content == "one" }.pinned)
        longPress("one")
        tool(pin)
        // Unpinning returns it to its place by time.
        assertEquals(listOf("two", "one"), listed())
        assertFalse(cell("one").baseBinding.imgPin.isShown)
    }

    private fun moveTo(group: String) {
        tool(move)
        val dialog = dialog(MoveDialog::class.java.name)!!.requireView()
        find(dialog, group)!!.performClick()
        // The group is picked by its label, then btnCta confirms the move.
        dialog.findViewById<View>(R.id.btnCta).performClick()
        settle()
    }

    @Test
    fun moveGoesToOtherGroupAndUndoBringsItBack() {
        open()
        val home = Group(uid, "Home")
        runBlocking { firestore.addGroup(home) }
        val work = enterGroup("Work")
        type("memo")
        longPress("memo")
        moveTo("Home")
        assertEquals(emptyList<String>(), listed())
        assertEquals(listOf("memo"), stored(home.uid).map { it.content })
        assertTrue(shown("Text moved"))
        // Undo moves the item back into the group it came from.
        undo()
        assertEquals(listOf("memo"), listed())
        assertEquals(listOf("memo"), stored(work.uid).map { it.content })
    }

    @Test
    fun moveIntoFullGroupShowsLimitError() {
        open()
        val home = Group(uid, "Home")
        enterGroup("Work")
        type("memo")
        runBlocking {
            firestore.addGroup(home)
            // 100 items fill Home to its limit, so moving one more must fail.
            firestore.batchAddItems((1..100).map { Item(home.uid, "h$it", ItemType.TEXT) }, CollectionKey.ITEMS)
        }
        settle()
        longPress("memo")
        moveTo("Home")
        // The error shows in the still-open move dialog, and the item stays in Work.
        assertTrue(find(dialog(MoveDialog::class.java.name)!!.requireView(), "Each group can hold up to 100 items.")!!.isShown)
        assertEquals(listOf("memo"), listed())
    }

    @Test
    fun toolbarDeleteAfterConfirmHidesItemAndCommitsItToTheBin() {
        open("gone", "kept")
        longPress("gone")
        tool(delete)
        confirm()
        assertEquals(listOf("kept"), listed())
        assertTrue(shown("Text deleted"))
        // Until the delete is committed, the item stays in Firestore marked localDeleted.
        assertEquals(true, stored().first { it.content == "gone" }.localDeleted)
        // After 4 s the delete is committed: the item leaves ITEMS and lands in BIN_ITEMS with
        // SINGLE_DELETED.
        settle(4000)
        assertEquals(listOf("kept"), stored().map { it.content })
        val binned = stored(key = CollectionKey.BIN_ITEMS).single()
        assertEquals("gone" to ItemDeleteState.SINGLE_DELETED, binned.content to binned.binInfo?.deleteStateValue)

        // A delete whose toast is replaced by a newer toast before it ends still reaches the bin.
        longPress("kept")
        tool(delete)
        // Only 500 ms after confirming, typing "new" shows a newer toast.
        confirm(500)
        type("new")
        settle(4000)
        // Both deleted texts end up in the bin.
        assertEquals(listOf("gone", "kept"), stored(key = CollectionKey.BIN_ITEMS).map { it.content }.sorted())
    }

    @Test
    fun deleteFromEditorUndoesAndFromImageViewerCommits() {
        open("draft")
        keep(ItemType.IMAGE, "pic.png")
        tapContent("draft")
        dialog(TextEditDialog::class.java.name)!!.requireView().findViewById<View>(R.id.btnDelete).performClick()
        confirm()
        assertEquals(listOf("pic.png"), listed())
        assertTrue(shown("Text deleted"))
        // Undo clears localDeleted back to null, not false.
        undo()
        assertEquals(setOf("draft", "pic.png"), listed().toSet())
        assertNull(stored().first { it.content == "draft" }.localDeleted)
        tapContent("pic.png")
        // Deleting from the image viewer has no undo step here and commits after 4 s.
        dialog("dialog")!!.requireView().findViewById<View>(R.id.btnDelete).performClick()
        confirm()
        assertEquals(listOf("draft"), listed())
        settle(4000)
        assertEquals(listOf("pic.png"), stored(key = CollectionKey.BIN_ITEMS).map { it.content })
    }
}
