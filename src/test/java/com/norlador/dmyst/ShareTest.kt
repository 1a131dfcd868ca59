/*
 * Robolectric tests of ShareActivity, fed intents the way another app's share arrives. The Sender
 * provider under org.example.sender serves files that sharedFile writes into the cache dir.
 * signedInWith leaves a signed-in user with named groups, then destroys MainActivity. shareInto
 * picks a group and taps Share, then idles until the activity finishes or shows its error.
 * contents reads back a group's saved items through FirestoreService to check what was stored.
 */
package com.norlador.dmyst

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.norlador.dmyst.model.Group
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.model.ItemType
import com.norlador.dmyst.services.CollectionKey
import com.norlador.dmyst.services.FirestoreService
import com.norlador.dmyst.services.auth.AuthService
import com.norlador.dmyst.share.ShareActivity
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.mp.KoinPlatform
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import java.awt.image.BufferedImage
import java.io.File
import java.io.RandomAccessFile
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class ShareTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val firestore get() = KoinPlatform.getKoin().get<FirestoreService>()

    /** Starts ShareActivity as the system does for another app's share: through the manifest's filters. */
    private fun share(intent: Intent): ActivityController<ShareActivity> {
        // Fails unless the manifest's filters route this intent to ShareActivity, as they would
        // for a share from outside the app.
        assertEquals(ShareActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name)
        return Robolectric.buildActivity(ShareActivity::class.java, intent).setup().also { AppDriver.idle() }
    }

    /**
     * A single plain-text share, as a browser or notes app sends it.
     */
    private fun text(value: String) = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, value)

    /**
     * Several files at once: EXTRA_STREAM carries one content uri per name, and each file is
     * created by sharedFile.
     */
    private fun files(type: String, vararg names: String) = Intent(Intent.ACTION_SEND_MULTIPLE).setType(type)
        .putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(names.map { sharedFile(it) }))

    /** The sending app's provider, handing out its files by name. */
    class Sender : ContentProvider() {
        // The uri's last segment names a file in this app's cache dir, for example report.pdf.
        private fun file(uri: Uri) = File(context!!.cacheDir, uri.lastPathSegment!!)
        override fun onCreate() = true
        // The mime type comes only from the file extension.
        override fun getType(uri: Uri) = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file(uri).extension)
        // One row holding the display name and the byte length, the columns a receiver reads for a
        // file's name and size.
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf(file(uri).name, file(uri).length())) }
        // Opens read-only. Once the file is deleted this throws, which the failed-upload test
        // relies on.
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY)
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    }

    @Before
    fun sender() {
        // Registered before each test under the authority that sharedFile's uris use.
        Robolectric.setupContentProvider(Sender::class.java, "org.example.sender")
    }

    /** A file another app offers through its content uri; a png is a real image. */
    private fun sharedFile(name: String, size: Long = 10): Uri {
        val file = File(app.cacheDir, name)
        // A .png becomes a real 4×4 image so decoding succeeds; any other name becomes a file of
        // size bytes, 10 by default.
        if (name.endsWith(".png")) ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", file)
        else RandomAccessFile(file, "rw").use { it.setLength(size) }
        return Uri.parse("content://org.example.sender/$name")
    }

    /** Signed in, the app then closed: the share comes from another app. */
    private fun signedInWith(vararg names: String): List<Group> {
        // Destroying MainActivity after sign-in means the share arrives with the app closed while
        // the user stays signed in.
        AppDriver.signedIn().pause().stop().destroy()
        val uid = KoinPlatform.getKoin().get<AuthService>().firebaseUserId!!
        // Each name becomes a Group owned by the user and is saved. The groups come back in
        // argument order, so the callers' destructuring matches.
        return names.map { Group(uid, it) }.onEach { runBlocking { firestore.addGroup(it) } }
    }

    private fun contents(group: Group) = runBlocking {
        // Selects ITEMS whose owner equals the group's uid; the sorting keeps the comparisons
        // independent of save order.
        firestore.query(CollectionKey.ITEMS, "owner", group.uid, Item::class.java)
    }.map { it.content }.sorted()

    /** Picks the group by its name and taps Share. */
    private fun shareInto(share: ShareActivity, group: String) {
        val radios = share.findViewById<RadioGroup>(R.id.radioGroup)
        (0 until radios.childCount).map { radios.getChildAt(it) as RadioButton }.first { it.text == group }.performClick()
        share.findViewById<View>(R.id.btnShare).performClick()
        val error = share.findViewById<View>(R.id.cstError)
        // Up to 50 idle passes. Once the activity is finishing or the error is shown, the
        // remaining passes do nothing.
        repeat(50) { if (!share.isFinishing && !error.isShown) AppDriver.idle() }
    }

    @Test
    fun signedOutAndMoreThanFiveItemsShowTheirErrors() {
        val signedOut = share(text("hello")).get()
        // Signed out, the screen shows the sign-in message, and Continue finishes the activity.
        assertTrue(AppDriver.texts(signedOut).contains("Sign in to Dmyst before sharing."))
        signedOut.findViewById<View>(R.id.btnContinue).performClick()
        assertTrue(signedOut.isFinishing)

        signedInWith("Work")
        // Six images exceed the limit of five items per share.
        val six = share(files("image/*", "1.png", "2.png", "3.png", "4.png", "5.png", "6.png")).get()
        assertTrue(AppDriver.texts(six).contains("You can share up to 5 items at a time."))
    }

    @Test
    fun shareSavesEachItemIntoThePickedGroup() {
        val (home, work) = signedInWith("Home", "Work")
        val filesShare = share(files("*/*", "photo.png", "report.pdf")).get()
        // The screen lists both groups and describes the PDF by name and type.
        assertTrue(AppDriver.texts(filesShare).containsAll(listOf("Home", "Work", "report", "PDF")))
        shareInto(filesShare, "Work")
        assertTrue(filesShare.isFinishing)

        val linkShare = share(text("https://example.com/page")).get()
        val preview = linkShare.findViewById<TextView>(R.id.txtContent)
        // The link's text view must be laid out with a width, not merely attached.
        assertTrue(preview.isShown && preview.width > 0)
        assertEquals("https://example.com/page", preview.text.toString())
        shareInto(linkShare, "Work")
        // Sorted order puts the link before photo.png and report.pdf, because 'h' < 'p' < 'r'.
        // Both shares land in Work only.
        assertEquals(listOf("https://example.com/page", "photo.png", "report.pdf"), contents(work))
        assertEquals(emptyList<String>(), contents(home))
        val link = runBlocking { firestore.query(CollectionKey.ITEMS, "content", "https://example.com/page", Item::class.java) }
        assertEquals(ItemType.LINK, link.single().type)
    }

    @Test
    fun freePlanLimitsShowTheirErrors() {
        val (work) = signedInWith("Work")
        val bigFile = Intent(Intent.ACTION_SEND).setType("application/pdf")
            .putExtra(Intent.EXTRA_STREAM, sharedFile("big.pdf", 10_000_000))
        val big = share(bigFile).get()
        shareInto(big, "Work")
        assertTrue(AppDriver.texts(big).contains("This file is too large for the free plan."))

        // Twenty items fill the group, so the next share is refused and the count stays at 20.
        runBlocking { firestore.batchAddItems((1..20).map { Item(work.uid, "note $it", ItemType.TEXT) }, CollectionKey.ITEMS) }
        val full = share(text("one more")).get()
        shareInto(full, "Work")
        assertTrue(AppDriver.texts(full).contains("You've reached the item limit of the free plan."))
        assertEquals(20, contents(work).size)
    }

    @Test
    fun returningFromTheBackgroundSharesOnce() {
        val (work) = signedInWith("Work")
        val controller = share(text("remember the milk"))
        // Coming back from the background must not rebuild the group list; one group still gives
        // one radio button, and one item is saved.
        controller.pause().stop().restart().resume()
        AppDriver.idle()
        assertEquals(1, controller.get().findViewById<RadioGroup>(R.id.radioGroup).childCount)
        shareInto(controller.get(), "Work")
        assertEquals(listOf("remember the milk"), contents(work))
    }

    @Test
    fun failedUploadShowsTheUploadError() {
        val (work) = signedInWith("Work")
        val share = share(files("*/*", "gone.pdf")).get()
        // The file is deleted after the screen has read it, so the upload cannot open it. The
        // screen stays open with the error, and nothing is saved.
        File(app.cacheDir, "gone.pdf").delete()
        shareInto(share, "Work")
        assertTrue(AppDriver.texts(share).contains("Upload failed. Please try again."))
        assertFalse(share.isFinishing)
        assertEquals(emptyList<String>(), contents(work))
    }
}
