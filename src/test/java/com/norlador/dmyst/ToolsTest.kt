/*
 * Robolectric tests of the tools, under native graphics so bitmaps, QR frames and picked images
 * have real pixels. A tool is reached in one of two ways. useTool goes through the input's "+"
 * popup and the Toolbox dialog, and picks the ToolsView with the wanted PRTool. useItemTool
 * long-presses an item's cell, opens the selection toolbar's last button, and picks the tool by
 * label from the list dialog. Images are drawn with java.awt and handed back as picker results,
 * and QR frames go straight into the dialog's CodeScanner. Premium gating is checked by expecting
 * a PurchaseDialog, then calling buyPremium, after which the same action must succeed.
 */
package com.norlador.dmyst

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.budiyev.android.codescanner.CodeScanner
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.norlador.dmyst.dialogs.CaptureCropDialog
import com.norlador.dmyst.dialogs.PurchaseDialog
import com.norlador.dmyst.dialogs.QRScannerDialog
import com.norlador.dmyst.dialogs.ShortenLinkDialog
import com.norlador.dmyst.dialogs.TextEditDialog
import com.norlador.dmyst.dialogs.TextRecognizerDialog
import com.norlador.dmyst.dialogs.TextTransformDialog
import com.norlador.dmyst.fragments.ItemsFragment
import com.norlador.dmyst.fragments.comps.BaseItemCell
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.model.ItemType
import com.norlador.dmyst.services.CollectionKey
import com.norlador.dmyst.services.FileService
import com.norlador.dmyst.services.FirestoreService
import com.norlador.dmyst.services.PurchaseService
import com.norlador.dmyst.utils.Constants
import com.norlador.dmyst.views.PRTool
import com.norlador.dmyst.views.PasteBarDialogFragment
import com.norlador.dmyst.views.ToolsDialogFragment
import com.norlador.dmyst.views.ToolsView
import com.norlador.dmyst.views.XmasDialogFragment
import com.revenuecat.purchases.Purchases
import com.yalantis.ucrop.UCropActivity
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ToolsTest {
    @After
    fun tearDown() {
        // The remote config instance is process-wide, so the xmas default set by one test is
        // cleared for the next.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap())
        stopKoin()
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val clipboard get() = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    /** Runs the main looper past the screen's delayed starts (listeners start after 1 s). */
    private fun settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Advancing the clock can release posted work that itself posts more, so the queue is
        // drained once more.
        AppDriver.idle()
    }

    private fun start(): MainActivity = AppDriver.signedIn().get().also { settle() }

    /**
     * Polls up to 600 times with a 100 ms real sleep, about a minute in all, for results that
     * arrive off the main thread. Returns the first non-null value or fails with "timed out".
     */
    private fun <T> waitFor(find: () -> T?): T {
        repeat(600) {
            AppDriver.idle(1)
            find()?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("timed out")
    }

    private fun addItem(item: Item) {
        // Writes straight through FirestoreService rather than the input; settle then lets the
        // listeners show the item.
        runBlocking { KoinPlatform.getKoin().get<FirestoreService>().batchAddItems(listOf(item), CollectionKey.ITEMS) }
        settle()
    }

    /**
     * Searches only the activity's fragment manager and returns null when no such fragment is
     * attached; child fragment managers are not searched.
     */
    private inline fun <reified T : Fragment> shown(main: MainActivity): T? =
        main.supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    /**
     * Depth first: the view itself, then each child's subtree in order.
     */
    private fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    private fun shownItems(main: MainActivity): List<Item> {
        val list = main.findViewById<RecyclerView>(R.id.listView)
        // Only cells currently attached to the list are seen, and holders that are not
        // BaseItemCell are skipped.
        return (0 until list.childCount).mapNotNull { (list.getChildViewHolder(list.getChildAt(it)) as? BaseItemCell)?.item }
    }

    /** "+" on the text input, Toolbox, then the tool's row. */
    private fun useTool(main: MainActivity, tool: PRTool) {
        main.findViewById<View>(R.id.btnAddContent).performClick()
        // Acts on the popup that the "+" click just opened, choosing its Toolbox entry.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.menuTools, 0)
        AppDriver.idle()
        // first throws if the Toolbox shows no view for this tool.
        all(shown<ToolsDialogFragment>(main)!!.requireView()).filterIsInstance<ToolsView>().first { it.value == tool }.performClick()
        AppDriver.idle()
    }

    /** Long press on the item's cell, the tools button of the selection toolbar, then the tool. */
    private fun useItemTool(main: MainActivity, content: String, tool: String) {
        val cell = main.findViewById<RecyclerView>(R.id.listView).let { list ->
            (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<BaseItemCell>().first { it.item?.content == content }
        }
        // DOWN, then two seconds of looper time (past the long-press delay), then UP at the same
        // point with the same down time.
        val down = SystemClock.uptimeMillis()
        cell.baseBinding.root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        settle()
        cell.baseBinding.root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5f, 5f, 0))
        val bar = main.findViewById<ViewGroup>(R.id.llSelectionTools)
        // The tools button is expected to be the last child of the selection toolbar.
        bar.getChildAt(bar.childCount - 1).findViewById<View>(R.id.imgBtn).performClick()
        settle()
        val list = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        // The tools appear as an alert list and the item is chosen by label. A label that matches
        // nothing gives index -1.
        list.clickOnItem(list.items.indexOfFirst { it.toString() == tool })
        AppDriver.idle()
    }

    /** Answers the photo picker the app started with the given image. */
    private fun pick(main: MainActivity, uri: Uri) {
        // Takes the next activity started for a result and answers it with RESULT_OK and the image
        // uri.
        val request = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        AppDriver.idle()
    }

    /** A PNG of one large, clear line of [text] (drawn with java.awt, as Robolectric's canvas draws no glyphs). */
    private fun textImage(text: String, file: File = File(app.cacheDir, "picked${SystemClock.uptimeMillis()}.png")): Uri {
        // 1400×240 white canvas with 90-point black text whose baseline sits at (40, 150). The
        // default file name includes the uptime, so successive picks do not overwrite each other.
        val image = BufferedImage(1400, 240, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            color = java.awt.Color.WHITE
            fillRect(0, 0, 1400, 240)
            color = java.awt.Color.BLACK
            font = Font(Font.SANS_SERIF, Font.PLAIN, 90)
            drawString(text, 40, 150)
            dispose()
        }
        ImageIO.write(image, "png", file)
        return Uri.fromFile(file)
    }

    /** Hands a QR frame of [text] to the scanner the dialog started. */
    private fun scan(dialog: QRScannerDialog, text: String) {
        // Each module of the 300×300 matrix becomes one pixel: a set module is black, the rest
        // white.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        val frame = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        for (x in 0 until 300) for (y in 0 until 300) frame.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        // codeScanner is private to QRScannerDialog, so it is read by reflection and handed the
        // frame as if the camera had produced it.
        val field = QRScannerDialog::class.java.getDeclaredField("codeScanner").apply { isAccessible = true }
        (field.get(dialog) as CodeScanner).decodeFrame(frame)
        settle()
    }

    private fun openScanner(main: MainActivity, open: () -> Unit): QRScannerDialog {
        // The camera permission is granted first, so the dialog opens its scanner instead of
        // asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        open()
        return shown<QRScannerDialog>(main)!!.also { AppDriver.idle() }
    }

    private fun buyPremium(main: MainActivity) = runBlocking {
        // Approves "pro" and buys the first offering through PurchaseService, so later premium
        // checks in the same test pass.
        Purchases.approvePurchases("pro")
        val purchases = KoinPlatform.getKoin().get<PurchaseService>()
        purchases.makePurchase(main, purchases.getOfferings().first())
    }

    private fun guardShows(main: MainActivity, message: String) {
        // Fails if no guard is shown or its text lacks message; the guard is closed so later
        // lookups do not find it.
        val guard = shown<PurchaseDialog>(main)!!
        assertTrue(AppDriver.texts(guard.requireView()).contains(message))
        guard.closeDialog()
        AppDriver.idle()
    }

    @Test
    fun toolboxListsItsToolsAndClearsTheClipboard() {
        val main = start()
        clipboard.setPrimaryClip(ClipData.newPlainText("", "secret"))
        useTool(main, PRTool.CLEAR_CLIPBOARD)
        // Using a tool closes the Toolbox, and clearing removes the primary clip entirely.
        assertNull(shown<ToolsDialogFragment>(main))
        assertFalse(clipboard.hasPrimaryClip())

        main.findViewById<View>(R.id.btnAddContent).performClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.menuTools, 0)
        AppDriver.idle()
        val texts = AppDriver.texts(shown<ToolsDialogFragment>(main)!!.requireView())
        assertTrue(texts.containsAll(listOf("Toolbox", "Clear clipboard", "QR scanner", "Capture & crop image", "Text recognizer")))
        // a free user sees the premium marker on crop and text recognition only
        assertEquals(2, texts.count { it == app.getString(R.string.settings_premium) })
    }

    @Test
    fun qrScanShowsTheTextAndSaveAddsIt() {
        val controller = AppDriver.signedIn()
        val main = controller.get().also { settle() }
        val scanner = openScanner(main) { useTool(main, PRTool.QR_SCAN) }
        // the scanner still reads after the app went to the background and came back
        controller.pause().stop().start().resume()
        scan(scanner, "Scanned note")
        assertTrue(AppDriver.texts(scanner.requireView()).contains("Scanned note"))

        // The last of the right-hand buttons saves the scanned text as a TEXT item and closes the
        // scanner.
        scanner.baseBinding.llRightBtns.let { it.getChildAt(it.childCount - 1) }.performClick()
        settle()
        assertNull(shown<QRScannerDialog>(main))
        assertTrue(shownItems(main).any { it.content == "Scanned note" && it.type == ItemType.TEXT })
    }

    @Test
    fun quickSendSendsTheItemToAnOpenCodeOnly() {
        val main = start()
        addItem(Item(Constants.allGroupUid, "Send me", ItemType.TEXT))
        val quick = FirebaseFirestore.getInstance().collection("quick")
        // A document marked waiting is an open code; "closed" has no document, so it is refused.
        quick.document("code42").set(mapOf("waiting" to true))
        val scanner = openScanner(main) { useItemTool(main, "Send me", "Quick send") }
        // The dialog shows the address where a code is opened.
        assertTrue(AppDriver.texts(scanner.requireView()).any { it.contains("share.example/send") })

        // a code nobody opened is refused, and scanning goes on after OK
        scan(scanner, "closed")
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Invalid QR code", shadowOf(alert).title.toString())
        alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        AppDriver.idle()

        // a send that fails (the store can't be written) shows the error, and scanning goes on after OK
        val store = File(app.filesDir, "firestore-standin.json").apply { delete(); mkdir() }
        scan(scanner, "code42")
        val error = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Something went wrong", shadowOf(error).title.toString())
        error.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        store.delete()
        AppDriver.idle()

        scan(scanner, "code42")
        assertNull(shown<QRScannerDialog>(main))
        val sent = quick.document("code42").get().result.data!!
        assertEquals("Send me", sent["content"])
        // The refused code must not have been written to.
        assertNull(quick.document("closed").get().result.data)
    }

    @Test
    fun cropIsPremiumOnlyAndSavesTheCroppedImage() {
        val controller = AppDriver.signedIn()
        val main = controller.get().also { settle() }
        // Chooses an image, runs UCropActivity on the intent the app started, then returns that
        // activity's own result code and intent to the app. Each run must close CaptureCropDialog.
        val crop = {
            useTool(main, PRTool.CAPTURE_CROP)
            shown<CaptureCropDialog>(main)!!.requireView().findViewById<View>(R.id.btnChoose).performClick()
            pick(main, textImage("photo"))
            val request = shadowOf(main).nextStartedActivityForResult
            val cropper = Robolectric.buildActivity(UCropActivity::class.java, request.intent).setup().get()
            shadowOf(main).receiveResult(request.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
            settle()
            assertNull(shown<CaptureCropDialog>(main))
        }
        crop()
        // Without premium, the crop ends in the purchase guard.
        guardShows(main, "Crop and save images with Premium")

        buyPremium(main)
        crop()
        assertNull(shown<PurchaseDialog>(main))
        // After buying, no guard is shown. With the network on and the screen resumed, an IMAGE
        // item is listed.
        AppDriver.network(main, true)
        controller.pause().resume()
        settle()
        assertTrue(shownItems(main).any { it.type == ItemType.IMAGE })
    }

    @Test
    fun textRecognizedInAPickedImageOpensInTheEditorToBeSaved() {
        val main = start()
        useTool(main, PRTool.TEXT_RECOGNIZER)
        shown<TextRecognizerDialog>(main)!!.requireView().findViewById<View>(R.id.btnChoose).performClick()
        pick(main, textImage("PASTE THIS NOTE"))

        // Recognition finishes off the main thread, so the editor is waited for; it opens holding
        // the recognized text.
        val editor = waitFor { shown<TextEditDialog>(main) }
        assertEquals("PASTE THIS NOTE", editor.requireView().findViewById<EditText>(R.id.editText).text.toString())
        // The editor's first right-hand button saves the text as an item.
        editor.baseBinding.llRightBtns.getChildAt(0).performClick()
        settle()
        assertTrue(shownItems(main).any { it.content == "PASTE THIS NOTE" })
    }

    @Test
    fun anImageTheRecognizerCannotReadShowsTheError() {
        val main = start()
        useTool(main, PRTool.TEXT_RECOGNIZER)
        val dialog = shown<TextRecognizerDialog>(main)!!.requireView()
        dialog.findViewById<View>(R.id.btnChoose).performClick()
        // A .png file that holds text cannot be decoded, and the dialog must show its no-text
        // message.
        pick(main, Uri.fromFile(File(app.cacheDir, "broken.png").apply { writeText("not an image") }))
        waitFor { AppDriver.texts(dialog).find { it == "No text could be found in this image." } }
    }

    @Test
    fun aLinkRecognizedInAnItemsImageIsSavedAsALink() {
        val main = start()
        val image = Item(Constants.allGroupUid, "DMYST_IMG_0001.png", ItemType.IMAGE)
        // The image is written where FileService expects the item's download, so the tool finds it
        // locally.
        textImage("www.dmyst.org", KoinPlatform.getKoin().get<FileService>().fileDownloadDestination(image))
        addItem(image)
        useItemTool(main, "DMYST_IMG_0001.png", "Text recognizer")
        val link = waitFor { shownItems(main).firstOrNull { it.type == ItemType.LINK } }
        assertEquals("www.dmyst.org", link.content)
        // Text that reads as a link is saved as a LINK item directly, without opening the editor.
        assertNull(shown<TextEditDialog>(main))
    }

    @Test
    fun textTransformShowsEachResultAndLinkComponentsAndCopyIsPremium() {
        val main = start()
        addItem(Item(Constants.allGroupUid, "hello world, again", ItemType.TEXT))
        useItemTool(main, "hello world, again", "Text transform")
        val transform = shown<TextTransformDialog>(main)!!
        val texts = AppDriver.texts(transform.requireView())
        // The results include uppercase, reversed, and a bullet list split at the comma.
        assertTrue(texts.containsAll(listOf("UPPERCASE", "HELLO WORLD, AGAIN", "niaga ,dlrow olleh", "- hello world\n- again")))
        val copy = transform.requireView().findViewById<View>(R.id.btnCopy)
        copy.performClick()
        AppDriver.idle()
        guardShows(main, "Copy transformed text with Premium")
        // Without premium, Copy shows the guard and leaves the clipboard empty. After buying, it
        // copies the first result.
        assertFalse(clipboard.hasPrimaryClip())
        buyPremium(main)
        copy.performClick()
        assertEquals("HELLO WORLD, AGAIN", clipboard.primaryClip!!.getItemAt(0).text)
        transform.closeDialog()

        addItem(Item(Constants.allGroupUid, "http://127.0.0.1:1/a/b?q=1", ItemType.LINK))
        useItemTool(main, "http://127.0.0.1:1/a/b?q=1", "Link components")
        val parts = AppDriver.texts(shown<TextTransformDialog>(main)!!.requireView())
        // The link is split into scheme, host, path, path segments, the query, and each query key
        // and value.
        assertTrue(parts.containsAll(listOf("Link components", "http", "127.0.0.1", "/a/b", "a", "b", "q=1", "Query: q", "1")))
    }

    @Test
    fun shortenLinkShowsTheLinkCopiesItAndAddsItToTheGroup() {
        val main = start()
        addItem(Item(Constants.allGroupUid, "http://127.0.0.1:1/long/page", ItemType.LINK))
        useItemTool(main, "http://127.0.0.1:1/long/page", "Shorten link")
        val dialog = shown<ShortenLinkDialog>(main)!!.requireView()
        // The shortened link is shown only once the answer arrives, so the test waits until the
        // label is visible.
        val short = waitFor { dialog.findViewById<TextView>(R.id.lblLink).takeIf { it.isShown }?.text?.toString() }
        assertTrue(short.startsWith("http://127.0.0.1:"))

        dialog.findViewById<View>(R.id.btnCopy).performClick()
        assertEquals(short, clipboard.primaryClip!!.getItemAt(0).text)
        // Adding to the group closes the dialog and lists the short link as a LINK item.
        dialog.findViewById<View>(R.id.btnAddGroup).performClick()
        settle()
        assertNull(shown<ShortenLinkDialog>(main))
        assertTrue(shownItems(main).any { it.content == short && it.type == ItemType.LINK })
    }

    @Test
    fun shortenLinkClosedBeforeTheAnswerComesLeavesTheAppRunning() {
        val controller = AppDriver.signedIn()
        val main = controller.get().also { settle() }
        addItem(Item(Constants.allGroupUid, "http://127.0.0.1:1/long/page", ItemType.LINK))
        useItemTool(main, "http://127.0.0.1:1/long/page", "Shorten link")
        // back from the background the dialog asks again, and the user closes it at once
        controller.pause().stop().start()
        shown<ShortenLinkDialog>(main)!!.baseBinding.btnCancel.performClick()
        // Commits the dialog's removal before the resume, so the resumed screen no longer has it.
        main.supportFragmentManager.executePendingTransactions()
        controller.resume()
        settle()
        assertNull(shown<ShortenLinkDialog>(main))
    }

    @Test
    fun pasteBarIntroShowsFourSlidesAndClosesOnTheLast() {
        val main = start()
        // Tapping the placeholder opens the intro inside ItemsFragment's child fragment manager,
        // which is why it is searched there.
        main.findViewById<View>(R.id.placeholder).performClick()
        AppDriver.idle()
        val items = main.supportFragmentManager.fragments.filterIsInstance<ItemsFragment>().single()
        val intro = items.childFragmentManager.fragments.filterIsInstance<PasteBarDialogFragment>().single().requireView()
        val pager = intro.findViewById<ViewPager2>(R.id.viewPager)
        val close = intro.findViewById<View>(R.id.btnClose)
        // Each slide's title is read together with whether Close shows; Close must appear on the
        // fourth slide only.
        val slides = (0..3).map {
            pager.setCurrentItem(it, false)
            AppDriver.idle()
            intro.findViewById<TextView>(R.id.txtView1).text.toString() to close.isShown
        }
        assertEquals(listOf("Paste instantly" to false, "Add anything" to false, "Share anywhere" to false, "Ready to go" to true), slides)
        close.performClick()
        AppDriver.idle()
        assertTrue(items.childFragmentManager.fragments.none { it is PasteBarDialogFragment })
    }

    @Test
    fun christmasGreetingShowsAndBothButtonsCloseIt() {
        // Turns the greeting on through a remote config default, which tearDown clears.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("xmas" to "true"))
        val closeWith = { main: MainActivity, button: Int ->
            val greeting = shown<XmasDialogFragment>(main)!!
            assertTrue(AppDriver.texts(greeting.requireView()).contains("Happy holidays from all of us \uD83D\uDE0A"))
            greeting.requireView().findViewById<View>(button).performClick()
            AppDriver.idle()
            assertNull(shown<XmasDialogFragment>(main))
        }
        // The greeting shows right after sign-in and again on a later launch; each button must
        // close it.
        closeWith(AppDriver.signedIn().get(), R.id.btnClose)
        closeWith(AppDriver.follow(AppDriver.launch().get(), MainActivity::class.java).get(), R.id.btnCancel)
    }
}
