/*
 * Covers the feedback dialog, pushes handled by PRNotificationService, the notification permission
 * dialog, and storage of the device token, all against Firestore and Messaging from the Firebase
 * SDK. The Firestore helpers read task.result directly, which holds only if the task is already
 * complete; settle advances time so pending work can finish first. push creates a fresh service
 * for each message, and the notification manager returns every notification posted so far. For
 * that reason, tests push twice and look notifications up by their text.
 */
package com.norlador.dmyst

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.norlador.dmyst.dialogs.FeedbackDialog
import com.norlador.dmyst.dialogs.NotificationDialog
import com.norlador.dmyst.model.Group
import com.norlador.dmyst.services.FirestoreService
import com.norlador.dmyst.services.GlobalDataService
import com.norlador.dmyst.services.PRNotificationService
import com.norlador.dmyst.services.auth.AuthService
import com.norlador.dmyst.utils.Settings
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.mp.KoinPlatform
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeedbackNotificationsTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Throws through !! when no user is signed in, so it is read only after AppDriver.signedIn().
     */
    private val uid get() = KoinPlatform.getKoin().get<AuthService>().firebaseUserId!!

    private fun settle(ms: Long = 1500) = AppDriver.settle(ms)

    private fun views(v: View) = AppDriver.views(v)

    /**
     * Each feedback document as a field map. This throws if any document has no data.
     */
    private fun feedback() = FirebaseFirestore.getInstance().collection("feedback").get().result.documents.map { it.data!! }

    /**
     * Reads devices/{user}/values/{Settings.deviceId} and returns null when that document does not
     * exist.
     */
    private fun device(user: String = uid) = FirebaseFirestore.getInstance().collection("devices").document(user)
        .collection("values").document(Settings.deviceId).get().result.data

    /** Delivers a push message with [data] to the app's messaging service; returns the notifications shown. */
    private fun push(vararg data: Pair<String, String>): List<Notification> {
        // A new service per call. Notifications from earlier calls stay in the manager, so the
        // returned list grows with each push.
        val service = Robolectric.buildService(PRNotificationService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(bundleOf(*data)))
        return shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    }

    @Test
    fun feedbackFromMenuRefusesEmptyThenStoresThanksAndCloses() {
        val main = AppDriver.signedIn().get()
        settle()
        // Finds the row whose label reads "Give feedback" and clicks the btnMenuItem inside its
        // parent.
        views(main.findViewById(R.id.drawerMenu)).first { it is TextView && it.text == "Give feedback" }
            .let { (it.parent as View).findViewById<View>(R.id.btnMenuItem).performClick() }
        settle()
        val dialog = main.supportFragmentManager.findFragmentByTag(FeedbackDialog::class.java.name)!!.requireView()
        // Submitting with every field empty must store nothing.
        dialog.findViewById<View>(R.id.btnSubmit).performClick()
        settle()
        assertEquals(emptyList<Any>(), feedback())
        dialog.findViewById<EditText>(R.id.txtFullName).setText("Ann")
        dialog.findViewById<EditText>(R.id.txtEmail).setText("ann@example.com")
        dialog.findViewById<EditText>(R.id.txtMessage).setText("Love the app")
        dialog.findViewById<View>(R.id.btnSubmit).performClick()
        AppDriver.idle()
        // After a valid submit, the submit button's own text changes to the thanks message.
        assertEquals("Thank you!", dialog.findViewById<TextView>(R.id.btnSubmit).text.toString())
        val sent = feedback().single()
        // premium is false because no purchase was made in this test. type is "Android",
        // capitalised, unlike the device document's "android".
        assertEquals(listOf("Ann", "ann@example.com", "Love the app", uid, false, "Android"),
            listOf(sent["name"], sent["email"], sent["message"], sent["userId"], sent["premium"], sent["type"]))
        // The dialog dismisses itself after a delay, so 2.5 s of looper time must pass before the
        // tag is gone.
        settle(2500)
        assertNull(main.supportFragmentManager.findFragmentByTag(FeedbackDialog::class.java.name))
    }

    @Test
    fun pushPostsNotificationWithActionByCategoryAndOpensTheApp() {
        // Pushes a link first, so both notifications are present when the second push returns the
        // full list. That list is keyed by body text.
        push("title" to "Work", "body" to "https://example.com/a", "click_action" to "link_category", "groupId" to "g1")
        val shown = push("title" to "Work", "body" to "meeting at 10", "click_action" to "text_category")
            .associateBy { it.extras.getString(Notification.EXTRA_TEXT) }
        // Both categories post to one channel.
        assertEquals(setOf("dmyst_default_channel"), shown.values.map { it.channelId }.toSet())
        val link = shown.getValue("https://example.com/a").actions.single()
        assertEquals("Open link", link.title)
        // savedIntent is the Intent wrapped in the action's PendingIntent. For a link it is
        // ACTION_VIEW with the body as its data.
        val open = shadowOf(link.actionIntent).savedIntent
        assertEquals(Intent.ACTION_VIEW to "https://example.com/a", open.action to open.dataString)
        assertEquals("Copy", shown.getValue("meeting at 10").actions.single().title)
        // Tapping the body of a text notification starts LoginActivity.
        shown.getValue("meeting at 10").contentIntent.send()
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun copyActionPutsTheTextOnTheClipboardForEveryNotification() {
        push("title" to "Code", "body" to "4711", "click_action" to "text_category")
        val shown = push("title" to "Code", "body" to "0815", "click_action" to "text_category")
            .associateBy { it.extras.getString(Notification.EXTRA_TEXT) }
        // The older notification's action is sent first. Had both notifications ended up with one
        // shared intent, this would copy "0815", so the first assert shows each notification keeps
        // its own text.
        shown.getValue("4711").actions.single().actionIntent.send()
        AppDriver.idle()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("4711", clipboard.primaryClip!!.getItemAt(0).text)
        shown.getValue("0815").actions.single().actionIntent.send()
        AppDriver.idle()
        assertEquals("0815", clipboard.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun notificationDialogClosesWhenTheScreenIsRecreated() {
        val controller = AppDriver.signedIn()
        val work = Group(uid, "Work")
        runBlocking { KoinPlatform.getKoin().get<FirestoreService>().addGroup(work) }
        KoinPlatform.getKoin().get<GlobalDataService>().updateSelectedGroup(work)
        settle()
        // The first child of llBtns opens the NotificationDialog, as the tag lookup after
        // recreation shows.
        controller.get().findViewById<ViewGroup>(R.id.llBtns).getChildAt(0).performClick()
        settle()
        controller.recreate()
        settle()
        // The dialog is not restored by the recreated activity.
        assertNull(controller.get().supportFragmentManager.findFragmentByTag(NotificationDialog::class.java.name))
    }

    @Test
    fun deviceTokenIsStoredWhenNotificationsAreAllowedAndRemovedAtLogout() {
        val main = AppDriver.signedIn().get()
        val work = Group(uid, "Work")
        runBlocking { KoinPlatform.getKoin().get<FirestoreService>().addGroup(work) }
        KoinPlatform.getKoin().get<GlobalDataService>().updateSelectedGroup(work)
        settle()
        // Before permission is granted, no device document exists.
        assertNull(device())
        main.findViewById<ViewGroup>(R.id.llBtns).getChildAt(0).performClick()
        settle()
        // Permission is granted before Continue, so the dialog's request is allowed.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        main.supportFragmentManager.findFragmentByTag(NotificationDialog::class.java.name)!!
            .requireView().findViewById<View>(R.id.btnContinue).performClick()
        settle()
        assertEquals(FirebaseMessaging.getInstance().token.result, device()!!["token"])
        assertEquals("android", device()!!["deviceType"])
        // The uid is captured before logout, because the current user need not exist afterwards
        // and uid would then throw.
        val user = uid
        // Launching LogoutActivity directly is enough to remove this device's document.
        Robolectric.buildActivity(LogoutActivity::class.java).setup()
        settle()
        assertNull(device(user))
    }
}
