/*
 * Shows a dialog for one group's push notifications and picks one of four states when the view is
 * built: ask for permission, snooze an enabled group, turn a snoozed group back on, or send the
 * user to system settings. setupView reads the stored Settings flag, the permission rationale
 * state and the system notification setting, then fills the same text, button and image for the
 * chosen state and wires the button. The permission launcher is registered in onCreate, before any
 * view exists, and a granted result goes through onPermissionFinished. Group changes go to
 * FirestoreService inside lifecycleScope, and the dialog closes after that call returns.
 */
package com.norlador.dmyst.dialogs

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.lifecycleScope
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.DialogNotificationBinding
import com.norlador.dmyst.model.Group
import com.norlador.dmyst.services.FirestoreService
import com.norlador.dmyst.services.GlobalDataService
import com.norlador.dmyst.services.PRNotificationService
import com.norlador.dmyst.services.PurchaseService
import com.norlador.dmyst.utils.Settings
import com.norlador.dmyst.utils.getColorFromAttr
import com.norlador.dmyst.utils.getRs
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * The default Group() lets the dialog be built without arguments.
 */
class NotificationDialog(private val group: Group = Group()) : BaseDialog() {
    /**
     * An empty header title is returned, so the header carries no text.
     */
    override fun getHeaderTitle(): String =
        ""

    private val firestoreService: FirestoreService by inject()
    private val globalDataService: GlobalDataService by inject()
    private val purchaseService: PurchaseService by inject()

    private lateinit var binding: DialogNotificationBinding

    /**
     * Registered in onCreate because the Activity Result API only accepts registration before the
     * fragment is started; it is launched later from the button in setupView.
     */
    private lateinit var permission: ActivityResultLauncher<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        permission =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                if (isGranted) {
                    onPermissionFinished()
                }
            }
    }

    private fun onPermissionFinished() {
        // The flag is stored before the token is sent, and it decides on the next open that the
        // request branch is skipped.
        Settings.notificationsAllowed = true
        PRNotificationService.sendTokenInfo()
        closeDialog()
    }

    override fun setupView(): ViewGroup {
        binding = DialogNotificationBinding.inflate(requireActivity().layoutInflater)

        // Reads whether the system currently lets this app post notifications, which covers both a
        // runtime denial and a switch turned off in system settings.
        val notificationsAllowed = NotificationManagerCompat.from(requireActivity()).areNotificationsEnabled()
        // The request branch is taken only when the app has never stored a grant and the system
        // gives no reason to show a rationale; after one refusal the rationale check turns true,
        // so the code falls through to the later branches.
        if (!Settings.notificationsAllowed && !shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
            val text = group.name
            val message = getRs(R.string.push_allow_message).stringFormat(group.name)
            // Colours and bolds the first place the group name appears; if the formatted message
            // were "Allow notifications for Chess", the span would run from index 24 to 29.
            val spannable = SpannableString(message).apply {
                setSpan(
                    ForegroundColorSpan(requireActivity().getColorFromAttr(R.attr.textColor)),
                    message.indexOf(text),
                    message.indexOf(text) + text.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    TypefaceSpan("sans-serif-medium"),
                    message.indexOf(text),
                    message.indexOf(text) + text.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            binding.txtInfo.text = spannable
            binding.btnContinue.text = getRs(R.string.push_allow_notifications).string()
            binding.imgView.setImageResource(R.mipmap.bell_allow)
            binding.btnContinue.setOnClickListener {
                // On API 33 and up the runtime permission is requested; below that the permission
                // is granted at install time, so the flow finishes at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permission.launch(Manifest.permission.POST_NOTIFICATIONS)
                } else onPermissionFinished()
            }
        } else if (notificationsAllowed) {
            // pushGroups holds the uids of groups with notifications on, so a match means this
            // group is active and the button offers to snooze it.
            if (globalDataService.pushGroups.value.contains(group.uid)) {
                val text = group.name
                val message = getRs(R.string.push_push_group_enabled).stringFormat(group.name)
                val spannable = SpannableString(message).apply {
                    setSpan(
                        ForegroundColorSpan(requireActivity().getColorFromAttr(R.attr.textColor)),
                        message.indexOf(text),
                        message.indexOf(text) + text.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    setSpan(
                        TypefaceSpan("sans-serif-medium"),
                        message.indexOf(text),
                        message.indexOf(text) + text.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                binding.txtInfo.text = spannable

                binding.btnContinue.text = getRs(R.string.push_snooze_notifications).string()
                // The bordered background and primary text colour set the snooze button apart from
                // the filled button used in the other states.
                binding.btnContinue.background =
                    requireActivity().getDrawable(R.drawable.bg_border_rounded_8)
                binding.btnContinue.setTextColor(requireActivity().getColorFromAttr(R.attr.primaryColor))

                binding.imgView.setImageResource(R.mipmap.bell_on)

                binding.btnContinue.setOnClickListener {
                    // closeDialog runs only after removePushGroup returns, inside a scope tied to
                    // this dialog's lifecycle.
                    lifecycleScope.launch {
                        firestoreService.removePushGroup(group.uid)
                        closeDialog()
                    }
                }
            } else {
                val text = group.name
                val message = getRs(R.string.push_push_group_snoozed).stringFormat(group.name)
                val spannable = SpannableString(message).apply {
                    setSpan(
                        ForegroundColorSpan(requireActivity().getColorFromAttr(R.attr.textColor)),
                        message.indexOf(text),
                        message.indexOf(text) + text.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    setSpan(
                        TypefaceSpan("sans-serif-medium"),
                        message.indexOf(text),
                        message.indexOf(text) + text.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                binding.txtInfo.text = spannable

                binding.btnContinue.text = getRs(R.string.push_turn_on_notifications).string()

                binding.imgView.setImageResource(R.mipmap.bell_plain)
                // The plain bell is dimmed to show that the group is snoozed.
                binding.imgView.alpha = 0.4f

                binding.btnContinue.setOnClickListener {
                    // Without premium only a single push group is allowed
                    if (purchaseService.isPremium().value || globalDataService.pushGroups.value.isEmpty()) {
                        // For example, a user without premium and with no push groups may add this
                        // one, while one who already has a group gets the purchase guard.
                        lifecycleScope.launch {
                            firestoreService.addPushGroup(group.uid)
                            closeDialog()
                        }
                    } else {
                        // The dialog stays open behind the purchase guard, and no group is added.
                        purchaseService.showPurchaseGuard(getRs(R.string.push_tagline).string())
                    }
                }
            }
        } else {
            // Reached when the system blocks notifications after the app has stored a grant or
            // after the user has refused once.
            binding.txtInfo.text = getRs(R.string.push_permission_denied_message).string()

            binding.btnContinue.text = getRs(R.string.push_app_settings).string()

            binding.imgView.setImageResource(R.mipmap.bell_off)

            binding.btnContinue.setOnClickListener {
                // Opens this app's details page in system settings, where the user can turn
                // notifications back on; the package URI selects the app.
                val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.data = Uri.parse("package:" + requireActivity().packageName)
                requireActivity().startActivity(intent)
                closeDialog()
            }
        }

        // The inflated root goes back to BaseDialog, which shows it.
        return binding.root
    }
}
