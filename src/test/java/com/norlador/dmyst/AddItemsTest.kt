/*
 * Drives the main screen of a signed-in user through the ways of adding an item: typed text, the
 * full editor, the gallery, the camera, the file picker, clipboard paste and drag and drop. Each
 * test checks what reaches the items collection, the local upload directory and the screen. Each
 * test calls open first, which signs in through AppDriver, goes online and runs the clock forward.
 * After that, addMenu opens the add popup, and answer hands back a picker or camera result while
 * the activity is stopped, then brings it back to the foreground. The stored and uploaded helpers
 * read results back through the services Koin provides, and NamelessFiles serves files that have
 * no display name and an unknown type.
 */
package com.norlador.dmyst

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.DragEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import com.norlador.dmyst.dialogs.ClipsDialog
import com.norlador.dmyst.dialogs.PurchaseDialog
import com.norlador.dmyst.dialogs.TextEditDialog
import com.norlador.dmyst.fragments.ItemsFragment
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.model.ItemType
import com.norlador.dmyst.services.CollectionKey
import com.norlador.dmyst.services.FirestoreService
import com.norlador.dmyst.services.auth.AuthService
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AddItemsTest {

    /**
     * Owner value that items are queried under in stored(); the limit test also uses it as the
     * owner of its 20 seeded items.
     */
    private val all = "ZavSUMxnQXxkegLKuUsaZ"
    /**
     * Set only by open(), so every helper below throws if a test uses it before calling open().
     */
    private lateinit var controller: ActivityController<MainActivity>
    private val main get() = controller.get()
    /**
     * A getter, so it looks the fragment up again on each use and still finds it after the
     * activity restarts; the cast throws if activityContent holds any other fragment.
     */
    private val items get() = main.supportFragmentManager.findFragmentById(R.id.activityContent) as ItemsFragment
    /**
     * Searches only under the items fragment's view, not the whole window.
     */
    private fun view(id: Int): View = items.requireView().findViewById(id)
    private val input get() = view(R.id.editText) as EditText

    /**
     * Advances the main looper in 100 ms steps, so settle(1500) runs 15 steps and anything under
     * 100 runs none; delayed work posted during one step can still run in a later step.
     */
    private fun settle(ms: Long = 1500) = repeat((ms / 100).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun open() {
        // Signs in first, because the network shadow is set up on the resulting activity and the
        // items fragment exists only after sign-in.
        controller = AppDriver.signedIn()
        network(true)
        settle(2500)
    }

    private fun network(online: Boolean) = AppDriver.network(main, online)

    /**
     * Blocks on the query so assertions see the stored state; only items whose owner field equals
     * all are returned.
     */
    private fun stored(): List<Item> = runBlocking {
        KoinPlatform.getKoin().get<FirestoreService>().query(CollectionKey.ITEMS, "owner", all, Item::class.java)
    }

    /**
     * associate keeps the last type for a repeated content, so two items with the same text would
     * count as one entry.
     */
    private fun storedTypes() = stored().associate { it.content to it.type }

    private fun uploaded(item: Item): File {
        val uid = KoinPlatform.getKoin().get<AuthService>().firebaseUserId
        // Local copy of an uploaded file, found from the signed-in user id, the item's owner, its
        // uid and its content, which is the stored file name.
        return File(main.filesDir, "storage-standin/$uid/${item.owner}/${item.uid}/${item.content}")
    }

    /**
     * Searches the whole window, toasts included; AppDriver.texts skips views that are not
     * VISIBLE.
     */
    private fun shown(text: String) = AppDriver.texts(main).contains(text)

    /**
     * Depth-first search for the first TextView whose text matches exactly; it returns null when
     * nothing matches, and callers then fail on !!.
     */
    private fun find(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    /** A file another app offers through a content uri. */
    private fun shared(name: String, write: (File) -> Unit): Uri {
        // The file lives in the app's external files directory; FileProvider.getUriForFile throws
        // unless that authority and directory are configured for a FileProvider in the app.
        val file = File(main.getExternalFilesDir(null), name).also(write)
        return FileProvider.getUriForFile(main, "com.norlador.dmyst.provider", file)
    }

    /**
     * Writes an 8x8 transparent PNG, which is enough for the app to treat the file as an image.
     */
    private fun png(name: String) = shared(name) { f ->
        f.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun nameless(name: String) = nameless(main, name)

    /**
     * Calls the popup's click listener directly with the menu item, so the popup never has to be
     * laid out, then dismisses it and lets 300 ms pass.
     */
    private fun addMenu(id: Int) {
        view(R.id.btnAddContent).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(id))
        popup.dismiss()
        settle(300)
    }

    /** The picker or camera answers while the screen is away, then the user is back on it. */
    private fun answer(data: Intent?) {
        // Takes (and consumes) the last activity started for a result; it must exist, or
        // request.intent throws.
        val request = shadowOf(main).nextStartedActivityForResult
        // The result reaches a stopped activity, as when the system returns from another app, and
        // the activity is resumed only afterwards.
        controller.pause().stop()
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, data)
        controller.restart().resume()
        settle(2500)
    }

    @Test
    fun typedTextAndLinkAreSavedAndListed() {
        open()
        // Submit stays hidden with an empty input and with whitespace only.
        assertEquals(View.GONE, view(R.id.btnSubmit).visibility)
        input.setText("  ")
        assertEquals(View.GONE, view(R.id.btnSubmit).visibility)
        // Each text is submitted on its own; the URL is expected to be stored as LINK and the
        // plain text as TEXT.
        for (text in listOf("hello notes", "https://example.com/docs/page.html")) {
            input.setText(text)
            view(R.id.btnSubmit).performClick()
            settle()
        }
        // The input is cleared after a submit.
        assertEquals("", input.text.toString())
        assertEquals(mapOf("hello notes" to ItemType.TEXT, "https://example.com/docs/page.html" to ItemType.LINK), storedTypes())
        assertTrue(shown("hello notes") && shown("https://example.com/docs/page.html") && shown("Link saved"))
    }

    @Test
    fun freeLimitOpensPurchaseGuardOnEveryAddPath() {
        open()
        runBlocking {
            // Seeds 20 items straight into storage so the next add hits the free limit named in
            // the test.
            KoinPlatform.getKoin().get<FirestoreService>().batchAddItems((1..20).map { Item(all, "n$it", ItemType.TEXT) }, CollectionKey.ITEMS)
        }
        settle()
        // A lambda, so each call looks the dialog up again by its class-name tag; it gives null
        // once the dialog is gone.
        val guard = { main.supportFragmentManager.findFragmentByTag(PurchaseDialog::class.java.name) as PurchaseDialog? }
        input.setText("one more")
        view(R.id.btnSubmit).performClick()
        settle()
        // Fails with an NPE if submitting text did not open the guard.
        guard()!!.dismiss()
        settle()
        // Each call consumes one queued start, so the loop empties the queue and the check below
        // sees only what the media menu starts.
        while (shadowOf(main).nextStartedActivityForResult != null) continue
        addMenu(R.id.menuMedia)
        assertNotNull(guard())
        // With the guard shown, no picker is started.
        assertNull(shadowOf(main).nextStartedActivityForResult)
        // Still 20: neither the typed text nor any media was saved.
        assertEquals(20, stored().size)
    }

    @Test
    fun fullEditorSavesNewText() {
        open()
        addMenu(R.id.menuText)
        // The editor is a dialog in the activity's fragment manager, tagged with its class name.
        val editor = main.supportFragmentManager.findFragmentByTag(TextEditDialog::class.java.name) as TextEditDialog
        editor.requireView().findViewById<EditText>(R.id.editText).setText("Composed note")
        // The Done button is found by its label.
        find(editor.requireView(), "Done")!!.performClick()
        settle()
        assertEquals(mapOf("Composed note" to ItemType.TEXT), storedTypes())
    }

    @Test
    fun galleryPhotoAndVideoAreSavedUploadedAndListed() {
        open()
        addMenu(R.id.menuMedia)
        answer(Intent().setData(png("holiday.png")))
        assertTrue(shown("Image saved"))
        addMenu(R.id.menuMedia)
        // 64 zero bytes named clip.mp4; the test expects it to be saved as a FILE.
        answer(Intent().setData(shared("clip.mp4") { it.writeBytes(ByteArray(64)) }))
        val saved = stored()
        // sorted() orders enums by ordinal, so the expected list follows ItemType's declaration
        // order.
        assertEquals(listOf(ItemType.FILE, ItemType.IMAGE), saved.map { it.type }.sorted())
        // Gallery picks do not keep their names: holiday.png becomes DMYST_IMG_ followed by four
        // digits, keeping the .png extension.
        assertTrue(saved.first { it.type == ItemType.IMAGE }.content.matches(Regex("DMYST_IMG_\\d{4}\\.png")))
        assertTrue(saved.first { it.type == ItemType.FILE }.content.matches(Regex("DMYST_MOV_\\d{4}\\.mp4")))
        assertTrue(saved.all { uploaded(it).isFile })
        // The list rows label the two kinds as Image and Video.
        assertTrue(shown("Image") && shown("Video"))
    }

    @Test
    fun cameraAsksPermissionThenSavesPhotoUprightAndUploads() {
        open()
        addMenu(R.id.menuCamera)
        // The camera menu first asks for CAMERA and nothing else.
        val permission = shadowOf(main).lastRequestedPermission
        assertEquals(Manifest.permission.CAMERA, permission.requestedPermissions.single())
        shadowOf(main.application).grantPermissions(Manifest.permission.CAMERA)
        // The permission is granted on the application shadow, and the callback is then invoked by
        // hand with a matching request code.
        main.onRequestPermissionsResult(permission.requestCode, permission.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        settle(300)
        // The camera app writes a 40x20 shot tagged as turned by 90 degrees.
        val shot = File(main.cacheDir, "shot.jpg")
        // 40 pixels wide and 20 high, JPEG quality 90.
        shot.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // saveAttributes writes the orientation tag back into the file.
        ExifInterface(shot.absolutePath).apply { setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_ROTATE_90.toString()); saveAttributes() }
        // Peeks without consuming, so answer() can still take this request.
        val request = shadowOf(main).peekNextStartedActivityForResult().intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.action)
        val output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        // The test treats the part of the output uri's path after /external/ as relative to the
        // external files directory and puts the shot there.
        shot.copyTo(File(main.getExternalFilesDir(null), output.path!!.removePrefix("/external/")), true)
        // The camera returns no data; the app reads the file it asked the camera to write.
        answer(null)
        val photo = stored().single()
        assertEquals(ItemType.IMAGE, photo.type)
        val bitmap = BitmapFactory.decodeFile(uploaded(photo).path)
        // A 90 degree turn swaps the sides, so 40x20 becomes 20x40, showing the upload was rotated
        // upright.
        assertEquals(20 to 40, bitmap.width to bitmap.height)
        // No file starting with dmyst_temp_file is left behind in the Documents directory.
        assertTrue(main.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)!!.list()!!.none { it.startsWith("dmyst_temp_file") })
        assertTrue(shown("Image saved"))
    }

    @Test
    fun pickedFileKeepsItsNameAndIsUploaded() {
        open()
        addMenu(R.id.menuFile)
        answer(Intent().setData(shared("Trip plan.pdf") { it.writeText("%PDF-1.4") }))
        val file = stored().single()
        // Unlike gallery picks, a picked file keeps its display name.
        assertEquals("Trip plan.pdf" to ItemType.FILE, file.content to file.type)
        // The uploaded bytes match what the provider served.
        assertEquals("%PDF-1.4", uploaded(file).readText())
        assertTrue(shown("File saved"))
    }

    @Test
    fun pickedFileWithNoNameOrKnownTypeGetsANumberedName() {
        open()
        addMenu(R.id.menuFile)
        // The provider reports a null display name and an unknown MIME type.
        answer(Intent().setData(nameless("notes.trip")))
        val file = stored().single()
        // With no name and no known extension, the name is DMYST_FILE_ plus four digits and has no
        // extension; the content is the failure message.
        assertTrue(file.content, file.content.matches(Regex("DMYST_FILE_\\d{4}")))
        // trip is the text that nameless() wrote into the file.
        assertEquals("trip", uploaded(file).readText())
    }

    @Test
    fun pasteButtonFillsTextAndPastesImageAndFileClips() {
        open()
        val clipboard = main.getSystemService(ClipboardManager::class.java)
        clipboard.setPrimaryClip(ClipData.newPlainText("", "copied words"))
        settle(300)
        // A text clip is pasted straight into the input.
        view(R.id.btnPaste).performClick()
        assertEquals("copied words", input.text.toString())
        // Once the input holds the pasted text, the paste button is hidden.
        assertEquals(View.GONE, view(R.id.btnPaste).visibility)
        // Clears the input; the loop below taps the paste button again for each uri clip.
        input.setText("")
        for (uri in listOf(png("pic.png"), shared("memo.txt") { it.writeText("memo") }, nameless("notes.trip"))) {
            clipboard.setPrimaryClip(ClipData.newUri(main.contentResolver, "", uri))
            settle(300)
            view(R.id.btnPaste).performClick()
            settle(300)
            // Uri clips open ClipsDialog in the fragment's child manager rather than the
            // activity's.
            val dialog = items.childFragmentManager.findFragmentByTag(ClipsDialog::class.java.name) as ClipsDialog
            find(dialog.requireView(), "Paste")!!.performClick()
            settle()
        }
        // Pasting keeps the clip's name even for the nameless provider, unlike the file picker,
        // which numbered it; the PNG becomes an IMAGE and the others become FILE.
        assertEquals(mapOf("pic.png" to ItemType.IMAGE, "memo.txt" to ItemType.FILE, "notes.trip" to ItemType.FILE), storedTypes())
        assertTrue(stored().all { uploaded(it).isFile })
        assertTrue(shown("File saved"))
    }

    private fun drag(action: Int, clip: ClipData) {
        // Drops at the centre of the list's parent, in screen coordinates.
        val root = view(R.id.listView).parent as View
        val at = IntArray(2).also { root.getLocationOnScreen(it) }
        // Carries both the clip description and the clip itself, since the handlers may read
        // either; the result flag is false.
        val event = DragEvent.obtain(action, at[0] + root.width / 2f, at[1] + root.height / 2f, 0f, 0f, 0, null, clip.description, clip, null, null, false)
        // Dispatched from the decor view so the window routes the event to the view under the
        // point.
        main.window.decorView.dispatchDragEvent(event)
        settle(300)
    }

    @Test
    fun droppedTextAndImageAreSaved() {
        open()
        val clips = listOf(ClipData.newPlainText("", "dropped words"), ClipData.newUri(main.contentResolver, "", png("drop.png")))
        for (clip in clips) {
            // Each clip goes through started, location, drop and ended, in the order a real drag
            // delivers them.
            drag(DragEvent.ACTION_DRAG_STARTED, clip)
            drag(DragEvent.ACTION_DRAG_LOCATION, clip)
            // Entering shows the drop overlay (the window reports it once per drag focus).
            if (clip === clips[0]) assertTrue(view(R.id.cstDrag).isShown)
            drag(DragEvent.ACTION_DROP, clip)
            drag(DragEvent.ACTION_DRAG_ENDED, clip)
            // The overlay is gone once the drag ends.
            assertFalse(view(R.id.cstDrag).isShown)
            settle()
        }
        assertEquals(mapOf("dropped words" to ItemType.TEXT, "drop.png" to ItemType.IMAGE), storedTypes())
        // A dropped image is uploaded as well as stored.
        assertTrue(uploaded(stored().first { it.type == ItemType.IMAGE }).isFile)
    }

    @Test
    fun uploadsQueuedOfflineResumeOnReturnAndEachIsSaved() {
        open()
        // Goes offline before the adds, so both files are only queued.
        network(false)
        for (name in listOf("a.pdf", "b.pdf")) {
            addMenu(R.id.menuFile)
            answer(Intent().setData(shared(name) { it.writeText(name) }))
        }
        // Nothing is stored while offline.
        assertTrue(stored().isEmpty())
        network(true)
        // Coming back to the foreground after going online resumes the queued uploads.
        controller.pause().stop().restart().resume()
        settle(2500)
        assertEquals(setOf("a.pdf", "b.pdf"), stored().map { it.content }.toSet())
        // Each file was written with its own name, so matching content shows that each upload kept
        // its own file.
        assertTrue(stored().all { uploaded(it).readText() == it.content })
        assertTrue(shown("File saved"))
    }
}

/** A file another app offers with no display name and a type that has no known extension. */
internal fun nameless(context: Context, name: String): Uri {
    // Registers the provider under nameless.files, then writes trip into a cache file named after
    // name; the uri's last segment selects that file.
    Robolectric.setupContentProvider(NamelessFiles::class.java, "nameless.files")
    File(context.cacheDir, name).writeText("trip")
    return Uri.parse("content://nameless.files/$name")
}

/** Another app's files: its provider gives no display name and a type with no known extension. */
internal class NamelessFiles : ContentProvider() {
    override fun onCreate() = true
    /**
     * Ignores the projection and selection, and returns one row with a null display name and a
     * size of 4, the length of trip.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf<Any?>(null, 4L)) }
    /**
     * A MIME type with no known extension mapping.
     */
    override fun getType(uri: Uri) = "application/x-trip-notes"
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(context!!.cacheDir, uri.lastPathSegment!!), ParcelFileDescriptor.MODE_READ_ONLY)
    /**
     * Writes are not supported: inserts give null, and deletes and updates report 0 rows.
     */
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}
