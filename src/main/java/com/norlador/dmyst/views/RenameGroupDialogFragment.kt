/*
 * Shows a dialog that asks for a group name and either creates a new group or renames the one in
 * editGroup. newInstance stores the group both on the instance and as JSON in the arguments, and
 * onCreateView restores it from the JSON when the instance field is empty. As the user types, the
 * text watcher copies the text into groupName and enables or disables the confirm button. On
 * confirm, the name is checked again with a stricter rule, sent to GlobalDataService, and the
 * dialog closes. The keyboard opens shortly after every resume.
 */
package com.norlador.dmyst.views

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.DialogRenameGroupBinding
import com.norlador.dmyst.dialogs.BaseContainedDialog
import com.norlador.dmyst.model.Group
import com.norlador.dmyst.model.ToastSetup
import com.norlador.dmyst.model.ToastType
import com.norlador.dmyst.services.GlobalDataService
import com.norlador.dmyst.services.ToastService
import com.norlador.dmyst.services.auth.AuthService
import com.norlador.dmyst.utils.PRAnalytics
import com.norlador.dmyst.utils.PREvent
import com.norlador.dmyst.utils.getRs
import com.norlador.dmyst.utils.showKeyboard
import com.norlador.dmyst.utils.styleForBranded
import com.norlador.dmyst.utils.styleForDisabled
import com.google.gson.Gson
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Create or Rename Group dialog
 *
 * When [editGroup] is null a new group is created, otherwise that group is renamed.
 */
class RenameGroupDialogFragment : BaseContainedDialog() {
    private var _binding: DialogRenameGroupBinding? = null
    /**
     * Throws if read before onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!
    val toastService: ToastService by inject()
    private val globalDataService: GlobalDataService by inject()
    private val authService: AuthService by inject()

    /**
     * Holds the raw, untrimmed text of editText as kept by textWatcher, and every check trims it
     * again.
     */
    private var groupName = ""
    var editGroup : Group? = null


    companion object {
        /**
         * editGroup is set on the instance and kept in the arguments, which onCreateView reads if
         * the system recreates the fragment.
         */
        fun newInstance(editGroup: Group? = null): RenameGroupDialogFragment {
            val frag = RenameGroupDialogFragment()
            frag.editGroup = editGroup
            frag.arguments = Bundle().apply { putString("editGroup", Gson().toJson(editGroup)) }
            return frag
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogRenameGroupBinding.inflate(inflater, container, false)
        // The instance field wins when newInstance set it. After the system recreates the
        // fragment, the field is null and the group is read back from the JSON argument, where a
        // null group was stored as "null" and decodes back to null.
        editGroup = editGroup ?: Gson().fromJson(arguments?.getString("editGroup"), Group::class.java)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnCancel.setOnClickListener { closeDialog() }
        binding.btnCta.setOnClickListener { confirmBtnAction() }

        binding.txtTitle.text = getRs(if (editGroup != null) R.string.group_rename_your_group else R.string.group_create_your_group).string()
        binding.txtSub.text = getRs(if (editGroup != null) R.string.group_rename_group_message else R.string.group_create_group_message).string()
        binding.btnCta.text = getRs(if (editGroup != null) R.string.group_rename_group else R.string.group_create_group).string()

        // The watcher is attached before setText, so pre-filling a rename runs it, fills groupName
        // and disables the button because the text still equals the current name.
        binding.editText.addTextChangedListener(textWatcher)
        binding.editText.setText(editGroup?.name)
        // Puts the cursor after the pre-filled name.
        binding.editText.setSelection(binding.editText.text.toString().length)
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            // Runs in lifecycleScope, so the pending keyboard call is cancelled if that lifecycle
            // ends during the wait.
            delay(500)
            requireActivity().showKeyboard(binding.editText)
        }
    }

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            // This runs before afterTextChanged, so the validation there sees the new text.
            text?.let { groupName = text.toString() }
        }

        override fun afterTextChanged(s: Editable?) {
            val isValid = validClickText()
            binding.btnCta.isEnabled = isValid
            if (isValid) {
                binding.btnCta.styleForBranded(requireContext())
            } else {
                binding.btnCta.styleForDisabled(requireContext())
            }
        }
    }

    /**
     * Determines if btnCta should be enabled based on rules:
     * Btn should always be disabled if:
     * * Text is empty
     * * Editing group name and group name is same
     */
    private fun validClickText(): Boolean {
        // When editing "Team A", typing "Team A " trims to "Team A", which matches the name, so
        // the result is false.
        val cleanText = groupName.trim()
        return editGroup?.let {
            cleanText.isNotEmpty() && it.name != cleanText
        } ?: cleanText.isNotEmpty()
    }

    /**
     * Used for validating text on submit
     */
    private fun validSubmitText(): Boolean {
        val cleanText = groupName.trim()
        // The button can be enabled while this fails: "Team-A" passes validClickText, but the '-'
        // falls outside letters, digits and space.
        return validClickText() && !cleanText.hasSpecialCharacters()
    }

    // Function that checks for special characters
    private fun String.hasSpecialCharacters(): Boolean = this.contains("[^a-zA-Z0-9 ]".toRegex())

    private fun confirmBtnAction() {
        if (!validSubmitText()) {
            // The error state stays visible, since nothing here hides it again.
            binding.txtError.visibility = View.VISIBLE
            binding.editText.setBackgroundResource(R.drawable.bg_edittext_rename_group_error)
            return
        }

        // With no signed-in user id the method stops and the dialog stays open.
        val uuid = authService.firebaseUserId ?: return
        // The local copy lets the compiler smart-cast to non-null in the else branch.
        val editGroup = this.editGroup
        if (editGroup == null) {
            // A new group is created with the signed-in user id and the trimmed typed name.
            globalDataService.addAndSelectGroup(Group(uuid, groupName.trim()))
            PRAnalytics.log(PREvent.createGroup)
        } else {
            // The shared group object is changed in place before it is handed to updateGroup.
            editGroup.name = groupName.trim()
            globalDataService.updateGroup(editGroup)
            toastService.showToast(ToastSetup(ToastType.NORMAL, getRs(R.string.group_name_changed).string()))
            PRAnalytics.log(PREvent.changeGroupName)
        }

        // Both the create and rename paths close the dialog and then the menu.
        closeDialog()
        routerService.closeMenu()
    }
}
