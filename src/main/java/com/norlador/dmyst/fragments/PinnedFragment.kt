/*
 * Shows the pinned items list on top of the base list fragment, placing its own layout inside the
 * base layout's coordinator. On view creation it records the pinned special group in Settings,
 * sets the nav bar title, and makes this fragment the listener of the toast service and selection
 * toolbar. Each item update from the base class fades out the shimmer, switches the empty
 * placeholder, rebinds every row and asks the view model to process images. Deletes go through the
 * undo service: an undo emission from the toast reverts the action, and the delete toast
 * disappearing commits it.
 */
package com.norlador.dmyst.fragments

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.FragPinnedBinding
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.model.ToastType
import com.norlador.dmyst.services.ToastService
import com.norlador.dmyst.utils.Settings
import com.norlador.dmyst.utils.SpecialGroup
import com.norlador.dmyst.utils.getRs
import com.norlador.dmyst.utils.toPixel
import com.norlador.dmyst.viewModel.PinnedViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class PinnedFragment : BaseItemsListFragment<PinnedViewModel>(), ToastService.ActionListener {

    private var _binding: FragPinnedBinding? = null
    /**
     * Throws if read before onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!

    private val pinnedViewModel: PinnedViewModel by viewModel()

    companion object {
        fun newInstance() = PinnedFragment()
    }

    override val recyclerView: RecyclerView get() = binding.recyclerView
    override val viewModel: PinnedViewModel get() = pinnedViewModel

    private var itemsLoadedFirstTime = false

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View {
        // The base layout must be built first because baseBinding.coordinator is used two lines
        // down; the view returned is the base root, not this binding's root.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Not attached here since it is added to the coordinator by hand on the next line.
        _binding = FragPinnedBinding.inflate(inflater, container, false)
        baseBinding.coordinator.addView(binding.root)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Settings.specialGroup = SpecialGroup.Pinned
        baseBinding.navBar.title = getRs(R.string.menu_panel_pinned).string()

        toastService.listener = this
        toastService.registerParentView(binding.toastAnchor)
        binding.selectionToolbar.listener = this

        // The recycler's bottom padding is 16.toPixel() plus the navigation bar inset, so the last
        // rows can scroll clear of the bar; the insets are returned as received.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, windowInsets ->
            val navigationBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            binding.recyclerView.setPadding(0, 8.toPixel(), 0, 16.toPixel() + navigationBarsInsets.bottom)
            windowInsets
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        toastService.unregisterParentView(binding.toastAnchor)
    }

    // region: placeholder & shimmer

    private fun hideShimmer() {
        // Once the fade has finished the shimmer is GONE, so later item updates return here
        // instead of starting the animation again.
        if(binding.shimmer.visibility == View.GONE) return

        binding.shimmer.hideShimmer()

        // Fades to transparent over 500 ms after a 250 ms delay; visibility becomes GONE only when
        // the animation ends, so calls made during the fade pass the guard above.
        binding.shimmer
            .animate()
            .setDuration(500)
            .setStartDelay(250)
            .alpha(0f)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(p0: Animator) {
                    binding.shimmer.visibility = View.GONE
                }

                override fun onAnimationStart(p0: Animator) {

                }

                override fun onAnimationCancel(p0: Animator) {

                }

                override fun onAnimationRepeat(p0: Animator) {

                }
            })
    }

    /**
     * Runs on each item update; an empty list shows the pinned-specific empty title and text.
     */
    private fun handleEmptyPlaceholder() {
        hideShimmer()

        if (viewModel.items.value.isEmpty()) {
            binding.placeholder.visibility = View.VISIBLE
            binding.placeholder.setText(
                getRs(R.string.empty_pin_title).string(),
                getRs(R.string.empty_pin_text).string()
            )
        } else {
            binding.placeholder.visibility = View.GONE
        }
    }

    // endregion

    // region: reactive methods

    override fun registerReactiveListeners() {
        super.registerReactiveListeners()

        // The job is kept in jobs alongside the base class's jobs; each undo emission reverts the
        // last action through undoService.
        jobs.add(
            lifecycleScope.launch {
                toastService.undo
                    .collect { undoService.undoAction() }
            }
        )
    }

    // endregion

    // region: cell listener

    override fun onContentTapped(item: Item?) {
        // Outside selection mode, taps on content do nothing here; in selection mode the base
        // handling runs.
        if (viewModel.selectionMode.value) {
            super.onContentTapped(item)
        }
    }

    // endregion

    // region: items view model listener

    override fun onItemsUpdated() {
        handleEmptyPlaceholder()
        // Every row is rebound after the placeholder is set, and images are processed after that.
        listAdapter.notifyDataSetChanged()
        viewModel.processImages()
    }

    override fun onSelectedItemsChanged() {
        // The toolbar tools are rebuilt from the current selection each time it changes.
        binding.selectionToolbar.buildTools(viewModel.selectedItems.value)
    }

    // endregion

    // region: selection mode listener

    override fun onSelectionModeUpdated() {
        super.onSelectionModeUpdated()

        // Tools are built before the toolbar is shown, so it opens with the current selection
        // already reflected.
        if(viewModel.selectionMode.value) {
            binding.selectionToolbar.buildTools(viewModel.selectedItems.value)
            binding.selectionToolbar.visibility = View.VISIBLE
        } else {
            binding.selectionToolbar.visibility = View.GONE
        }
    }

    // endregion

    // region: toast delegate

    override fun onToastDisappeared(type: ToastType) {
        when (type) {
            // A delete is committed once its toast goes, as on the items screen.
            ToastType.DELETE -> undoService.commitAction()
            else -> { }
        }
    }

    // endregion
}
