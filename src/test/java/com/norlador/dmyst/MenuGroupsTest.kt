/*
 * Drives MainActivity through its drawer, title popup, overflow menu and dialogs, then checks both
 * the screen and what each action wrote to the store. Each test signs in through start or
 * AppDriver.signedIn, acts, and settles so pending work finishes before any read. stored and
 * pushGroups read the store straight back for the signed-in user. Exports are answered by
 * PickedFolder, a content provider that plays the folder picker and maps each created document to
 * a file in the cache dir, so the tests read the export from disk.
 */
package com.norlador.dmyst

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import com.google.firebase.firestore.FirebaseFirestore
import com.norlador.dmyst.dialogs.ExportDialog
import com.norlador.dmyst.dialogs.NotificationDialog
import com.norlador.dmyst.dialogs.PurchaseDialog
import com.norlador.dmyst.model.Group
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.model.ItemDeleteState
import com.norlador.dmyst.model.ItemType
import com.norlador.dmyst.services.CollectionKey
import com.norlador.dmyst.services.FirestoreService
import com.norlador.dmyst.services.GlobalDataService
import com.norlador.dmyst.services.auth.AuthService
import com.norlador.dmyst.views.AllDialogFragment
import com.norlador.dmyst.views.RenameGroupDialogFragment
import java.io.File
import java.util.zip.ZipFile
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class MenuGroupsTest {

    /**
     * Seconds are turned into milliseconds for AppDriver.settle, two seconds by default.
     */
    private fun settle(seconds: Int = 2) = AppDriver.settle(seconds * 1000L)

    private fun views(v: View) = AppDriver.views(v)

    /**
     * Returns the last added fragment of type T, or null when none is added, so a dismissed dialog
     * reads as null.
     */
    private inline fun <reified T : DialogFragment> dialog(main: MainActivity): T? =
        main.supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull { it.isAdded }

    private fun title(main: MainActivity) = main.findViewById<TextView>(R.id.txtName).text.toString()

    private fun list(main: MainActivity) = AppDriver.texts(main.findViewById<View>(R.id.listView))

    private fun tapMenu(main: MainActivity, text: String) = AppDriver.tapMenu(main, text)

    private fun createGroup(main: MainActivity, name: String) = AppDriver.createGroup(main, name)

    private fun addText(main: MainActivity, text: String) = AppDriver.addText(main, text)

    /**
     * The tests below use index 0 as the bell and index 1 as the overflow button.
     */
    private fun navButton(main: MainActivity, index: Int) = main.findViewById<ViewGroup>(R.id.llBtns).getChildAt(index)

    private fun overflow(main: MainActivity, id: Int) {
        // The popup's listener is called straight from its shadow with the item found by id, so
        // the menu never needs drawing; the popup is then dismissed as a tap would.
        navButton(main, 1).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(id))
        popup.dismiss()
        settle()
    }

    private fun confirm() {
        // This is always the most recent alert dialog, so confirm must directly follow the action
        // that opened it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    private fun uid() = KoinPlatform.getKoin().get<AuthService>().firebaseUserId!!

    /**
     * Reads key/uid/values and takes .result at once, so the task must already be complete when
     * get() returns, or the read throws.
     */
    private fun <T> stored(key: String, type: Class<T>): List<T> =
        FirebaseFirestore.getInstance().collection(key).document(uid()).collection("values").get().result.documents.map { it.toObject(type)!! }

    /**
     * Group ids are the field keys of one document; a missing or empty document gives an empty
     * set.
     */
    private fun pushGroups() = FirebaseFirestore.getInstance().collection("pushGroups").document(uid()).get().result.data?.keys ?: emptySet()

    private fun start(): MainActivity = AppDriver.signedIn().get().also { settle() }

    /** Answers the export's folder picker with a folder whose files land in the cache dir. */
    private fun pickFolder(main: MainActivity) {
        // The export must have asked for a document tree, or this fails before the folder is
        // wired.
        val request = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.action)
        // Registered under the authority that the returned tree URI names, so the export's
        // document calls reach PickedFolder.
        Robolectric.setupContentProvider(PickedFolder::class.java, "picked.folder")
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.parse("content://picked.folder/tree/root")))
        settle()
    }

    @Test
    fun menuOpensWithGroupsUsageAndBottomRows() {
        val main = start()
        createGroup(main, "Work")
        addText(main, "hello")
        main.findViewById<View>(R.id.btnNav).performClick()
        settle(1)
        // A frame is drawn, which moves the drawer in.
        main.window.decorView.draw(Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)))
        settle(1)
        assertTrue(main.findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(GravityCompat.START))
        val menu = AppDriver.texts(main.findViewById<View>(R.id.drawerMenu))
        // "1 of 20 items" counts the single "hello" added above against a limit of twenty. The
        // menu's toString is the failure message, so a miss shows the whole menu.
        assertTrue(menu.toString(), menu.containsAll(listOf("All items", "Pinned", "Recent", "Recently Deleted", "Work", "Add group", "1 of 20 items", "Give feedback")))
    }

    @Test
    fun switchingGroupFromTitlePopupAndMenuShowsItsItems() {
        val main = start()
        createGroup(main, "Alpha")
        createGroup(main, "Beta")
        addText(main, "in beta")
        main.findViewById<View>(R.id.btnForTitle).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // Picks the popup entry by title, not by position.
        val alpha = (0 until popup.menu.size()).map { popup.menu.getItem(it) }.first { it.title.toString() == "Alpha" }
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(alpha)
        popup.dismiss()
        settle()
        assertEquals("Alpha", title(main))
        // addText wrote into Beta, the group selected last, so Alpha's list must not hold that
        // item.
        assertFalse(list(main).contains("in beta"))
        tapMenu(main, "Beta")
        assertEquals("Beta", title(main))
        assertTrue(list(main).contains("in beta"))
    }

    @Test
    fun groupListIsNewestFirstWithPinnedOnTopAndEmptyPlaceholder() {
        val main = start()
        createGroup(main, "Work")
        // An empty group shows a "Get started" placeholder until its first item.
        assertTrue(AppDriver.texts(main).contains("Get started"))
        addText(main, "older")
        // Sleeps over a second of real time so "newer" is created clearly later than "older".
        Thread.sleep(1100)
        addText(main, "newer")
        assertFalse(AppDriver.texts(main).contains("Get started"))
        assertTrue(list(main).indexOf("newer") < list(main).indexOf("older"))
        // Long-press "older" and pin it from the selection toolbar.
        AppDriver.longPress(main.findViewById(R.id.listView), "older")
        // Child 2 of the selection toolbar is the pin button, and its inner imgBtn takes the
        // click.
        main.findViewById<ViewGroup>(R.id.llSelectionTools).getChildAt(2).findViewById<View>(R.id.imgBtn).performClick()
        settle()
        // Pinned, "older" now heads the list even though it is older.
        assertTrue(list(main).indexOf("older") < list(main).indexOf("newer"))
    }

    @Test
    fun allItemsIntroShowsOnceOnTheFirstList() {
        val main = start()
        // The intro must already be showing on the first list right after sign-in.
        val intro = dialog<AllDialogFragment>(main)!!
        intro.requireView().findViewById<View>(R.id.btnClose).performClick()
        settle()
        addText(main, "second update")
        // After it is closed and another item is added, the intro does not come back.
        assertNull(dialog<AllDialogFragment>(main))
        assertTrue(list(main).contains("second update"))
    }

    @Test
    fun createGroupAcceptsOnlyLettersDigitsAndSpacesThenSelectsIt() {
        val main = start()
        // "Work!" holds "!", which is not a letter, digit or space, so the dialog stays open with
        // its error shown and nothing is stored.
        val d = createGroup(main, "Work!")
        assertTrue(d.isAdded)
        assertEquals(View.VISIBLE, d.requireView().findViewById<View>(R.id.txtError).visibility)
        assertTrue(stored("groups", Group::class.java).isEmpty())
        // The same dialog is reused; "Work 2" passes because it has only letters, a digit and a
        // space.
        d.requireView().findViewById<EditText>(R.id.editText).setText("Work 2")
        d.requireView().findViewById<View>(R.id.btnCta).performClick()
        settle()
        assertEquals(listOf("Work 2"), stored("groups", Group::class.java).map { it.name })
        assertEquals("Work 2", title(main))
    }

    @Test
    fun freeUserAtFiveGroupsGetsThePurchaseGuard() {
        val main = start()
        (1..5).forEach { createGroup(main, "G$it") }
        // After G1 to G5, the sixth request opens the purchase guard instead of the name dialog,
        // and the store keeps five groups.
        tapMenu(main, "Add group")
        assertNotNull(dialog<PurchaseDialog>(main))
        assertNull(dialog<RenameGroupDialogFragment>(main))
        assertEquals(5, stored("groups", Group::class.java).size)
    }

    @Test
    fun renameGroupFromOverflowUpdatesTitle() {
        val main = start()
        createGroup(main, "Old")
        // The rename dialog opens with the current name filled in.
        overflow(main, R.id.menuChangeGroup)
        val d = dialog<RenameGroupDialogFragment>(main)!!
        assertEquals("Old", d.requireView().findViewById<EditText>(R.id.editText).text.toString())
        d.requireView().findViewById<EditText>(R.id.editText).setText("New")
        d.requireView().findViewById<View>(R.id.btnCta).performClick()
        settle()
        assertEquals(listOf("New"), stored("groups", Group::class.java).map { it.name })
        assertEquals("New", title(main))
    }

    @Test
    fun renameDialogStillRenamesAfterRotation() {
        val controller = AppDriver.signedIn().also { settle() }
        createGroup(controller.get(), "Old")
        overflow(controller.get(), R.id.menuChangeGroup)
        // recreate destroys and rebuilds the activity, so the dialog is fetched again from the new
        // instance's fragment manager and must still reach the store.
        controller.recreate()
        settle()
        val d = dialog<RenameGroupDialogFragment>(controller.get())!!
        assertEquals("Old", d.requireView().findViewById<EditText>(R.id.editText).text.toString())
        d.requireView().findViewById<EditText>(R.id.editText).setText("New")
        d.requireView().findViewById<View>(R.id.btnCta).performClick()
        settle()
        assertEquals(listOf("New"), stored("groups", Group::class.java).map { it.name })
    }

    @Test
    fun deleteGroupBinsItAndSelectsNextThenAll() {
        val main = start()
        createGroup(main, "Alpha")
        createGroup(main, "Beta")
        addText(main, "beta item")
        // Beta, created last, is the selected group and the one deleted.
        overflow(main, R.id.menuDeleteGroup)
        confirm()
        assertEquals("Alpha", title(main))
        assertEquals(listOf("Alpha"), stored("groups", Group::class.java).map { it.name })
        // Deleting moves the group into binGroups.
        assertEquals(listOf("Beta"), stored("binGroups", Group::class.java).map { it.name })
        val bin = stored("binItems", Item::class.java)
        // Each binned item is marked GROUP_DELETED. One extra GROUP_REP entry stands for the
        // group, with itemCount 1, the number of items Beta held.
        assertEquals(listOf("beta item"), bin.filter { it.binInfo?.deleteStateValue == ItemDeleteState.GROUP_DELETED }.map { it.content })
        assertEquals(1, bin.single { it.binInfo?.deleteStateValue == ItemDeleteState.GROUP_REP }.binInfo?.itemCount)
        assertTrue(stored("items", Item::class.java).isEmpty())
        // Alpha is now the last group, so deleting it leaves "All items" selected.
        overflow(main, R.id.menuDeleteGroup)
        confirm()
        assertEquals("All items", title(main))
    }

    @Test
    fun exportGroupAsJsonIntoPickedFolder() {
        val main = start()
        createGroup(main, "My Work")
        addText(main, "hello export")
        overflow(main, R.id.menuExport)
        dialog<ExportDialog>(main)!!.requireView().findViewById<View>(R.id.btnJson).performClick()
        settle()
        pickFolder(main)
        // The file is named after the group with its space turned into an underscore: "My Work"
        // gives "My_Work.json".
        val json = File(RuntimeEnvironment.getApplication().cacheDir, "My_Work.json").readText()
        assertTrue(json, json.contains("\"hello export\""))
    }

    @Test
    fun exportZipKeepsThreeFilesOfTheSameName() {
        val controller = AppDriver.signedIn().also { settle() }
        val main = controller.get()
        AppDriver.network(main, true)
        createGroup(main, "My Work")
        // One real file, picked three times below.
        val pdf = File(main.getExternalFilesDir(null), "Trip plan.pdf").apply { writeText("%PDF-1.4") }
        repeat(3) {
            main.findViewById<View>(R.id.btnAddContent).performClick()
            val popup = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.menuFile))
            popup.dismiss()
            val picked = FileProvider.getUriForFile(main, "com.norlador.dmyst.provider", pdf)
            // The picker covers the screen while the user picks, as in AddItemsTest.
            val request = shadowOf(main).nextStartedActivityForResult.intent
            // The result arrives while the activity is stopped, and the activity resumes
            // afterwards.
            controller.pause().stop()
            shadowOf(main).receiveResult(request, Activity.RESULT_OK, Intent().setData(picked))
            controller.restart().resume()
            settle()
        }
        overflow(main, R.id.menuExport)
        dialog<ExportDialog>(main)!!.requireView().findViewById<View>(R.id.btnZip).performClick()
        settle()
        pickFolder(main)
        val names = ZipFile(File(RuntimeEnvironment.getApplication().cacheDir, "My_Work.zip")).use { zip -> zip.entries().toList().map { it.name } }
        // Each repeat of the same name adds "_copy" before the extension once more, so the third
        // file is "Trip plan_copy_copy.pdf".
        assertEquals(listOf("Trip plan.pdf", "Trip plan_copy.pdf", "Trip plan_copy_copy.pdf"), names)
    }

    @Test
    fun exportZipOfAFileNotOnThisDeviceStopsWithoutAFolderPicker() {
        val main = start()
        createGroup(main, "My Work")
        val group = KoinPlatform.getKoin().get<GlobalDataService>().selectedGroup.value!!
        // A FILE item is written straight to the store, with no file behind it on this device.
        runBlocking { KoinPlatform.getKoin().get<FirestoreService>().batchAddItems(listOf(Item(group.uid, "elsewhere.pdf", ItemType.FILE)), CollectionKey.ITEMS) }
        settle()
        overflow(main, R.id.menuExport)
        val export = dialog<ExportDialog>(main)!!.requireView()
        export.findViewById<View>(R.id.btnZip).performClick()
        settle()
        // Drains every started activity; none of them may be a folder request.
        assertTrue(generateSequence { shadowOf(main).nextStartedActivityForResult }.none { it.intent.action == Intent.ACTION_OPEN_DOCUMENT_TREE })
        // The zip progress bar must not be left showing after the stop.
        assertFalse(export.findViewById<View>(R.id.progressBarZip).isShown)
    }

    @Test
    fun bellAsksPermissionThenTurnsPushOnAndSnoozesWithOneFreeGroup() {
        val main = start()
        createGroup(main, "Work")
        val work = stored("groups", Group::class.java).single().uid
        navButton(main, 0).performClick()
        settle()
        // Continue first asks for POST_NOTIFICATIONS, and only that one permission.
        dialog<NotificationDialog>(main)!!.requireView().findViewById<View>(R.id.btnContinue).performClick()
        val ask = shadowOf(main).lastRequestedPermission
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, ask.requestedPermissions.single())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The shadow grants the permission before the result is handed back, so checks inside the
        // callback see it granted.
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        settle()
        // The grant closes the dialog; push is turned on by the next bell tap.
        assertNull(dialog<NotificationDialog>(main))
        navButton(main, 0).performClick()
        settle()
        dialog<NotificationDialog>(main)!!.requireView().findViewById<View>(R.id.btnContinue).performClick()
        settle()
        // Only Work, the selected group, has push on.
        assertEquals(setOf(work), pushGroups())
        // A second group can't be turned on without premium.
        createGroup(main, "Home")
        // Home, just created, is now the selected group.
        navButton(main, 0).performClick()
        settle()
        dialog<NotificationDialog>(main)!!.requireView().findViewById<View>(R.id.btnContinue).performClick()
        settle()
        assertNotNull(dialog<PurchaseDialog>(main))
        assertEquals(setOf(work), pushGroups())
        dialog<PurchaseDialog>(main)!!.dismiss()
        // Both dialogs are dismissed by hand before switching back to Work.
        dialog<NotificationDialog>(main)!!.dismiss()
        // Back on Work, whose push is on, the bell offers snoozing, and Continue turns push off.
        tapMenu(main, "Work")
        navButton(main, 0).performClick()
        settle()
        val snooze = dialog<NotificationDialog>(main)!!.requireView()
        assertTrue(AppDriver.texts(snooze).contains("Snooze notifications"))
        snooze.findViewById<View>(R.id.btnContinue).performClick()
        settle()
        assertTrue(pushGroups().isEmpty())
    }
}

/** The folder the user picks in the system picker: a document tree kept in the cache dir. */
private class PickedFolder : ContentProvider() {
    override fun onCreate() = true
    /**
     * Answers any call, whatever the method, with a document URI under the tree named by the
     * display name in extras; DocumentsContract.createDocument reads that EXTRA_URI. extras!!
     * requires extras to be present.
     */
    override fun call(method: String, arg: String?, extras: Bundle?) = Bundle().apply {
        val name = extras!!.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME)
        putParcelable(DocumentsContract.EXTRA_URI, Uri.parse("content://picked.folder/tree/root/document/$name"))
    }
    /**
     * The last path segment, which is the display name, becomes the file name in the cache dir;
     * parseMode turns a mode string such as "w" into open flags.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(context!!.cacheDir, uri.lastPathSegment!!), ParcelFileDescriptor.parseMode(mode))
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
    override fun getType(uri: Uri) = null
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}
