/*
 * Shows the account profile as a settings dialog: editable name and gender, a read-only email, an
 * age derived from the stored birth date (changed through a date picker), and rows for logging out
 * and deleting the account. Edits never touch the global user directly; they go into the working
 * copy `userDup`, which is built from the auth user and `globalDataService.user`. Each edit goes
 * through `onTextChanged`, which replaces `userDup` and calls `buildSave`. `buildSave` shows a
 * Save button only while the copy differs from the global user. Saving sends the three editable
 * fields to Firestore.
 */
package com.norlador.dmyst.dialogs

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import com.norlador.dmyst.DeleteAccountActivity
import com.norlador.dmyst.LogoutActivity
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.DialogProfileBinding
import com.norlador.dmyst.model.User
import com.norlador.dmyst.services.FirestoreService
import com.norlador.dmyst.services.GlobalDataService
import com.norlador.dmyst.services.auth.AuthService
import com.norlador.dmyst.utils.Utils
import com.norlador.dmyst.utils.getColorFromAttr
import com.norlador.dmyst.utils.getRs
import com.norlador.dmyst.views.settings.SettingsSingleLineTextRow
import com.norlador.dmyst.views.settings.SettingsTextFieldRow
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.Period
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import org.koin.android.ext.android.inject

/**
 * Implementing the row listener lets the name and gender rows report each edit here, tagged with
 * their `uid`.
 */
class ProfileDialog : BaseDialog(), SettingsTextFieldRow.ActionListener {
    private val authService: AuthService by inject()
    private val globalDataService: GlobalDataService by inject()
    private val firestoreService: FirestoreService by inject()
    private lateinit var binding: DialogProfileBinding

    /**
     * Working copy of the profile. It stays null if either the auth user or the global user is
     * missing at setup, and then `onTextChanged` ignores every edit and `checkDiff` never reports
     * a change.
     */
    private var userDup: User? = null
    /**
     * Holds the current Save button so `buildSave` can detach and replace it rather than stack a
     * second one.
     */
    private var saveBtn: AppCompatButton? = null

    override fun getHeaderTitle(): String =
        getRs(R.string.settings_account).string()
    override val barColorAttr: Int
        get() = R.attr.itemListBgColor
    override val animation: Int
        get() = R.style.DialogHorizontalAnimation

    override fun onDestroy() {
        super.onDestroy()

        unregisterToastView()
    }

    override fun setupView(): ViewGroup {
        binding = DialogProfileBinding.inflate(requireActivity().layoutInflater, null, false)
        baseBinding.btnBack.apply {
            setImageDrawable(getRs(R.drawable.arrow_back).drawable())
            visibility = View.VISIBLE
        }
        baseBinding.btnCancel.visibility = View.GONE
        baseBinding.llRightBtns.visibility = View.VISIBLE
        baseBinding.btnBack.setOnClickListener {
            closeDialog()
        }
        // The copy must exist before `buildSettings` runs, because every row reads its initial
        // text from `userDup`.
        rebuildOgUserDup()
        buildSettings()

        return binding.root
    }

    private fun rebuildOgUserDup() {
        val firebaseUser = authService.getFirebaseUser()
        val user = globalDataService.user.value
        if (firebaseUser != null && user != null) {
            // Only name, gender and birth date are ever changed afterwards; the auth user and
            // `lastLogin` are carried along so the copy remains a full `User`.
            userDup = User(firebaseUser, user.lastLogin, user.name, user.gender, user.birthDate)
        }
    }

    /**
     * Birth dates are stored as ISO instant text and read back in UTC, so the calendar day matches
     * the one written by the picker. With no birth date the result is the current moment.
     */
    private fun dateFromUserBirthDate(): LocalDateTime {
        var dateTime = LocalDateTime.now()

        val birthDate = userDup?.birthDate
        if (birthDate != null) {
            dateTime = LocalDateTime.ofInstant(Instant.parse(birthDate), ZoneOffset.UTC)
        }

        return dateTime
    }

    private fun buildSettings() {
        binding.apply {
            // `buildSettings` runs again after each date pick, so the old rows are cleared first;
            // otherwise every pick would append another full set of rows.
            llProfile.removeAllViews()
            val nameRow = SettingsTextFieldRow(requireContext())
            // The `uid` is how `onTextChanged` tells which field an edit belongs to.
            nameRow.uid = ProfileSectionRow.NAME.raw
            nameRow.listener = this@ProfileDialog
            nameRow.setContent(
                getRs(R.string.profile_name).string(),
                userDup?.name,
                40,
            )
            nameRow.setTop()
            llProfile.addView(nameRow)

            // The email row gets no `uid` or listener and has focus disabled, so it is display
            // only.
            val emailRow = SettingsTextFieldRow(requireContext())
            emailRow.setContent(
                getRs(R.string.feedback_email).string(),
                authService.getFirebaseUser()?.email,
                60,
            )
            emailRow.setMiddle()
            emailRow.disableFocus()
            llProfile.addView(emailRow)

            val ageRow = SettingsTextFieldRow(requireContext())
            // `Period` counts only completed years: a birth date one day short of 30 years ago
            // gives 29. A missing birth date, or text that `Instant.parse` rejects, leaves the age
            // empty.
            val ageStr =
                try {
                    userDup?.birthDate?.let {
                        val dob = dateFromUserBirthDate().toLocalDate()
                        Period.between(dob, LocalDate.now()).years.toString()
                    } ?: ""
                } catch (_: Exception) {
                    ""
                }
            ageRow.setContent(
                getRs(R.string.profile_age).string(),
                ageStr,
                40,
            )
            ageRow.setMiddle()
            ageRow.disableFocus()
            // Focus on the age row is disabled, so this overlay takes the tap and opens the date
            // picker instead of the keyboard.
            ageRow.dummyClick.apply {
                visibility = View.VISIBLE
                setOnClickListener { _ ->
                    val dialog = DatePickerDialog(requireContext())
                    val dateFromUser = dateFromUserBirthDate()
                    // `DatePickerDialog` uses zero-based months, so March (`monthValue` 3) is
                    // passed as 2, and the listener below adds 1 back.
                    dialog.updateDate(
                        dateFromUser.year,
                        dateFromUser.monthValue - 1,
                        dateFromUser.dayOfMonth,
                    )
                    dialog.setOnDateSetListener { _, year, month, day ->
                        val dateTime = LocalDateTime.of(year, month + 1, day, 0, 0, 0)
                        val birthDate = dateTime.toInstant(ZoneOffset.UTC)
                        // Routing the pick through `onTextChanged` means birth date edits follow
                        // the same path as typed edits, including the Save button check.
                        onTextChanged(
                            ProfileSectionRow.BIRTHDATE.raw,
                            DateTimeFormatter.ISO_INSTANT.format(birthDate),
                        )
                        // Rebuilding refreshes the displayed age from the new birth date.
                        buildSettings()
                    }
                    dialog.show()
                }
            }
            llProfile.addView(ageRow)

            val genderRow = SettingsTextFieldRow(requireContext())
            genderRow.setContent(
                getRs(R.string.profile_gender).string(),
                userDup?.gender,
                10,
            )
            genderRow.uid = ProfileSectionRow.GENDER.raw
            genderRow.listener = this@ProfileDialog
            genderRow.setBottom()
            llProfile.addView(genderRow)

            llLogout.removeAllViews()
            val logoutRow = SettingsSingleLineTextRow(requireContext())
            logoutRow.setContent(
                requireContext(),
                R.drawable.logout,
                getRs(R.string.menu_panel_logout).string(),
                "",
            )
            logoutRow.setFull()
            logoutRow.btnAction.setOnClickListener { _ ->
                confirmLogout()
            }
            llLogout.addView(logoutRow)

            llDelete.removeAllViews()
            val deleteRow = SettingsSingleLineTextRow(requireContext())
            deleteRow.setContent(
                requireContext(),
                R.drawable.nosign,
                getRs(R.string.settings_delete_account).string(),
                "",
            )
            deleteRow.setFull()
            // The icon and the text are both tinted with the theme's error color to mark the row
            // as destructive.
            val nosignColor = requireContext().getColorFromAttr(R.attr.errorColor)
            deleteRow.setTintColor(
                requireContext(),
                R.drawable.nosign,
                nosignColor,
                requireContext().getColorFromAttr(R.attr.errorColor),
            )
            deleteRow.btnAction.setOnClickListener { _ ->
                confirmDeleteDialog()
            }
            llDelete.addView(deleteRow)
        }
    }

    private fun confirmLogout() {
        val alertBuilder =
            Utils.alertDialogBuilder(
                requireActivity(),
                getRs(R.string.menu_panel_logout_warning).string(),
                "",
            )
        alertBuilder.setPositiveButton(getRs(R.string.menu_panel_logout).string()) { _, _ ->
            logout()
        }
        alertBuilder.setNegativeButton(getRs(R.string.general_cancel).string()) { _, _ -> }
        alertBuilder.create().show()
    }

    private fun logout() {
        // Without a fragment manager the logout silently does nothing.
        val fragmentManager = routerService.fragmentManager ?: return
        // Every open `BaseDialog` is closed first, including this one, so none is left over the
        // logout screen.
        for (fragment in fragmentManager.fragments) {
            (fragment as? BaseDialog)?.closeDialog()
        }
        val intent = Intent(requireActivity(), LogoutActivity::class.java)
        // `NEW_TASK` together with `CLEAR_TASK` drops the existing back stack, so Back cannot
        // return to the signed-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        requireActivity().startActivity(intent)
    }

    private fun confirmDeleteDialog() {
        val alertBuilder =
            Utils.alertDialogBuilder(
                requireActivity(),
                getRs(R.string.settings_are_you_sure).string(),
                getRs(R.string.settings_delete_desc).string(),
            )
        alertBuilder.setPositiveButton(getRs(R.string.menu_popup_delete).string()) { _, _ ->
            startDeleteAccountProcess()
        }
        alertBuilder.setNegativeButton(getRs(R.string.general_cancel).string()) { _, _ -> }

        val alertDialog: AlertDialog = alertBuilder.create()
        alertDialog.show()
        (alertDialog.getButton(AlertDialog.BUTTON_POSITIVE))
            .setTextColor(requireActivity().getColorFromAttr(R.attr.errorColor))
    }

    private fun startDeleteAccountProcess() {
        val intent = Intent(activity, DeleteAccountActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        requireActivity().startActivity(intent)
    }

    /**
     * Returns true only when both users exist and at least one of name, gender or birth date
     * differs, so an edit that restores the original value hides Save again.
     */
    private fun checkDiff(): Boolean {
        var res = false

        val og = globalDataService.user.value
        if (userDup != null && og != null) {
            if (og.name != userDup?.name || og.gender != userDup?.gender || og.birthDate != userDup?.birthDate) {
                res = true
            }
        }

        return res
    }

    /**
     * This runs on every edit; the old button is detached and the right-hand buttons cleared
     * before a new one is added, so at most one Save button exists.
     */
    private fun buildSave() {
        if (checkDiff()) {
            if (saveBtn != null) {
                saveBtn?.setOnClickListener(null)
                baseBinding.llRightBtns.removeAllViews()
                saveBtn = null
            }
            saveBtn = addRightNavButton(getRs(R.string.profile_save).string(), 0)
            // The handler is passed as a function reference to `onSave`.
            saveBtn?.setOnClickListener(::onSave)
        } else {
            baseBinding.llRightBtns.removeAllViews()
        }
    }

    private fun onSave(view: View) {
        // The difference is checked again at click time. Null fields are included in the map as
        // null values.
        if (userDup != null && checkDiff()) {
            val data = mutableMapOf<String, String?>()
            data["name"] = userDup?.name
            data["gender"] = userDup?.gender
            data["birthDate"] = userDup?.birthDate
            firestoreService.updateUserInfo(data)
        }
        // The working copy already holds what was saved, so it is kept (the stored user updates
        // only later, when the write comes back through the user listener) and Save goes away.
        baseBinding.llRightBtns.removeAllViews()
    }

    /**
     * Each call rebuilds `userDup` with one field replaced and the other two taken from the
     * previous copy. The auth user and `lastLogin` are read fresh each time. An unknown or null
     * `uid` leaves the copy unchanged.
     */
    override fun onTextChanged(
        uid: Int?,
        value: String?,
    ) {
        val firebaseUser = authService.getFirebaseUser()
        val user = globalDataService.user.value
        if (uid != null && firebaseUser != null && user != null && userDup != null) {
            when (ProfileSectionRow.fromRaw(uid)) {
                ProfileSectionRow.NAME -> {
                    userDup =
                        User(
                            firebaseUser,
                            user.lastLogin,
                            value,
                            userDup?.gender,
                            userDup?.birthDate,
                        )
                }
                ProfileSectionRow.GENDER -> {
                    userDup =
                        User(firebaseUser, user.lastLogin, userDup?.name, value, userDup?.birthDate)
                }
                ProfileSectionRow.BIRTHDATE -> {
                    userDup =
                        User(firebaseUser, user.lastLogin, userDup?.name, userDup?.gender, value)
                }
                else -> {}
            }
        }
        // This runs even when the guard above skipped the update, so the Save button always
        // reflects the current copy.
        buildSave()
    }
}
