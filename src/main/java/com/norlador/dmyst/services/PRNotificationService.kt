/*
 * Turns incoming push messages that carry a title and body into high-priority notifications with a
 * bundled ding sound, opening LoginActivity when tapped. The message's click_action can add one
 * button, either opening the body as a URL or broadcasting the body to the copy receiver that this
 * service registers in onCreate and unregisters in onDestroy. The companion creates the
 * notification channel the builder posts to, and uploads or deletes this device's push token
 * through a FirestoreService resolved from Koin. createNotificationChannel has to run before
 * messages arrive on Android 8 and later, since the builder names that channel id.
 */
package com.norlador.dmyst.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import com.norlador.dmyst.LoginActivity
import com.norlador.dmyst.R
import com.norlador.dmyst.model.Device
import com.norlador.dmyst.utils.ConsoleLogger
import com.norlador.dmyst.utils.Settings
import com.norlador.dmyst.utils.getRs
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.mp.KoinPlatform

@Suppress("UNUSED")
class PRNotificationService : FirebaseMessagingService() {

    /**
     * Copy receiver tied to this service's lifetime: registered in onCreate and released in
     * onDestroy.
     */
    private val copyBroadcast = PRCopyBroadcast()

    override fun onCreate() {
        super.onCreate()
        // This action must match the one on copyIntent in onMessageReceived, or Copy buttons reach
        // no receiver.
        val filter = IntentFilter("com.norlador.dmyst.ACTION_COPY")
        // API 33 and later require an explicit export flag; older versions use the two-argument
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(copyBroadcast, filter, Context.RECEIVER_EXPORTED)
        } else {
            this.registerReceiver(copyBroadcast, filter)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the onCreate registration; without it the receiver would leak with the destroyed
        // service.
        this.unregisterReceiver(copyBroadcast)
    }

    override fun onMessageReceived(message: RemoteMessage) {
            // The ding sound is addressed by resource id; createNotificationChannel sets the same
            // URI on the channel.
            val uri = Uri.parse("android.resource://${packageName}/${R.raw.ding}")

            message.data.apply {
                val title = this["title"]
                val body = this["body"]
                val clickAction = this["click_action"]
                val groupId = this["groupId"]

                // A message missing either title or body is dropped with no notification, and its
                // groupId is not saved.
                if (title != null && body != null) {
                    // Drawn from 0..999 and used both for notify and as the Copy request code; if
                    // two messages draw the same id, the later one replaces the earlier
                    // notification.
                    val notificationId = Random().nextInt(1000)
                    // Request code 0 and an identical intent each time, so every notification
                    // shares one tap PendingIntent to LoginActivity.
                    val pendingIntent = PendingIntent.getActivity(
                        this@PRNotificationService,
                        0,
                        Intent(this@PRNotificationService, LoginActivity::class.java),
                        PendingIntent.FLAG_IMMUTABLE
                    )

                    // Overwritten by each posted message that has a groupId, whether or not its
                    // notification is tapped.
                    if (groupId != null) {
                        Settings.notificationGroupId = groupId
                    }

                    // On Android 8 and later the channel's importance and sound govern, so
                    // setPriority and setSound only matter on older versions.
                    val builder = NotificationCompat.Builder(
                        this@PRNotificationService,
                        getString(R.string.default_notification_channel_id)
                    )
                        .setSmallIcon(R.mipmap.ic_notif)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setAutoCancel(true)
                        .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                        .setSound(uri)
                        .setContentIntent(pendingIntent)

                    // Any other click_action value, or none, adds no button.
                    if (clickAction != null && clickAction == "link_category") {
                        val url = Uri.parse(body)
                        val intent = Intent(Intent.ACTION_VIEW).apply {
                            data = url
                        }
                        // PendingIntent matching includes the intent's data, so different URLs get
                        // separate PendingIntents despite the shared request code 0.
                        val linkPendingIntent = PendingIntent.getActivity(
                            this@PRNotificationService,
                            0,
                            intent,
                            PendingIntent.FLAG_IMMUTABLE
                        )
                        builder.addAction(
                            R.drawable.link,
                            getRs(R.string.menu_popup_open_link).string(),
                            linkPendingIntent
                        )
                    } else if (clickAction != null && clickAction == "text_category") {
                        // Implicit broadcast caught by copyBroadcast only while this service is
                        // registered; the body travels in the "text" extra.
                        val copyIntent = Intent("com.norlador.dmyst.ACTION_COPY").apply {
                            putExtra(
                                "text",
                                body
                            )
                        }

                        // One request code per notification, so a newer one does not cancel this Copy.
                        val copyPendingIntent = PendingIntent.getBroadcast(
                            this@PRNotificationService,
                            notificationId,
                            copyIntent,
                            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )

                        builder
                            .addAction(
                                R.drawable.copy,
                                getRs(R.string.menu_popup_copy).string(),
                                copyPendingIntent
                        )
                    }

                    val mgr = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // Posting with an id already on screen replaces that notification.
                    mgr.notify(notificationId, builder.build())
                }
            }
    }

    /**
     * A new token is only logged here; uploading happens in sendTokenInfo.
     */
    override fun onNewToken(token: String) {
        ConsoleLogger.debug(token)
    }

    companion object {
        /**
         * Creating a channel that already exists updates only its name and description, so
         * importance and sound stay as first set or as the user changed them.
         */
        fun createNotificationChannel(context: Context) {
            val uri = Uri.parse("android.resource://${context.packageName}/${R.raw.ding}")
            val channel = NotificationChannel(
                context.getString(R.string.default_notification_channel_id),
                "Dmyst Notification",
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "Get notifications for groups"
                setSound(uri, AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build())
            }
            val mgr = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            mgr.createNotificationChannel(channel)
        }

        suspend fun unregisterPushToken() {
           // Resolved from Koin at call time, so Koin must already be started.
           KoinPlatform.getKoin().get<FirestoreService>()
               .deleteDevice()
        }

        fun keepTokenUpdated() {
            // Nothing is uploaded unless Settings reports notifications allowed.
            if (Settings.notificationsAllowed) {
                sendTokenInfo()
            }
        }

        fun sendTokenInfo() {
            // The token arrives asynchronously; a failed task or a null result is ignored without
            // logging.
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    task.result?.let { token ->
                        val device = Device(token)
                        // A fresh IO scope per call runs the Firestore write off the main thread,
                        // keyed by device.uid.
                        CoroutineScope(Dispatchers.IO).launch {
                            KoinPlatform.getKoin().get<FirestoreService>()
                                .add(
                                    CollectionKey.DEVICE,
                                    device.uid,
                                    device
                                )
                        }
                    }
                }
            }
        }
    }
}
