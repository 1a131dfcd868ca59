/*
 * Shows a view model's items in a RecyclerView and runs a selection mode for acting on several
 * items at once. onViewCreated builds the adapter and registers a back-press callback. onStart
 * checks for a signed-in user, waits one second, then subscribes to item, selection, link-preview,
 * split-view and group flows; every such job goes into jobs so onStop can cancel them together.
 * Taps copy or open an item, a long press starts selection mode, and selection-toolbar actions
 * pass through performSelectionToolbarAction, some only after selection mode has ended. The title
 * menu switches between all items, pinned items and each group.
 */
package com.norlador.dmyst.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.View
import android.widget.PopupMenu
import androidx.activity.OnBackPressedCallback
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.net.Uri
import com.norlador.dmyst.R
import com.norlador.dmyst.dialogs.BaseDialog
import com.norlador.dmyst.dialogs.QRScannerDialog
import com.norlador.dmyst.dialogs.ShortenLinkDialog
import com.norlador.dmyst.dialogs.TextEditDialog
import com.norlador.dmyst.dialogs.TextRecognizerDialog
import com.norlador.dmyst.dialogs.TextTransformDialog
import com.norlador.dmyst.fragments.comps.BaseItemCell
import com.norlador.dmyst.fragments.comps.ItemsListAdapter
import com.norlador.dmyst.model.Group
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.model.ItemType
import com.norlador.dmyst.services.GlobalDataService
import com.norlador.dmyst.services.ImageCacheService
import com.norlador.dmyst.services.ItemsUndoService
import com.norlador.dmyst.services.MessagingService
import com.norlador.dmyst.services.PasteboardService
import com.norlador.dmyst.services.RouterService
import com.norlador.dmyst.services.ToastService
import com.norlador.dmyst.utils.ConsoleLogger
import com.norlador.dmyst.utils.Constants
import com.norlador.dmyst.utils.PRAnalytics
import com.norlador.dmyst.utils.PREvent
import com.norlador.dmyst.utils.Settings
import com.norlador.dmyst.utils.Utils
import com.norlador.dmyst.utils.getColorFromAttr
import com.norlador.dmyst.utils.getRs
import com.norlador.dmyst.viewModel.BaseItemsListViewModel
import com.norlador.dmyst.views.MoveDialog
import com.norlador.dmyst.views.SelectionNavBar
import com.norlador.dmyst.views.SelectionToolbar
import com.norlador.dmyst.views.SelectionToolbarType
import com.norlador.dmyst.views.ViewImageDialogFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * The lint suppression covers the full-list notifyDataSetChanged refreshes used throughout. T is
 * the view model type a subclass binds, and the fragment registers itself as listener for cells,
 * dialogs, the image cache, the selection bars and the move dialog.
 */
@SuppressLint("NotifyDataSetChanged")
abstract class BaseItemsListFragment<T : BaseItemsListViewModel> : BaseNavBarFragment(),
    BaseItemCell.ActionListener,
    ViewImageDialogFragment.ActionListener,
    TextEditDialog.ActionListener,
    ImageCacheService.ActionListener,
    SelectionNavBar.ActionListener, SelectionToolbar.ActionListener, MoveDialog.ActionListener {

    /**
     * Each service is resolved lazily from Koin on first access, so none is touched before the
     * fragment uses it.
     */
    val pasteboardService: PasteboardService by inject()
    val toastService: ToastService by inject()
    val routerService: RouterService by inject()
    private val messagingService: MessagingService by inject()
    val globalDataService: GlobalDataService by inject()
    val undoService: ItemsUndoService by inject()

    /**
     * Must be usable by onViewCreated, where the adapter and layout manager are attached to it.
     */
    abstract val recyclerView: RecyclerView
    /**
     * Holds the coroutines started from onStart and registerReactiveListeners; unregisterListeners
     * cancels and clears it in onStop, so a subclass collector added here stops with the rest.
     */
    val jobs = mutableSetOf<Job>()
    abstract val viewModel: T

    /**
     * Assigned by createListAdapter during onViewCreated; an override of createListAdapter must
     * assign it, since updateSplitAction and the reloads use it right away.
     */
    lateinit var listAdapter: ItemsListAdapter

    /**
     * Built in onViewCreated and added to or removed from the nav bar content as selection mode
     * turns on and off.
     */
    private lateinit var selectionNavBar: SelectionNavBar
    /**
     * Collector of viewModel.selectedItems, alive only while selection mode is on.
     */
    private var selectedItemJob: Job? = null

    // Leaves selection mode on back press while it is active
    internal val onStopSelectionBackPressedCallback = object : OnBackPressedCallback(false) {
        // Created disabled; the selectionMode collector enables it only while selection mode is
        // on, so at other times back presses go to other handlers.
        override fun handleOnBackPressed() {
            onDoneClicked()
        }
    }

    /***
     * Life Cycle
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        selectionNavBar = SelectionNavBar(requireContext())
        // The image cache reports finished work through didFinishImageProcess, which reloads the
        // list.
        viewModel.imageCacheService.listener = this

        createListAdapter()
        listAdapter.listener = this
        // RecyclerView throws if stable ids are changed once the adapter has observers, so this
        // must come before the adapter is attached on the next line.
        listAdapter.setHasStableIds(true)
        recyclerView.adapter = listAdapter
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // With splitting off, a second finger cannot start touches on two cells at the same time.
        recyclerView.isMotionEventSplittingEnabled = false

        // The activity is the lifecycle owner, so the callback would outlive this view;
        // onDestroyView removes it explicitly.
        requireActivity().onBackPressedDispatcher.addCallback(
            requireActivity(),
            onStopSelectionBackPressedCallback
        )

        // Runs after the adapter exists because updateSplitAction reloads it.
        updateSplitAction()
        setupNavBarMenu()
    }

    open fun createListAdapter() {
        listAdapter = ItemsListAdapter(viewModel)
    }

    fun reloadWithoutAnimation() {
        // A fragment no longer attached skips the refresh; lifecycleScope runs it on the main
        // dispatcher and drops it if the lifecycle ends first.
        if (!isAdded) return
        lifecycleScope.launch {
            listAdapter.notifyDataSetChanged()
        }
    }

    override fun didFinishImageProcess() {
        reloadWithoutAnimation()
    }

    override fun onStart() {
        super.onStart()
        val user = viewModel.authService.firebaseUser
        // Without a signed-in user the fragment routes to login and registers nothing, so onStop
        // has no jobs to cancel.
        if (user == null) {
            routerService.navigateToLogin()
            return
        }

        // Listeners and observers start one second after onStart; onStop cancels them through
        // unregisterListeners and stopObservers, and the delayed start itself, being in jobs.
        jobs.add(lifecycleScope.launch {
            delay(1000)
            registerReactiveListeners()
            viewModel.startObservers()
        })
    }

    override fun onStop() {
        super.onStop()
        unregisterListeners()
        viewModel.stopObservers()
        toastService.hideToast()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onStopSelectionBackPressedCallback.remove()
    }

    override fun onResume() {
        super.onResume()
        // Replays the current configuration through onConfigurationChanged so values derived from
        // it are recomputed on each resume.
        onConfigurationChanged(resources.configuration)
    }

    /***
     * Reactive Listeners
     */
    private fun unregisterListeners() {
        // Cancelling and then clearing leaves an empty set for the next onStart, including the
        // delayed-start job if it has not fired yet.
        jobs.forEach { it.cancel() }
        jobs.clear()
    }

    open fun registerItemReactiveListener() {
        jobs.add(lifecycleScope.launch {
            // drop(1) skips the first value the flow delivers on subscription, so onItemsUpdated
            // fires only for later changes.
            viewModel.itemsStateFlow.drop(1).collect { onItemsUpdated() }
        })
    }

    open fun registerReactiveListeners() {
        registerItemReactiveListener()

        jobs.add(lifecycleScope.launch {
            // Collected without drop, so the current mode is applied on each start, which enables
            // the back callback and restores the selection bar.
            viewModel.selectionMode.collect { isSelectionMode ->
                onStopSelectionBackPressedCallback.isEnabled = isSelectionMode
                onSelectionModeUpdated()
            }
        })

        jobs.add(lifecycleScope.launch {
            viewModel.linkPreviewCacheService.linkPreviewCache.collect {
                reloadWithoutAnimation()
            }
        })

        // Split-view changes are only observed on tablets; other devices get updateSplitAction
        // once, from onViewCreated.
        if (routerService.isTablet()) {
            jobs.add(lifecycleScope.launch {
                messagingService.splitViewChanged.collect {
                    updateSplitAction()
                }
            })
        }

        jobs.add(lifecycleScope.launch {
            // Without drop, the current selected group is checked on every start and the content
            // is replaced if it differs from the view model's group.
            globalDataService.selectedGroup.collect { onSelectedGroupUpdated() }
        })

        jobs.add(lifecycleScope.launch {
            globalDataService.groups.drop(1).collect { onGroupsUpdated() }
        })
    }

    /***
     * UI Update Functions
     */
    private fun setupNavBarMenu() {
        baseBinding.navBar.titleMenu.setOnClickListener {
            val popupMenu = PopupMenu(requireContext(), it)
            // Menu group ids: 0 for all items, 1 for pinned, and index + 2 for each group, so the
            // third group (index 2) gets id 4 and the click handler maps 4 - 2 back to 2.
            popupMenu.menu.add(0, 0, 0, R.string.menu_all_items.getRs().string())
                .also { item -> Utils.styleMenuItem(requireContext(), item) }
            popupMenu.menu.add(1, 1, 1, R.string.menu_panel_pinned.getRs().string())
                .also { item -> Utils.styleMenuItem(requireContext(), item) }
            // Group menu items start after the "all" and "pinned" entries
            globalDataService.groups.value.forEachIndexed { index, group ->
                val i = index + 2
                popupMenu.menu.add(i, i, i, group.name).also { item -> Utils.styleMenuItem(requireContext(), item) }
            }
            popupMenu.setOnMenuItemClickListener { menu ->
                if (menu.groupId == 0) {
                    // Already showing all items, so the pick is ignored.
                    if (viewModel.groupId == Constants.allGroupUid) return@setOnMenuItemClickListener true
                    globalDataService.updateSelectedGroup(Group.allGroup())
                } else if (menu.groupId == 1) {
                    // The selected group is cleared before pinned is shown; onSelectedGroupUpdated
                    // ignores a null group, so it does not replace this content.
                    globalDataService.updateSelectedGroup(null)
                    routerService.setContent(PinnedFragment.newInstance(), true)
                } else {
                    val index = menu.groupId - 2
                    // getOrNull guards against the group list having shrunk after the menu was
                    // built.
                    globalDataService.groups.value.getOrNull(index)?.let {
                        // Picking the group already selected does nothing.
                        if (it.uid != globalDataService.selectedGroup.value?.uid) {
                            lifecycleScope.launch {
                                switchToGroup(group = it)
                            }
                        }
                    }
                }
                return@setOnMenuItemClickListener true
            }
            popupMenu.show()
        }
    }

    open fun onItemsUpdated() {}

    open fun onGroupsUpdated() {}

    internal fun onSelectedGroupUpdated() {
        // A null group is ignored; only a group whose uid differs from the view model's groupId
        // replaces the content.
        globalDataService.selectedGroup.value?.let { newGroup ->
            if (newGroup.uid != viewModel.groupId) {
                showNewItemsVc()
            }
        }
    }

    private fun showNewItemsVc() {
        // Open dialogs are closed before the content becomes a new ItemsFragment.
        routerService.closeAllDialogs()
        routerService.setContent(ItemsFragment.newInstance(), false)
    }

    internal fun updateSplitAction() {
        // A width of at least 640 dp hides the nav button unless the sidebar is forced minimized;
        // for example 700 dp hides it and 600 dp shows it. Either way every row is rebound.
        if (requireActivity().resources.configuration.screenWidthDp >= 640 && !Settings.forceSidebarMinimize) {
            baseBinding.navBar.hideNavBtn = true
        } else {
            baseBinding.navBar.hideNavBtn = false
        }
        listAdapter.notifyDataSetChanged()
    }

    open fun onSelectionModeWillStop() {
        // Called by onDoneClicked before selection mode stops, dropping any pending undo action.
        undoService.resetAction()
    }

    open fun onSelectionModeUpdated() {
        val linearLayoutManager = recyclerView.layoutManager as? LinearLayoutManager
        if (linearLayoutManager != null) {
            val firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition()
            var itemIndex = firstVisiblePosition
            var viewHolder: RecyclerView.ViewHolder?
            do {
                viewHolder = recyclerView.findViewHolderForLayoutPosition(itemIndex)
                if (viewHolder is BaseItemCell) {
                    viewHolder.animateSelectionMode(viewModel.selectionMode.value, viewModel)
                }
                itemIndex += 1
            } while (viewHolder != null)
        }
        if (viewModel.selectionMode.value) {
            selectionNavBar.listener = this
            // After a restart the collector reports selection mode again while the bar is shown.
            if (selectionNavBar.parent == null) baseBinding.navBar.addViewToContent(selectionNavBar)
            // The selected items are only collected while selection mode is on; the job is
            // cancelled when selection mode ends or is reported again.
            selectedItemJob?.cancel()
            selectedItemJob = lifecycleScope.launch {
                viewModel.selectedItems.collect(BaseItemsListFragmentSelectedItemsCollector(this@BaseItemsListFragment))
            }
        } else {
            // Leaving selection mode removes the bar, stops the collector and empties the
            // selection; after 400 ms every row is rebound to show the cleared selection.
            baseBinding.navBar.removeViewFromContent(selectionNavBar)
            selectedItemJob?.cancel()
            selectedItemJob = null
            lifecycleScope.launch {
                viewModel.selectedItems.emit(listOf())
                delay(400)
                listAdapter.notifyDataSetChanged()
            }
        }
    }

    open fun onSelectedItemsChanged() {}

    /***
     * Menu & Control Actions
     */
    override fun isTabletLandscapeFull(): Boolean {
        // True only on a tablet in landscape that is not in multi-window mode.
        return routerService.isTablet() && (requireActivity().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) && !requireActivity().isInMultiWindowMode
    }

    override fun onSingleTapItem(item: Item) {
        // In selection mode a tap toggles the item's selection; otherwise text, link, image and
        // file items are copied as a one-item list and other types are ignored.
        if (viewModel.selectionMode.value) {
            viewModel.handleItemSelected(item)
        } else {
            when (item.type) {
                ItemType.TEXT, ItemType.LINK, ItemType.IMAGE, ItemType.FILE -> {
                    handleCopyAction(listOf(item))
                }
                else -> {}
            }
        }
    }

    override fun onLongPressItem(item: Item) {
        // A long press during selection mode does nothing; otherwise the item is selected before
        // the mode starts, so the mode opens with that item selected.
        if (viewModel.selectionMode.value) return
        toastService.hideToast()
        viewModel.handleItemSelected(item)
        viewModel.startSelectionMode()
        if (Settings.hapticDisabled) return
        // A 50 ms one-shot pulse, through VibratorManager from API 31 and through the older
        // Vibrator service below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                requireContext().getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            val vibrator = requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            @Suppress("DEPRECATION")
            vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
        }
    }

    @Suppress("DEPRECATION")
    override fun onContentTapped(item: Item?) {
        // In selection mode a content tap behaves like a single tap, and a null item is ignored.
        if (viewModel.selectionMode.value) {
            if (item != null) {
                onSingleTapItem(item)
            }
            return
        }
        val finalItem = item ?: return
        when (finalItem.type) {
            ItemType.TEXT -> {
                TextEditDialog(finalItem, false).apply {
                    listener = this@BaseItemsListFragment
                    openDialog()
                }
            }

            ItemType.LINK -> {
                PRAnalytics.log(PREvent.openLink)
                // A link with no website address opens nothing; otherwise it opens in a Custom Tab
                // whose toolbar color comes from the theme attribute.
                val url = finalItem.websiteLink() ?: return
                val colorSchemeParams = CustomTabColorSchemeParams.Builder()
                    .setToolbarColor(requireActivity().getColorFromAttr(R.attr.bannerBgColor)).build()
                val intent = CustomTabsIntent.Builder().setDefaultColorSchemeParams(colorSchemeParams).build()
                intent.launchUrl(requireContext(), Uri.parse(url))
            }

            ItemType.IMAGE -> {
                PRAnalytics.log(PREvent.previewItem)
                val viewPictureDialog = ViewImageDialogFragment.newInstance(finalItem).apply {
                    listener = this@BaseItemsListFragment
                }
                viewPictureDialog.show(requireActivity().supportFragmentManager, "dialog")
            }

            ItemType.FILE -> {
                PRAnalytics.log(PREvent.previewItem)
                pasteboardService.handleOpenFile(item = finalItem, activity = requireActivity())
            }

            else -> {
                // do nothing
            }
        }
    }

    override fun onDoneClicked() {
        onSelectionModeWillStop()
        viewModel.stopSelectionMode()
    }

    override fun onSelectAllClicked() {
        lifecycleScope.launch {
            // The premium header row is left out, so select-all covers only real items.
            viewModel.selectedItems.emit(viewModel.items.value.filter { it.uid != Item.PREMIUM_HEADER_ID })
        }
    }

    override fun textEditDidDelete(item: Item) {
    }

    override fun viewImageDidDeleteItem(item: Item) {
    }

    fun handleCopyAction(selectedItems: List<Item>) {
        // Copied as newline-joined text when the list is empty, holds several items that are all
        // text, or holds only links: items "a", "b", "c" become "a\nb\nc". A single text, image or
        // file item, or a mixed list, passes only its first item to copy(item), while the toast
        // still gets the whole list.
        if (selectedItems.isEmpty() || (selectedItems.size > 1 && (selectedItems.all { it.type == ItemType.TEXT })) || selectedItems.all { it.type == ItemType.LINK }) {
            val text = StringBuilder()
            selectedItems.forEachIndexed { index, item ->
                text.append(item.content)
                if (index < selectedItems.size - 1) {
                    text.append("\n")
                }
            }

            pasteboardService.copy(text.toString())
            PRAnalytics.log(PREvent.copyText)
            toastService.showToastForCopied(selectedItems)
        } else {
            selectedItems.firstOrNull()?.let {
                pasteboardService.copy(it)
            }
            PRAnalytics.log(PREvent.copyText)
            toastService.showToastForCopied(selectedItems)
        }
    }

    internal fun deleteItemConfirmAction(selectedItems: List<Item>) {
        // The toast follows the batch call inside the same coroutine.
        lifecycleScope.launch {
            viewModel.batchMarkLocalDeletedItem(selectedItems)
            PRAnalytics.log(PREvent.deleteItem)
            toastService.showToastForDeleted(selectedItems)
        }
    }

    private fun moveItemsToGroup(selectedItems: List<Item>, newGroup: Group) {
        lifecycleScope.launch {
            viewModel.batchUpdateOwnerItems(selectedItems, newGroup)
            toastService.showToastForMove(selectedItems)
        }
    }

    override fun onMoveToGroup(group: Group) {
        // Read before selection mode stops, because leaving the mode empties selectedItems.
        val selectedItems = viewModel.selectedItems.value
        viewModel.stopSelectionMode()
        moveItemsToGroup(selectedItems, group)
    }

    override fun onSelectionToolbarClicked(type: SelectionToolbarType) {
        // A deep copy is handed to the undo service with the action type before anything changes,
        // and the actions below work on it, so they still have the items after the selection is
        // cleared.
        val selectedItems = viewModel.getDeepCopySelectedItems()

        val immediateActions = listOf(
            SelectionToolbarType.DELETE,
            SelectionToolbarType.MOVE
        )

        undoService.setSelectedItems(selectedItems, type)

        // Delete and move run at once with selection mode still on; every other action waits 300
        // ms, ends selection mode, waits another 400 ms and then runs, about 700 ms after the tap.
        if (type !in immediateActions) {
            lifecycleScope.launch {
                delay(300)
                viewModel.stopSelectionMode()
                delay(400)
                performSelectionToolbarAction(type, selectedItems)
            }
        } else {
            performSelectionToolbarAction(type, selectedItems)
        }
    }

    private fun performSelectionToolbarAction(
        type: SelectionToolbarType,
        selectedItems: List<Item>
    ) {
        when (type) {
            SelectionToolbarType.COPY -> {
                PRAnalytics.log(PREvent.copyText)
                handleCopyAction(selectedItems)
            }
            SelectionToolbarType.PIN -> {
                PRAnalytics.log(PREvent.pin)
                // The pin toast is shown as soon as the batch is launched, not when it finishes;
                // unpin below works the same way.
                lifecycleScope.launch {
                    viewModel.firestoreService.batchPinItems(selectedItems)
                }
                toastService.showToastForPinned(selectedItems)
            }
            SelectionToolbarType.UNPIN -> {
                lifecycleScope.launch {
                    viewModel.firestoreService.batchUnpinItems(selectedItems)
                }
                toastService.showToastForUnpinned(selectedItems)
            }
            SelectionToolbarType.SHARE -> {
                try {
                    // Only the first item is shared; first() throws on an empty list, which lands
                    // in the catch below with a logged error and an alert.
                    selectedItems.first().also { shareItem ->
                        pasteboardService.handleShare(
                            item = shareItem,
                            activity = requireActivity()
                        )
                        PRAnalytics.log(PREvent.shareItem)
                    }
                } catch (e: Exception) {
                    ConsoleLogger.error("Sharing error", e)
                    toastService.buildOkAlertDialog(requireActivity(), "", R.string.error_something_wrong_message.getRs().string())
                        .show()
                }
            }
            SelectionToolbarType.MOVE -> {
                MoveDialog.newInstance(selectedItems).apply {
                    listener = this@BaseItemsListFragment
                    openDialog()
                }
            }
            SelectionToolbarType.DELETE -> {
                // Cancel drops the pending undo action. Confirm reads the live selectedItems, not
                // the copy, which still holds the selection because delete runs before selection
                // mode ends.
                toastService.deleteDialogBuilder(requireContext(), selectedItems,
                    cancelAction = {
                        undoService.resetAction()
                    },
                    deleteAction = {
                        val selected = viewModel.selectedItems.value
                        lifecycleScope.launch {
                            confirmSelectedItemsDelete(selected)
                        }
                    }).create().show()
            }
            SelectionToolbarType.DELETE_IMMEDIATE -> {
                deleteItemConfirmAction(selectedItems)
            }
            SelectionToolbarType.TOOLS -> selectedItems.firstOrNull()?.let { openItemTools(it) }
            else -> {}
        }
    }


    /**
     * Lists the tools that work on the item's type; what a tool adds goes to the item's own group.
     */
    private fun openItemTools(item: Item) {
        // An item whose owner matches no known group falls back to the all group.
        val group = globalDataService.groups.value.firstOrNull { it.uid == item.owner } ?: Group.allGroup()
        val isLink = item.type == ItemType.LINK
        // The scanner is always listed, transform only for links and text, shorten only for links
        // and text recognition only for images. listOfNotNull drops the others and labels are
        // built from the same list, so `which` indexes it directly: an image item lists scanner
        // and text recognizer, and which = 1 opens TextRecognizerDialog.
        val tools = listOfNotNull<Pair<Int, () -> BaseDialog>>(
            R.string.scanner_quick_send to { QRScannerDialog(item) },
            ((if (isLink) R.string.transform_link_comps else R.string.transform_text_transform) to { TextTransformDialog(item) }).takeIf { isLink || item.type == ItemType.TEXT },
            (R.string.shorten_shorten_link to { ShortenLinkDialog(item, group) }).takeIf { isLink },
            (R.string.text_recognizer_text_recognizer to { TextRecognizerDialog(item, group) }).takeIf { item.type == ItemType.IMAGE },
        )
        Utils.alertDialogBuilder(requireContext(), "")
            .setItems(tools.map { it.first.getRs().string() }.toTypedArray()) { _, which -> tools[which].second().openDialog() }
            .show()
    }

    /**
     * Builds a helper from this fragment and the group and invokes it at once within the caller's
     * coroutine.
     */
    private suspend fun switchToGroup(group: Group) = BaseItemsListFragmentNavBarGroupUpdate(this, group)()

    /**
     * Builds a helper from this fragment and the items and invokes it at once; called from the
     * delete dialog's confirm action.
     */
    private suspend fun confirmSelectedItemsDelete(items: List<Item>) =
        BaseItemsListFragmentSelectionToolbarAction(this, items)()

}
