/*
 * Shows the bin ("Recently Deleted") item list on top of the shared list fragment, and adds a bin
 * toolbar, a shimmer placeholder and a toast anchor. Later changes to items or groups run
 * onItemsUpdated, which refreshes the list and toolbar count and asks BinUndoService to clean up
 * expired items. Recover and delete first hand the selection to BinUndoService, then open a
 * confirm dialog: cancel resets the pending action, and confirm marks the items and shows a toast.
 * An undo from the toast calls undoAction, while the toast's disappearance commits the action.
 */
package com.norlador.dmyst.fragments

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.norlador.dmyst.databinding.FragBinBinding
import com.norlador.dmyst.fragments.comps.BinItemsListAdapter
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.model.ToastType
import com.norlador.dmyst.services.BinUndoService
import com.norlador.dmyst.services.ToastService
import com.norlador.dmyst.utils.Settings
import com.norlador.dmyst.utils.SpecialGroup
import com.norlador.dmyst.viewModel.BinToolType
import com.norlador.dmyst.viewModel.BinViewModel
import com.norlador.dmyst.views.BinToolbar
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class BinFragment : BaseItemsListFragment<BinViewModel>(), BinToolbar.ActionListener,
    ToastService.ActionListener {

    private var _binding: FragBinBinding? = null
    private val binUndoService: BinUndoService by inject()
    private val _viewModel: BinViewModel by viewModel()

    /**
     * Non-null accessor, usable only after onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!
    override val recyclerView: RecyclerView get() = binding.recyclerView
    override val viewModel: BinViewModel get() = _viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        // The base fragment's view stays the root; the bin layout is inflated without attaching
        // and placed inside its coordinator, so the base view must exist first.
        val viewRoot = super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragBinBinding.inflate(inflater, container, false)
        baseBinding.coordinator.addView(binding.root)
        return viewRoot
    }

    override fun createListAdapter() {
        listAdapter = BinItemsListAdapter(viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Settings.specialGroup = SpecialGroup.Bin
        baseBinding.navBar.title = "Recently Deleted"
        baseBinding.navBar.hideTitleMenu = true
        binding.binToolbar.listener = this
        toastService.listener = this
        // The anchor registered here is unregistered in onDestroy.
        toastService.registerParentView(binding.toastAnchor)
    }

    override fun onDestroy() {
        super.onDestroy()
        toastService.unregisterParentView(binding.toastAnchor)
    }

    private fun hideShimmer() {
        // Returns early once hidden, so repeated item updates don't restart the fade.
        if (binding.shimmer.visibility == View.GONE) return
        binding.shimmer.hideShimmer()
        // The fade starts after 250 ms and runs 500 ms, so the shimmer is gone about 750 ms after
        // the first update; GONE is set only at the end, which is what the check above tests.
        binding.shimmer.animate()
            .setDuration(500)
            .setStartDelay(250)
            .alpha(0f)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {}

                override fun onAnimationEnd(p0: Animator) {
                    binding.shimmer.visibility = View.GONE
                }

                override fun onAnimationCancel(p0: Animator) {}

                override fun onAnimationRepeat(p0: Animator) {}
            })
    }

    override fun registerItemReactiveListener() {
        // Skip the initial items state; refresh on later item or group changes
        val stateFlow = viewModel.itemsStateFlow
            .drop(1)
            .combine(
                viewModel.groups
            ) { _, _ -> Unit }

        // combine emits only once both flows have a value, so after drop(1) the first refresh
        // needs a second items state and at least one groups value; after that, either flow
        // re-emitting triggers it.
        lifecycleScope.launch {
            stateFlow.collect {
                onItemsUpdated()
            }
        }.apply {
            // Kept in jobs alongside the other listener jobs started by this fragment.
            jobs.add(this)
        }
    }

    override fun registerReactiveListeners() {
        super.registerReactiveListeners()
        lifecycleScope.launch {
            toastService.undo.collect {
                binUndoService.undoAction()
            }
        }.apply {
            jobs.add(this)
        }
    }

    override fun onContentTapped(item: Item?) {
        // Outside selection mode, content taps do nothing, so bin items can only be selected, not
        // opened.
        if (viewModel.selectionMode.value) super.onContentTapped(item)
    }

    override fun onItemsUpdated() {
        hideShimmer()
        // Rebinds the whole list, because the combined flow carries no detail of what changed.
        listAdapter.notifyDataSetChanged()
        viewModel.processImages()

        binding.binToolbar.visibility = View.VISIBLE
        binding.binToolbar.updateItemCount(viewModel.items.value.size)

        // Cleanup runs in its own coroutine with the items, groups and marked items current when
        // it reads them.
        lifecycleScope.launch {
            binUndoService.cleanupExpiredItems(
                viewModel.items.value,
                viewModel.groups.value,
                viewModel.markedItems.value
            )
        }
    }

    override fun onSelectionModeUpdated() {
        super.onSelectionModeUpdated()
        binding.binToolbar.selectionMode = viewModel.selectionMode.value
    }

    private fun recoverItemConfirmedAction() {
        onConfirmedBinAction(BinToolType.RECOVER)
    }

    private fun deleteItemConfirmedAction() {
        onConfirmedBinAction(BinToolType.DELETE)
    }

    private fun onConfirmedBinAction(type: BinToolType) {
        // The selection is read before selection mode stops, so the items acted on are those the
        // user confirmed.
        val items = viewModel.selectedItems.value
        viewModel.stopSelectionMode()
        lifecycleScope.launch {
            delay(300)
            viewModel.batchMarkLocalDeletedItem(items, type)

            // The toast shown here later leads to onToastDisappeared, which commits the action
            // unless undo came first.
            if (type == BinToolType.DELETE) toastService.showToastForDeleted(items)
            else toastService.showToastForRecover(items)
        }
    }

    override fun onDeleteAllClicked() {
    }

    override fun onDeleteClicked() {
        // The pending selection and action type are stored before the dialog opens, so cancel can
        // reset them and the later commit or undo acts on the same items.
        binUndoService.setSelectedItems(viewModel.selectedItems.value, BinToolType.DELETE)
        val dialogBuilder = toastService.binDeleteDialogBuilder(
            context = requireContext(),
            items = viewModel.selectedItems.value,
            cancelAction = { binUndoService.resetAction() },
            deleteAction = { deleteItemConfirmedAction() }
        )
        dialogBuilder.create().show()
    }

    override fun onRecoverClicked() {
        // Same sequence as delete, with RECOVER as the pending action type.
        binUndoService.setSelectedItems(viewModel.selectedItems.value, BinToolType.RECOVER)
        val dialogBuilder = toastService.binRecoverDialogBuilder(
            context = requireContext(),
            items = viewModel.selectedItems.value,
            cancelAction = { binUndoService.resetAction() },
            recoverAction = { recoverItemConfirmedAction() }
        )
        dialogBuilder.create().show()
    }

    override fun onToastDisappeared(type: ToastType) {
        if (type == ToastType.DELETE) {
            // Delete and recover toasts are both of the DELETE type, so either is committed once
            // its toast goes away; until then the undo flow collected in registerReactiveListeners
            // can still reverse it.
            binUndoService.commitAction(
                currentGroups = viewModel.groups.value
            )
        }
    }
}
