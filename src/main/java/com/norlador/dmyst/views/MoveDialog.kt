/*
 * Shows the groups that the selected items can move into as radio buttons, turns the confirm
 * button on only while a valid group is checked, and passes the chosen group to the listener once
 * the view model allows the move. Each radio button's id is its index in the list from
 * validMoveGroupsBasedOnItems. That list is computed again from the global groups on every check
 * and on confirm. Whenever the groups flow emits, the buttons are rebuilt and the selection is
 * cleared. selectedItems must be set, as newInstance does, before the view is created.
 */
package com.norlador.dmyst.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.lifecycle.lifecycleScope
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.DialogMoveBinding
import com.norlador.dmyst.dialogs.BaseContainedDialog
import com.norlador.dmyst.model.Group
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.services.GlobalDataService
import com.norlador.dmyst.services.ToastService
import com.norlador.dmyst.utils.Constants
import com.norlador.dmyst.utils.getColorFromAttr
import com.norlador.dmyst.utils.styleForBranded
import com.norlador.dmyst.utils.styleForDisabled
import com.norlador.dmyst.utils.toPixel
import com.norlador.dmyst.utils.WeakRefDelegate
import com.norlador.dmyst.utils.getRs
import com.norlador.dmyst.viewModel.MoveViewModel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.mp.KoinPlatform

class MoveDialog : BaseContainedDialog() {

    private var _binding: DialogMoveBinding? = null
    private val binding: DialogMoveBinding
        get() = _binding!!

    /**
     * Radio id of the checked button, which is also its index into the valid-group list; null when
     * nothing is checked.
     */
    private var checkedIndex: Int? = null
    /**
     * Read in onViewCreated, so it throws there if the dialog was made without newInstance.
     */
    lateinit var selectedItems: List<Item>
    val toastService: ToastService by inject()
    private val globalDataService: GlobalDataService by inject()
    private val viewModel: MoveViewModel by viewModel()

    interface ActionListener {
        fun onMoveToGroup(group: Group)
    }

    var listener by WeakRefDelegate<ActionListener>(null)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogMoveBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnCancel.setOnClickListener { closeDialog() }
        binding.btnCta.setOnClickListener { confirmBtnAction() }
        binding.radioGroup.setOnCheckedChangeListener(this::onCheckChanged)
        buildGroups()
        registerListener()
    }

    private fun buildGroups() {
        binding.radioGroup.removeAllViews()
        val groups = validMoveGroupsBasedOnItems(selectedItems)
        groups.forEachIndexed { i, group ->
            val radioButton = RadioButton(requireContext())
            // Using the index as id lets onCheckChanged map checkedId straight into the groups
            // list. RadioGroup reports -1 when cleared, which validateButton treats as no choice.
            radioButton.id = i
            radioButton.buttonTintList =
                requireContext().getColorStateList(R.color.radio_selector)
            radioButton.text = group.name
            radioButton.textSize = 16f
            radioButton.setTextColor(getColorFromAttr(requireActivity(), R.attr.textColor))
            binding.radioGroup.addView(radioButton)

            // Set margins for radioButton
            val params = radioButton.layoutParams as RadioGroup.LayoutParams
            // The cast works only after addView, which gives the button RadioGroup layout params.
            params.setMargins(0, 4.toPixel(), 0, 4.toPixel())
        }

        // With 7 groups the list is capped at 280dp and scrolls; with 6 or fewer it wraps its
        // content.
        if (groups.size > 6) {
            val params = binding.scrollView.layoutParams
            params.height = 280.toPixel()
            binding.scrollView.layoutParams = params
        } else {
            val params = binding.scrollView.layoutParams
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            binding.scrollView.layoutParams = params
        }

        // The old buttons are gone, so any earlier choice is dropped and must be made again.
        binding.btnCta.styleForDisabled(requireContext())
        checkedIndex = null
    }

    private fun registerListener() {
        lifecycleScope.launch {
            // Each emission rebuilds the list, so a change to the groups while the dialog is open
            // resets the user's choice.
            globalDataService.groups.collect {
                buildGroups()
            }
        }
    }

    private fun onCheckChanged(group: RadioGroup?, checkedId: Int) {
        checkedIndex = checkedId
        validateButton()
    }

    private fun validateButton() {
        val checked = checkedIndex
        val groups = validMoveGroupsBasedOnItems(selectedItems)
        // The bounds are checked against a freshly computed list because the groups may have
        // changed since the button was checked.
        if (checked != null && checked >= 0 && checked < groups.size) {
            binding.btnCta.styleForBranded(requireContext())
        } else {
            binding.btnCta.styleForDisabled(requireContext())
        }
    }

    private fun confirmBtnAction() {
        setLoading(true)

        val checked = checkedIndex
        val groups = validMoveGroupsBasedOnItems(selectedItems)
        if (checked != null && checked >= 0) {
            groups.getOrNull(checked)?.let { group ->
                lifecycleScope.launch {
                    // If the view model allows the move, the listener is told and the dialog
                    // closes. Otherwise the item-limit message is shown and the confirm button
                    // comes back.
                    if (viewModel.canMoveItemsToGroup(selectedItems, group.uid)) {
                        listener?.onMoveToGroup(group)
                        closeDialog()
                    } else {
                        binding.txtError.visibility = View.VISIBLE
                        binding.txtError.text = R.string.limit_items_per_group.getRs().stringFormat(Constants.premiumItemLimit.toString())

                        setLoading(false)
                    }
                }
            }
        }
    }

    private fun setLoading(loading: Boolean) {
        if (loading) {
            binding.btnCta.visibility = View.INVISIBLE
            binding.progressBar.visibility = View.VISIBLE
        } else {
            binding.btnCta.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
        }
    }

    companion object {
        fun newInstance(selectedItems: List<Item>): MoveDialog {
            return MoveDialog().also { it.selectedItems = selectedItems }
        }

        /**
         * An item's owner is compared with a group's uid. Example: if every item has owner "A",
         * the group whose uid is "A" is left out. With mixed owners or an empty list, every group
         * is returned.
         */
        fun validMoveGroupsBasedOnItems(items: List<Item>) : List<Group> {
            // Taken from Koin directly because companion code has no fragment to inject into.
            val globalDataService: GlobalDataService = KoinPlatform.getKoin().get()
            return globalDataService.groups.value.let { groups ->
                val ownerForGroups = items.firstOrNull()?.owner
                if (ownerForGroups != null) {
                    if (items.all { it.owner == ownerForGroups }) {
                        groups.filterNot { it.uid == ownerForGroups }
                    } else {
                        groups
                    }
                } else {
                    groups
                }
            }
        }
    }
}
