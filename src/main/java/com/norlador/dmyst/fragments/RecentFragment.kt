/*
 * Shows the recent-items screen as four horizontal lists (text, links, images, files), each with
 * its own adapter over one shared view model, inside the base nav-bar layout. onViewCreated builds
 * the lists and adapters. onResume launches flow collectors that refresh the matching adapter on
 * each emission, then starts the view model's listeners; onPause stops the listeners first and
 * then cancels the collectors. Cell and view model callbacks come back here to copy, share or show
 * the purchase prompt. Selecting a group replaces this screen with the items screen.
 */
package com.norlador.dmyst.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.FragRecentBinding
import com.norlador.dmyst.model.ItemType
import com.norlador.dmyst.services.GlobalDataService
import com.norlador.dmyst.services.PasteboardService
import com.norlador.dmyst.services.PurchaseService
import com.norlador.dmyst.services.RouterService
import com.norlador.dmyst.services.ToastService
import com.norlador.dmyst.utils.PRAnalytics
import com.norlador.dmyst.utils.Settings
import com.norlador.dmyst.utils.SpecialGroup
import com.norlador.dmyst.utils.getRs
import com.norlador.dmyst.viewModel.RecentViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class RecentFragment: BaseNavBarFragment(), RecentTextCell.ActionListener, RecentViewModel.ActionListener {

    private var _binding: FragRecentBinding? = null
    /**
     * Non-null view of _binding; it throws if read before onCreateView has set it.
     */
    private val binding get() = _binding!!
    private val globalDataService: GlobalDataService by inject()
    private val purchaseService: PurchaseService by inject()
    private val viewModel: RecentViewModel by viewModel()
    private val toastService: ToastService by inject()
    private val routerService: RouterService by inject()
    private val pasteboardService: PasteboardService by inject()
    private lateinit var textAdapter: RecentAdapter
    private lateinit var linkAdapter: RecentAdapter
    private lateinit var imagesAdapter: RecentAdapter
    private lateinit var filesAdapter: RecentAdapter
    /**
     * Holds the collector coroutines from registerListeners, so unregisterListeners can cancel
     * them and the next resume does not stack a second set of collectors.
     */
    private val jobs = mutableSetOf<Job>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // super builds the base layout that owns coordinator and navBar. This screen's layout is
        // inflated unattached, added into coordinator, and the base view is returned.
        val v = super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragRecentBinding.inflate(inflater, container, false)
        baseBinding.coordinator.addView(binding.root)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        baseBinding.navBar.title = getRs(R.string.menu_panel_recent).string()
        baseBinding.navBar.hideTitleMenu = true
        // The nav button is hidden on tablets.
        baseBinding.navBar.hideNavBtn = routerService.isTablet()
        PRAnalytics.logScreen("RecentFragment")
        Settings.specialGroup = SpecialGroup.Recent

        toastService.registerParentView(binding.root)
        // The view model reports back to this fragment through its ActionListener.
        viewModel.listener = this

        // setup lists
        textAdapter = RecentAdapter(requireActivity(), viewModel, purchaseService, globalDataService, ItemType.TEXT, this)
        // All four lists share this setup: a horizontal LinearLayoutManager and an adapter
        // differing only in the ItemType passed in.
        binding.textRV.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.textRV.adapter = textAdapter

        linkAdapter = RecentAdapter(requireActivity(), viewModel, purchaseService, globalDataService,  ItemType.LINK, this)
        binding.linksRV.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.linksRV.adapter = linkAdapter

        imagesAdapter = RecentAdapter(requireActivity(), viewModel, purchaseService, globalDataService, ItemType.IMAGE, this)
        binding.imagesRV.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.imagesRV.adapter = imagesAdapter

        filesAdapter = RecentAdapter(requireActivity(), viewModel, purchaseService, globalDataService, ItemType.FILE, this)
        binding.filesRV.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.filesRV.adapter = filesAdapter
    }

    private fun registerListeners() {
        // The emitted value is ignored; each collector only tells its adapter to redraw everything
        // from the view model.
        jobs.add(lifecycleScope.launch { viewModel.textItems.collect {
            textAdapter.notifyDataSetChanged()
        }})
        jobs.add(lifecycleScope.launch { viewModel.linksItems.collect {
            linkAdapter.notifyDataSetChanged()
        }})
        jobs.add(lifecycleScope.launch { viewModel.imagesItems.collect {
            // Both the images and files collectors call processImagesAndFiles before refreshing,
            // so an emission from either list runs the same processing.
            viewModel.processImagesAndFiles()
            imagesAdapter.notifyDataSetChanged()
        }})
        jobs.add(lifecycleScope.launch { viewModel.filesItems.collect {
            viewModel.processImagesAndFiles()
            filesAdapter.notifyDataSetChanged()
        }})
        // The menu opens this screen with no group selected; picking a group or All items shows
        // the items screen again, as the list screens do.
        jobs.add(lifecycleScope.launch { globalDataService.selectedGroup.filterNotNull().collect {
            // filterNotNull skips null emissions, so only an actual group selection leaves this
            // screen.
            routerService.setContent(ItemsFragment.newInstance(), false)
        }})
    }

    override fun reloadWithoutAnimation() {
        // Only the images list is redrawn, and only while the fragment is attached to an activity.
        if (isAdded) {
            imagesAdapter.notifyDataSetChanged()
        }
    }

    private fun unregisterListeners() {
        for (j in jobs) {
            // Every job is cancelled, then the set is emptied so registerListeners starts again
            // from nothing.
            j.cancel()
        }
        jobs.clear()
    }

    override fun onResume() {
        super.onResume()
        registerListeners()
        // The collectors are launched before the view model's listeners are started.
        viewModel.startListeners()
    }

    override fun onPause() {
        super.onPause()
        // Teardown mirrors onResume in reverse: the view model's listeners stop first, then the
        // collectors are cancelled.
        viewModel.stopListeners()
        unregisterListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This undoes the registerParentView call made in onViewCreated, using the same root view.
        toastService.unregisterParentView(binding.root)
    }

    companion object {
        fun newInstance(): RecentFragment {
            return RecentFragment()
        }
    }

    override fun onShareClicked(itemId: String) {
        // An id the view model cannot resolve returns null, and the tap does nothing.
        viewModel.getItem(itemId)?.let {
            pasteboardService.handleShare(it, requireActivity())
        }
    }

    override fun onPremiumClicked() {
        purchaseService.showPurchaseGuard("Show more recent items with premium!")
    }

    override fun onClicked(itemId: String) {
        viewModel.getItem(itemId)?.let { item ->
            when (item.type) {
                ItemType.TEXT,
                ItemType.LINK -> {
                    pasteboardService.copy(item.content)
                    toastService.showToastForCopied(listOf(item))
                }
                ItemType.IMAGE -> {
                    pasteboardService.copy(item)
                    toastService.showToastForCopied(listOf(item))
                }
                ItemType.FILE -> {
                    pasteboardService.copy(item.content)
                    toastService.showToastForCopied(listOf(item))
                }
                else -> {}
            }
        }
    }
}
