/*
 * Shows the item list for one group, or for all items, and routes every way of adding an item into
 * that group: typed text, pasteboard data, gallery, camera and file pickers, drag and drop, and
 * the tools dialogs. Each add path first passes canSubmitItem, then reads the selected group from
 * globalDataService, hands the data to a service, and maps the returned FileSaveResult to a
 * purchase prompt or an error alert. The view is built in two layers: this fragment's layout is
 * placed inside the base class coordinator, and the nav bar buttons are added only once per view,
 * 500 ms after the first item update. Listener registration is split by lifetime: the pasteboard
 * and launcher are set up in onCreate, the toast anchor, drag target and input listeners in
 * onViewCreated, and the pasteboard and toast anchor are released in onDestroy.
 */
package com.norlador.dmyst.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.PopupMenu
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.FragItemsBinding
import com.norlador.dmyst.dialogs.CaptureCropDialog
import com.norlador.dmyst.dialogs.ClipsDialog
import com.norlador.dmyst.dialogs.ExportDialog
import com.norlador.dmyst.dialogs.NotificationDialog
import com.norlador.dmyst.dialogs.QRScannerDialog
import com.norlador.dmyst.dialogs.QRScannerDialogListener
import com.norlador.dmyst.dialogs.TextEditDialog
import com.norlador.dmyst.dialogs.TextRecognizerDialog
import com.norlador.dmyst.model.DataItem
import com.norlador.dmyst.model.Group
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.model.ItemType
import com.norlador.dmyst.model.ToastSetup
import com.norlador.dmyst.model.ToastType
import com.norlador.dmyst.services.ActivityResultLauncherService
import com.norlador.dmyst.services.ContentResolverService
import com.norlador.dmyst.services.MessagingService
import com.norlador.dmyst.services.PasteboardService
import com.norlador.dmyst.services.PurchaseService
import com.norlador.dmyst.services.SettingsService
import com.norlador.dmyst.services.StorageService
import com.norlador.dmyst.services.ToastService
import com.norlador.dmyst.services.UpsellTrackingService
import com.norlador.dmyst.utils.Constants
import com.norlador.dmyst.utils.PRAnalytics
import com.norlador.dmyst.utils.PREvent
import com.norlador.dmyst.utils.PremiumCheckStatus
import com.norlador.dmyst.utils.Settings
import com.norlador.dmyst.utils.SpecialGroup
import com.norlador.dmyst.utils.Utils
import com.norlador.dmyst.utils.dismissKeyboard
import com.norlador.dmyst.utils.getRs
import com.norlador.dmyst.utils.toDp
import com.norlador.dmyst.viewModel.ClipsViewModel
import com.norlador.dmyst.viewModel.DragDropViewModel
import com.norlador.dmyst.viewModel.FileSaveResult
import com.norlador.dmyst.viewModel.ItemsViewModel
import com.norlador.dmyst.views.AllDialogFragment
import com.norlador.dmyst.views.PRTool
import com.norlador.dmyst.views.PasteBarDialogFragment
import com.norlador.dmyst.views.RenameGroupDialogFragment
import com.norlador.dmyst.views.SelectionToolbarType
import com.norlador.dmyst.views.TextInputActionType
import com.norlador.dmyst.views.TextInputView
import com.norlador.dmyst.views.ToolsDialogFragment
import com.norlador.dmyst.views.ToolsDialogFragmentListener
import com.norlador.dmyst.views.itemview.PremiumViewHolder
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Every listener interface here is served by this fragment. Some are wired in onCreate or
 * onViewCreated; the others are attached each time a dialog is opened with listener =
 * this@ItemsFragment.
 */
class ItemsFragment : BaseItemsListFragment<ItemsViewModel>() , PremiumViewHolder.ActionListener, ClipsDialog.ActionListener, DragDropViewModel.ActionListener, ActivityResultLauncherService.ActionListener, ToastService.ActionListener, TextInputView.ActionListener, PasteboardService.ActionListener, ToolsDialogFragmentListener, QRScannerDialogListener, CaptureCropDialog.ActionListener {

  // Services
  private val _viewModel by viewModel<ItemsViewModel>()
  /**
   * The injected services are resolved lazily by Koin the first time each one is used.
   */
  private val dragDropViewModel: DragDropViewModel by inject()
  private val launcherManager: ActivityResultLauncherService by inject()
  private val storageService: StorageService by inject()
  private val contentResolverService: ContentResolverService by inject()
  private val purchaseService: PurchaseService by inject()
  private val messagingService: MessagingService by inject()
  private val upsellService: UpsellTrackingService by inject()
  private val settingsService: SettingsService by inject()

  // UI
  private var _binding: FragItemsBinding? = null
  /**
   * Valid only after onCreateView has assigned _binding; any earlier access throws a
   * NullPointerException.
   */
  private val binding: FragItemsBinding
    get() = _binding!!

  /**
   * Recreated in every onCreateView. updateAlertButton only changes its icon; it reaches the nav
   * bar only through updateMenu.
   */
  private lateinit var btnAlert: ImageButton

  // State
  override val viewModel: ItemsViewModel
    get() = _viewModel

  /**
   * Points the base class list logic at the RecyclerView inside this fragment's own inflated
   * layout.
   */
  override val recyclerView: RecyclerView
    get() = binding.listView

  /**
   * True while the scroll-to-top button is fading in or out. The scroll listener ignores events
   * until the animation's end action clears it.
   */
  private var isBtnAnimating = false
  /**
   * Makes sure updateMenu is scheduled only by the first onItemsUpdated after each onCreateView.
   */
  private var itemsLoadedFirstTime = false

  // Lifecycle
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Registered for the whole fragment lifetime, not just the view's, and unregistered in
    // onDestroy.
    pasteboardService.registerListener()
    launcherManager.initialize(this)
    // Gallery, camera, file and document results come back through onMediaResult, onCameraResult,
    // onFileResult and onOpenDocumentResult.
    launcherManager.listener = this
    Settings.resetSelected()

    PRAnalytics.logScreen("ItemsFragment")
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    // btnAlert is created here so updateAlertButton can style it before updateMenu adds it to the
    // nav bar; the flag is reset with it, so a new view gets its nav bar buttons too.
    btnAlert = ImageButton(requireContext())
    itemsLoadedFirstTime = false

    // The base view must exist first, because the fragment's own layout is added to
    // baseBinding.coordinator.
    val parentView = super.onCreateView(inflater, container, savedInstanceState)
    // Inflated with attachToRoot false and added by hand, so the method returns the base view,
    // which now contains this layout.
    _binding = FragItemsBinding.inflate(inflater, container, false)
    baseBinding.coordinator.addView(binding.root)
    return parentView
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Toasts attach to toastAnchor; the matching unregister happens in onDestroy.
    toastService.registerParentView(binding.toastAnchor)
    toastService.listener = this
    // The special-group state is reset to None every time the view is created.
    Settings.specialGroup = SpecialGroup.None

    // Initialize drag & drop handlers
    dragDropViewModel.listener = this
    // The root view receives drag events, and dragDropViewModel reports back through onDragEnter,
    // onDragExit and allowDrop.
    binding.root.setOnDragListener(dragDropViewModel)

    listAdapter.premiumListener = this
    binding.selectionToolbar.listener = this
    binding.textInputView.listener = this
    // Hidden until the first onItemsUpdated makes it visible.
    binding.textInputView.isVisible = false

    pasteboardService.listener = this

    binding.listView.setOnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
      if (isBtnAnimating) { return@setOnScrollChangeListener }
      // The button shows when the list's vertical offset, converted with toDp, is above 100, and
      // hides at 100 or below. For example, 150 fades it in and 80 fades it out.
      if (binding.listView.computeVerticalScrollOffset().toDp() > 100) {
        if (binding.btnScrollToTop.isGone) {
          isBtnAnimating = true
          // Alpha is set to 0 before the button becomes visible, so it fades in instead of
          // appearing at full opacity.
          binding.btnScrollToTop.alpha = 0f
          binding.btnScrollToTop.isVisible = true
          binding.btnScrollToTop.animate().alpha(1f).setDuration(250).withEndAction {
            isBtnAnimating = false
          }
        }
      }
      else {
        if (binding.btnScrollToTop.isVisible) {
          isBtnAnimating = true
          binding.btnScrollToTop.animate().alpha(0f).setDuration(250).withEndAction {
            // The button is marked gone only after the fade-out ends, so it stays visible while it
            // fades.
            binding.btnScrollToTop.isGone = true
            isBtnAnimating = false
          }
        }
      }
    }
    binding.btnScrollToTop.setOnClickListener {
      // Once the offset drops to 100 or below during the scroll, the scroll listener hides the
      // button.
      binding.listView.smoothScrollToPosition(0)
    }
    // The empty-list placeholder opens the paste-bar intro, which shows how to paste, add and share.
    binding.placeholder.setOnClickListener { PasteBarDialogFragment().show(childFragmentManager, null) }

    // Verify storage upload state
    verifyUploadState()

    firstInitializeOfUi()

    // Adds the IME height as the text input's bottom margin when the keyboard is visible, and 0
    // otherwise. This keeps the input above the keyboard.
    ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
      val imeVisible = windowInsets.isVisible(WindowInsetsCompat.Type.ime())
      val imeHeight = windowInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom

      (binding.textInputView.layoutParams as ConstraintLayout.LayoutParams).apply {
        setMargins(0, 0, 0, if (imeVisible) imeHeight else 0)
        binding.textInputView.layoutParams = this
      }

      // The insets are returned unconsumed, so child views still receive them.
      windowInsets
    }
  }

  /**
   * Every collector runs in lifecycleScope and is added to jobs. Link-preview changes rebind the
   * whole list, push-group changes restyle the alert icon, upload progress refreshes the upload
   * flag, and undo events go to an UndoCollector built around this fragment.
   */
  override fun registerReactiveListeners() {
    super.registerReactiveListeners()

    jobs += lifecycleScope.launch {
      settingsService.linkPreviewDisabledFlow.collect {
        listAdapter.notifyDataSetChanged()
      }
    }
    jobs += lifecycleScope.launch {
      globalDataService.pushGroups.collect {
        updateAlertButton()
      }
    }
    jobs += lifecycleScope.launch {
      storageService.progress.collect {
        verifyUploadState()
      }
    }
    jobs += lifecycleScope.launch {
      toastService.undo.collect(UndoCollector(this@ItemsFragment))
    }
  }

  // Data
  internal fun updateAlertButton() {
    // Does nothing when there is no group id or when the all-items list is shown. Otherwise the
    // icon shows whether the group id is in pushGroups.
    viewModel.groupId?.let {
      if (!viewModel.isAllItems) {
        val isEnabled = globalDataService.pushGroups.value.contains(viewModel.groupId)

        if (isEnabled) {
          // Green alert-on icon for a group with push enabled.
          val enabledDrawable = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_fluent_alert_on_24_filled)!!
          // The drawable is wrapped before tinting, so setTint works through DrawableCompat.
          val wrap = DrawableCompat.wrap(enabledDrawable)
          DrawableCompat.setTint(wrap, Color.parseColor("#00d45c"))
          btnAlert.setImageDrawable(wrap)
        }
        else {
          // White snooze icon when the group is not in pushGroups.
          val disabledDrawable = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_fluent_alert_snooze_24_filled)!!
          val wrap = DrawableCompat.wrap(disabledDrawable)
          DrawableCompat.setTint(wrap, requireContext().getColor(android.R.color.white))
          btnAlert.setImageDrawable(wrap)
        }
      }
    }
  }

  // View State
  private fun firstInitializeOfUi() {
    // Without a group id only the empty placeholder is shown; otherwise the nav bar title is set.
    if (viewModel.groupId == null) {
      handleEmptyPlaceholder()
    }
    else {
      updateTitle()
    }
  }

  override fun onResume() {
    super.onResume()
    // Queued uploads are resumed each time the screen resumes, not only when it is first created.
    storageService.resumeQueuedUploadItems()
    // Refresh the paste button after a short delay
    lifecycleScope.launch {
      // This coroutine is in lifecycleScope, so it is cancelled if the lifecycle is destroyed
      // before the 500 ms delay ends.
      delay(500)
      binding.textInputView.updatePasteButton()
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    pasteboardService.unregisterListener()
    // binding is still used here, after super.onDestroy; this pairs with the registration in
    // onViewCreated.
    toastService.unregisterParentView(binding.toastAnchor)
  }

  // Event
  override fun onSelectedItemsChanged() {
    // Rebuilds the toolbar tools from the current selection on every selection change.
    binding.selectionToolbar.buildTools(viewModel.selectedItems.value)
  }

  override fun onSelectionModeUpdated() {
    super.onSelectionModeUpdated()

    if (viewModel.selectionMode.value) {
      binding.selectionToolbar.buildTools(viewModel.selectedItems.value)
      binding.selectionToolbar.isVisible = true
      // The text input is made transparent rather than gone, so it keeps its space in the layout
      // while the selection toolbar is shown.
      binding.textInputView.alpha = 0f
    }
    else {
      binding.selectionToolbar.isGone = true
      binding.textInputView.alpha = 1f
    }
  }

  private fun updateTitle() {
    if (!viewModel.isAllItems) {
      // When the group id is not in the groups list, the title stays unchanged.
      val selected = globalDataService.groups.value.firstOrNull { it.uid == viewModel.groupId }
      selected?.let {
        baseBinding.navBar.title = it.name

        // update group if changed
        val prev = globalDataService.selectedGroup.value
        // The selected group is refreshed only when it is this group and its name has changed.
        // This keeps a rename in sync without re-emitting an unchanged group.
        if (prev != null && prev.uid == it.uid) {
          if (it.name != prev.name) {
            globalDataService.updateSelectedGroup(selected)
          }
        }
      }
    }
    else {
      baseBinding.navBar.title = getRs(R.string.menu_all_items).string()
    }
  }

  override fun onGroupsUpdated() {
    super.onGroupsUpdated()

    // The title is updated first, so a renamed group shows its new name before any fallback
    // selection below.
    updateTitle()

    // If all groups deleted, select all group.
    if (globalDataService.groups.value.isEmpty()) {
      // When the last group is removed, the all-items group becomes the selection.
      globalDataService.updateSelectedGroup(Group.allGroup())
    }
    else {
      // Specific group selected, if removed, select first group
      if (viewModel.groupId != null && viewModel.groupId != Constants.allGroupUid) {
        val activeGroup = globalDataService.groups.value.firstOrNull { it.uid == viewModel.groupId }
        if (activeGroup == null) {
          // first() cannot throw here, because the empty-list case is handled above.
          globalDataService.updateSelectedGroup(globalDataService.groups.value.first())
        }
      }
    }
  }

  override fun onItemsUpdated() {
    // The selection is pruned to items that still exist before the list is rebound.
    viewModel.removeNoExistSelectedItems()
    binding.textInputView.isVisible = true
    listAdapter.notifyDataSetChanged()
    viewModel.processImages()

    if (viewModel.itemsFilteredHeader.isEmpty()) {
      handleEmptyPlaceholder()
    }
    else {
      binding.placeholder.isVisible = false
      hideShimmer()
    }

    // Build the nav bar buttons once, after a short delay
    if (!itemsLoadedFirstTime) {
      lifecycleScope.launch {
        delay(500)
        updateMenu()
      }
    }
    itemsLoadedFirstTime = true

    if (!Settings.didShowAllDialog) {
      // The flag is set before the dialog opens, so later updates do not open it again.
      Settings.didShowAllDialog = true
      AllDialogFragment().openDialog()
    }

    if (viewModel.itemsFilteredHeader.isNotEmpty()) {
      // The upsell banner is considered only when the list has items.
      upsellService.showUpsellBannerAfter1Week()
    }
  }

  // View
  private fun hideShimmer() {
    // Returns early once the shimmer is gone, so repeated calls do not restart the fade. The fade
    // lasts 500 ms, starts after 250 ms, and only then sets the shimmer to gone.
    if (binding.shimmer.isGone) { return }
    binding.shimmer.hideShimmer()
    binding.shimmer.animate().setDuration(500).setStartDelay(250).alpha(0f).setListener(object: AnimatorListenerAdapter() {
      override fun onAnimationEnd(p0: Animator) {
        binding.shimmer.isGone = true
      }
    })
  }

  private fun handleEmptyPlaceholder() {
    // The shimmer is hidden in both branches, whether or not the list is empty.
    hideShimmer()

    if (viewModel.itemsFilteredHeader.isEmpty()) {
      binding.placeholder.isVisible = true
      binding.placeholder.setText(getRs(R.string.keyboard_get_started).string(), getRs(R.string.placeholder_empty_list_message).string())
    }
    else {
      binding.placeholder.isVisible = false
    }
  }

  // Menu
  private fun export() {
    // Exports the current filtered list under the selected group; does nothing when no group is
    // selected.
    globalDataService.selectedGroup.value?.let {
      ExportDialog.newInstance(viewModel.itemsFilteredHeader, it).openDialog()
    }
  }

  private fun showGroupMenu(btn: View) {
    val popup = PopupMenu(requireContext(), btn)
    popup.menuInflater.inflate(R.menu.menu_items, popup.menu)

    // setForceShowIcon exists only from API 29, so older versions show the menu without icons.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      popup.setForceShowIcon(true)
    }

    popup.setOnMenuItemClickListener { menuItem ->
      globalDataService.selectedGroup.value?.let { group ->
        when (menuItem.itemId) {
          R.id.menuChangeGroup -> RenameGroupDialogFragment.newInstance(group).openDialog()
          R.id.menuExport -> export()
          R.id.menuDeleteGroup -> menuDeleteGroupAction()
          else -> {}
        }
      }

      true
    }

    popup.menu.apply {
      listOf(
        findItem(R.id.menuChangeGroup),
        findItem(R.id.menuExport),
        findItem(R.id.menuDeleteGroup)
      ).forEach { Utils.styleMenuItem(requireContext(), it) }
    }

    popup.show()
  }

  private fun updateMenu() {
    // The alert button's background and icon are set even for the all-items view, but the buttons
    // are added to the nav bar only for a specific group.
    btnAlert.background = AppCompatResources.getDrawable(requireContext(), R.drawable.bg_ripple_44dp)
    updateAlertButton()

    if (!viewModel.isAllItems) {
      btnAlert.setOnClickListener {
        globalDataService.selectedGroup.value?.let {
          // Opens the notification settings for the selected group, if there is one.
          NotificationDialog(it).openDialog()
        }
      }
      baseBinding.navBar.addButtonItem(btnAlert)

      // The dots button opens showGroupMenu, anchored to itself.
      val btn = ImageButton(requireContext())
      btn.background = AppCompatResources.getDrawable(requireContext(), R.drawable.bg_ripple_44dp)

      val drawable = AppCompatResources.getDrawable(requireContext(), R.drawable.dots)!!
      val wrap = DrawableCompat.wrap(drawable)
      DrawableCompat.setTint(wrap, requireContext().getColor(android.R.color.white))
      btn.setImageDrawable(wrap)

      btn.setOnClickListener {
        showGroupMenu(it)
      }

      baseBinding.navBar.addButtonItem(btn)
    }
  }

  private fun menuDeleteGroupAction() {
    val builder = Utils.alertDialogBuilder(requireContext(), getRs(R.string.delete_group_confirm).string())

    builder.setPositiveButton(getRs(R.string.menu_popup_delete).string()) { dialogInterface: DialogInterface, i: Int ->
      deleteCurrentGroup()
    }

    // The cancel button only dismisses the dialog.
    builder.setNegativeButton(getRs(R.string.general_cancel).string()) { dialogInterface: DialogInterface, i: Int ->

    }

    val dialog = builder.create()
    dialog.show()
  }

  private fun deleteCurrentGroup() {
    // The group and its items go to the bin, where they can be recovered as one entry.
    globalDataService.selectedGroup.value?.let { undoService.binGroup(it, viewModel.itemsFilteredHeader) }
    lifecycleScope.launch {
      // The delete runs in a coroutine, and the analytics event is logged only after it returns.
      globalDataService.deleteSelectedGroup()
      PRAnalytics.log(PREvent.deleteGroup)
    }
  }

  internal fun verifyUploadState() {
    // Reads storageService.isUploadActive. It is called at view creation and on each upload
    // progress emission.
    binding.textInputView.isUploading = storageService.isUploadActive
  }

  // Actions
  private fun canSubmitItem(): Boolean {
    // The current list size is passed to the limit check. Each blocking status shows a prompt and
    // returns false: the two regular limits show the purchase guard with different taglines, and
    // the premium item limit opens the export dialog instead.
    return when(purchaseService.canSubmitItem(viewModel.itemsFilteredHeader.size)) {
      PremiumCheckStatus.REGULAR_ITEM_LIMIT -> {
        purchaseService.showPurchaseGuard(getRs(R.string.items_tagline).string())
        false
      }
      PremiumCheckStatus.REGULAR_GROUP_LIMIT -> {
        purchaseService.showPurchaseGuard(getRs(R.string.premium_tagline).string())
        false
      }
      PremiumCheckStatus.PREMIUM_ITEM_LIMIT -> {
        export()
        false
      }
      else -> true
    }
  }

  private fun onShowClips() {
    // Display pop-up to user to buy premium if item is limit.
    if (!canSubmitItem()) { return }

    // Get selected group.
    val group = globalDataService.selectedGroup.value ?: return

    val clipsViewModel = ClipsViewModel()
    clipsViewModel.parseLastItem(requireActivity());
    val clipItem = clipsViewModel.producedItem

    // When item is valid
    if (clipItem != null)
    {
      when(clipItem.type) {
        ItemType.TEXT, ItemType.LINK -> {
          // Paste to the parent group, before submitting it.
          clipItem.owner = group.uid
          // Open popup dialog to edit the text, before submitting it.
          TextEditDialog(clipItem, true).apply {
            listener = this@ItemsFragment
          }.openDialog()
        }
        ItemType.IMAGE, ItemType.FILE -> {
          val clipsDialog = ClipsDialog()

          clipsDialog.listener = this
          clipsDialog.openDialog()
        }
        else -> { }
      }
    }
    else
    {
      // Pasteboard do not have usable data - show alert
      toastService.buildOkAlertDialog(requireActivity(), "", getRs(R.string.toast_clipboard_empty).string()).show()
    }
  }

  // ActivityResultLauncherService
  override fun onMediaResult(url: Uri?) {
    // A null uri, for example from a cancelled picker, or a missing selected group, means nothing
    // is saved.
    val group = globalDataService.selectedGroup.value

    if (url != null && group != null) {
      val result = contentResolverService.handleMediaSelected(url, group)
      handleFileSaveResult(result)
    }
  }

  override fun onFileResult(url: Uri?) {
    val group = globalDataService.selectedGroup.value

    if (url != null && group != null) {
      val result = contentResolverService.handleFileSelected(url, group)
      handleFileSaveResult(result)
    }
  }

  override fun onCameraResult(url: Uri?) {
    val group = globalDataService.selectedGroup.value

    if (url != null && group != null) {
      val result = contentResolverService.handleCameraSelected(url, group)
      handleFileSaveResult(result)
    }
  }

  /**
   * When permission is denied, nothing happens.
   */
  override fun onCameraPermission(granted: Boolean) {
    if (granted) {
      launcherManager.openCamera()
    }
  }

  override fun onOpenDocumentResult(url: Uri?) {
    if (url != null) {
      // writeFile reports success as a boolean: success shows a saved toast, failure shows an
      // error alert.
      if (contentResolverService.writeFile(url)) {
        lifecycleScope.launch {
          toastService.showToast(ToastSetup(ToastType.NORMAL, getRs(R.string.toast_saved).string()))
        }
      }
      else {
        lifecycleScope.launch {
          toastService.buildOkAlertDialog(requireActivity(), "", getRs(R.string.error_oops2).string()).show()
        }
      }
    }
  }

  override fun getActivityForLauncher(): Activity {
    return requireActivity()
  }

  // Result Handling
  private fun handleFileSaveResult(result: FileSaveResult) {

    when(result) {
      FileSaveResult.PREMIUM_FEATURE -> {
        purchaseService.showPurchaseGuard(getRs(R.string.crop_tagline).string())
      }
      FileSaveResult.FILE_SIZE_LIMIT_BASIC -> {
        purchaseService.showFreeStorageFileLimitReached()
      }
      FileSaveResult.LIMIT_BASIC -> {
        purchaseService.showFreeStorageLimitReached()
      }
      FileSaveResult.LIMIT_PREMIUM -> {
        purchaseService.showPremiumStorageLimitReached(requireActivity())
      }
      FileSaveResult.FAILED -> {
        lifecycleScope.launch {
          toastService.buildOkAlertDialog(requireActivity(), "", getRs(R.string.error_oops2).string()).show()
        }
      }
      else -> {}
    }
  }

  // ContentListener
  override fun onContentTapped(item: Item?) {
    // Outside selection mode, tapping an item whose image is in errorItems resets that cache
    // entry, reloads the list and reprocesses images, and then returns without the normal tap
    // handling. Other taps, null items, and taps in selection mode go to super.
    item?.let {
      if (!viewModel.selectionMode.value) {
        if (viewModel.imageCacheService.errorItems[it.uid] != null) {
          viewModel.imageCacheService.resetForItem(it)
          reloadWithoutAnimation()
          viewModel.processImages()
          return
        }
      }
    }

    super.onContentTapped(item)
  }

  // ClipsDialog.ActionListener
  override fun onItemClipped(item: DataItem) {
    val group = globalDataService.selectedGroup.value

    // The item limit is checked before the group, so a missing group does not stop the purchase
    // prompt from showing.
    if (!canSubmitItem() || group == null) { return }

    val result = pasteboardService.submitClippedDataItem(item, group)

    when(result.result) {
      FileSaveResult.FILE_SIZE_LIMIT_BASIC -> purchaseService.showFreeStorageFileLimitReached()
      FileSaveResult.LIMIT_BASIC -> purchaseService.showFreeStorageLimitReached()
      FileSaveResult.LIMIT_PREMIUM -> purchaseService.showPremiumStorageLimitReached(requireActivity())
      FileSaveResult.FAILED -> toastService.buildOkAlertDialog(requireActivity(), "", getRs(R.string.clip_clip_failed_message).string()).show()
      // On success, queued uploads are resumed so the clipped file can start uploading. Results
      // not listed, such as PREMIUM_FEATURE, are ignored here.
      FileSaveResult.SUCCESS -> storageService.resumeQueuedUploadItems()
      else -> {}
    }
  }

  // DragDropViewModel.ActionListener
  override fun onDragEnter() {
    // Shows the drop overlay while a drag is over the root view.
    binding.cstDrag.isVisible = true
  }

  override fun onDragExit() {
    binding.cstDrag.isVisible = false
  }

  override val dragDropActivity: Activity
    get() = requireActivity()

  override fun allowDrop(): Boolean {
    // A drop that is over the item limit is refused, and the same prompt shows as for other add
    // paths.
    return canSubmitItem()
  }

  override fun onPremiumClicked() {
    purchaseService.showPurchaseGuard()
  }

  override fun onPremiumCloseClicked() {
    upsellService.dismissPremiumBanner()
    // The list is rebound after dismissal so the banner row can update.
    listAdapter.notifyDataSetChanged()
  }

  // TextEditDialog.ActionListener
  override fun viewImageDidDeleteItem(item: Item) {
    lifecycleScope.launch {
      // The item is emitted as the only selection before the immediate delete, so the toolbar
      // handler acts on exactly this item. The emit call suspends, which is why this runs in a
      // coroutine.
      viewModel.selectedItems.emit(listOf(item))
      onSelectionToolbarClicked(SelectionToolbarType.DELETE_IMMEDIATE)
    }
  }

  override fun textEditDidDelete(item: Item) {
    lifecycleScope.launch {
      // Same path as viewImageDidDeleteItem: a single-item selection followed by an immediate
      // delete.
      viewModel.selectedItems.emit(listOf(item))
      onSelectionToolbarClicked(SelectionToolbarType.DELETE_IMMEDIATE)
    }
  }

  // ToastService.ActionListener
  override fun onToastDisappeared(type: ToastType) {
    // When the delete toast goes away, the pending undo action is committed. Other toast types
    // leave it open.
    if (type == ToastType.DELETE) {
      undoService.commitAction()
    }
  }

  // TextInputView.ActionListener
  override fun onTextInputPasteObj(item: DataItem?) {
    // A non-null pasteboard item opens the clips dialog in childFragmentManager; a null item shows
    // an error alert.
    if (item != null) {
      PRAnalytics.log(PREvent.clickPasteButton)
      val dialog = ClipsDialog.newInstance(item).apply {
        listener = this@ItemsFragment
      }
      dialog.openDialog(childFragmentManager)
    } else {
      toastService.buildOkAlertDialog(requireActivity(), "", getRs(R.string.error_oops).string()).show()
    }
  }

  override fun onTextSubmitAction() {
    val group = globalDataService.selectedGroup.value
    val text = binding.textInputView.trimmedText

    // Empty trimmed text, no selected group, or a blocked limit check means nothing is added.
    if (!canSubmitItem() || group == null || text.isEmpty()) { return }

    lifecycleScope.launch {
      // The input is cleared and the keyboard dismissed only after addItem returns, and the saved
      // toast shows that returned item.
      val item = viewModel.addItem(text, group)
      binding.textInputView.clearTextInput()
      requireActivity().dismissKeyboard()
      PRAnalytics.log(PREvent.addText)
      toastService.showToastForSaved(item)
    }
  }

  override fun onTextInputActionClicked(type: TextInputActionType) {
    when(type) {
      TextInputActionType.TEXT -> {
        // With no selected group, this returns before the limit check, so no prompt is shown.
        val group = globalDataService.selectedGroup.value ?: return
        if (!canSubmitItem()) { return }

        // The current text is copied before the input is cleared, so the dialog opens with what
        // the user typed.
        val text = binding.textInputView.text
        // Clear text input when opening the dialog
        binding.textInputView.clearTextInput()

        val item = Item(group.uid, text, ItemType.TEXT)

        // Open dialog in create mode
        TextEditDialog(item, true).apply {
          listener = this@ItemsFragment
        }.openDialog()
      }
      TextInputActionType.GALLERY -> {
        if (!canSubmitItem()) { return }
        launcherManager.openPhotoGallery()
      }
      TextInputActionType.CAMERA -> {
        if (!canSubmitItem()) { return }
        launcherManager.openCamera()
      }
      TextInputActionType.FILE -> {
        if (!canSubmitItem()) { return }
        launcherManager.openDocument()
      }
      // Opening the tools dialog has no limit check; onToolSelected checks the limit when a tool
      // is picked.
      TextInputActionType.TOOLS -> ToolsDialogFragment().apply { listener = this@ItemsFragment }.openDialog()
    }
  }

  // ToolsDialogFragmentListener
  override fun onToolSelected(tool: PRTool) {
    // Every tool but Clear clipboard adds an item, so those pass the item-limit check first.
    if (tool != PRTool.CLEAR_CLIPBOARD && !canSubmitItem()) { return }
    when (tool) {
      PRTool.CLEAR_CLIPBOARD -> pasteboardService.clear()
      PRTool.QR_SCAN -> QRScannerDialog(null).apply { listener = this@ItemsFragment }.openDialog()
      PRTool.CAPTURE_CROP -> CaptureCropDialog().apply { listener = this@ItemsFragment }.openDialog()
      // The text recognizer opens only when a group is selected.
      PRTool.TEXT_RECOGNIZER -> globalDataService.selectedGroup.value?.let { TextRecognizerDialog(null, it).openDialog() }
    }
  }

  // QRScannerDialogListener: the scanned text is saved as an item of the group
  override fun didScanText(text: String) {
    // No limit check here, because onToolSelected already ran it before opening the scanner.
    val group = globalDataService.selectedGroup.value ?: return
    lifecycleScope.launch { toastService.showToastForSaved(viewModel.addItem(text, group)) }
  }

  // CaptureCropDialog.ActionListener: saving a cropped image is a premium feature
  override fun onCropResult(url: Uri?) {
    // Without premium, this reuses the PREMIUM_FEATURE prompt, which shows the purchase guard with
    // the crop tagline. With premium, the crop is saved through the same path as a gallery pick.
    if (!purchaseService.isPremium.value) { return handleFileSaveResult(FileSaveResult.PREMIUM_FEATURE) }
    onMediaResult(url)
  }

  override fun onPrimaryClipChanged() {
    // Called through the pasteboard listener set in onViewCreated, so the paste button follows
    // clipboard changes.
    binding.textInputView.updatePasteButton()
  }

  // Factory
  companion object {
    /**
     * Creates the fragment with no arguments.
     */
    fun newInstance() = ItemsFragment()
  }
}
