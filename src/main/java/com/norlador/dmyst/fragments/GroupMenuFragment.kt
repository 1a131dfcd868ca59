/*
 * Builds and refreshes the side menu: a list of fixed entries and user groups, a storage or
 * item-count meter, and a bottom stack with theme, optional sidebar-minimize, feedback and profile
 * rows. onViewCreated builds the bottom stack, then starts coroutines that collect service flows
 * and redraw parts of the menu when groups, storage size, premium state, the drawer-open signal or
 * the user change. Each menu row reports clicks back through onMenuItemClicked with a string uid,
 * which either selects a group or swaps the main content through the router. Launched jobs are
 * kept in a set and cancelled in onDestroy.
 */
package com.norlador.dmyst.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.norlador.dmyst.MainActivity
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.FragDrawerBinding
import com.norlador.dmyst.databinding.RowMenuItemBinding
import com.norlador.dmyst.databinding.RowMenuProfileBinding
import com.norlador.dmyst.dialogs.FeedbackDialog
import com.norlador.dmyst.dialogs.SettingsDialog2
import com.norlador.dmyst.model.Group
import com.norlador.dmyst.services.GlobalDataService
import com.norlador.dmyst.services.MessagingService
import com.norlador.dmyst.services.PurchaseService
import com.norlador.dmyst.services.RouterService
import com.norlador.dmyst.services.UiService
import com.norlador.dmyst.services.auth.AuthService
import com.norlador.dmyst.utils.Constants
import com.norlador.dmyst.utils.SpecialGroup
import com.norlador.dmyst.utils.SubmitCheck
import com.norlador.dmyst.utils.Settings
import com.norlador.dmyst.utils.getColorFromAttr
import com.norlador.dmyst.utils.rs
import com.norlador.dmyst.utils.toPixel
import com.norlador.dmyst.views.MenuItemView
import com.norlador.dmyst.views.RenameGroupDialogFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class GroupMenuFragment : Fragment(), MenuItemView.ActionListener {
    /**
     * The raw strings are the uids handed to MenuItemView for the fixed rows and matched again in
     * onMenuItemClicked; group rows use group.uid in the same channel, so a group whose uid
     * equaled one of these strings would be routed as that fixed entry.
     */
    enum class MenuItem(val raw: String) {
        AllItems("allItems"),
        Pinned("pinned"),
        Recent("recent"),
        Bin("bin"),
        AddGroup("addGroup")
    }

    private var _fragBinding: FragDrawerBinding? = null
    /**
     * Non-null view of the binding; it throws if read before onCreateView has assigned it.
     */
    private val fragBinding get() = _fragBinding!!

    /**
     * Only set when the device is a tablet, so on phones updateSidebarRow finds null and does
     * nothing.
     */
    private var minimizeRowBinding: RowMenuItemBinding? = null
    /**
     * Reassigned on every buildBottomStack run so onThemeClicked always updates the row currently
     * on screen.
     */
    private lateinit var themeRowBinding: RowMenuItemBinding

    /**
     * Holds every collector started in registerListeners so unregisterListeners can cancel them
     * together.
     */
    private val jobs = mutableSetOf<Job>()

    private val routerService: RouterService by inject()
    private val globalDataService: GlobalDataService by inject()
    private val purchaseService: PurchaseService by inject()
    private val authService: AuthService by inject()
    private val messagingService: MessagingService by inject()
    private val uiService: UiService by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _fragBinding = FragDrawerBinding.inflate(inflater, container, false)
        return fragBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        fragBinding.btnPremium.setOnClickListener {
            purchaseService.showPurchaseGuard()
        }

        buildBottomStack()
        registerListeners()

        // Pushes the branding block below the status bar and lifts the bottom stack above the
        // navigation bar, keeping a 16-unit top gap converted to pixels; returning insets passes
        // them on to the rest of the hierarchy.
        ViewCompat.setOnApplyWindowInsetsListener(fragBinding.root) { v, insets ->
            val statusBar = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            val brandingParams = fragBinding.cstBranding.layoutParams as ConstraintLayout.LayoutParams
            brandingParams.setMargins(0, statusBar.top, 0, 0)
            fragBinding.cstBranding.layoutParams = brandingParams

            val navBar = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            val miscParams = fragBinding.llMisc.layoutParams as LinearLayout.LayoutParams
            miscParams.setMargins(0, 16.toPixel(), 0, navBar.bottom)
            fragBinding.llMisc.layoutParams = miscParams
            insets
        }
    }

    /**
     * Can run many times, since the user collector calls it on each emission, so it first clears
     * llMisc and then re-adds the rows in a fixed order: theme, minimize (tablet only), feedback,
     * profile.
     */
    private fun buildBottomStack() {
        val inflater = LayoutInflater.from(requireContext())
        fragBinding.llMisc.removeAllViews()

        val themeRow = RowMenuItemBinding.inflate(inflater, fragBinding.llMisc, false)
        themeRow.txtTitle.text = uiService.getThemeDisplayLabel()
        val themeDrawable = AppCompatResources.getDrawable(requireActivity(), uiService.getThemeDisplayImage())
        themeDrawable?.setTint(requireActivity().getColorFromAttr(R.attr.iconColor2))
        themeRow.btnMenuItem.setOnClickListener { onThemeClicked() }
        themeRow.imgIcon.setImageDrawable(themeDrawable)
        fragBinding.llMisc.addView(themeRow.root)
        themeRowBinding = themeRow

        if (routerService.isTablet()) {
            val minimizeRow = RowMenuItemBinding.inflate(inflater, fragBinding.llMisc, false)
            minimizeRow.txtTitle.text = getMinimizeText()
            val minimizeDrawable = AppCompatResources.getDrawable(requireActivity(), R.drawable.minus)
            minimizeDrawable?.setTint(requireActivity().getColorFromAttr(R.attr.iconColor2))
            minimizeRow.btnMenuItem.setOnClickListener { onMinimizeClicked() }
            minimizeRow.imgIcon.setImageDrawable(minimizeDrawable)
            fragBinding.llMisc.addView(minimizeRow.root)
            minimizeRowBinding = minimizeRow
        }

        val feedbackRow = RowMenuItemBinding.inflate(inflater, fragBinding.llMisc, false)
        feedbackRow.txtTitle.text = R.string.menu_panel_give_feedback.rs.string()
        val feedbackDrawable = AppCompatResources.getDrawable(requireActivity(), R.drawable.bubble)
        feedbackDrawable?.setTint(requireActivity().getColorFromAttr(R.attr.iconColor2))
        feedbackRow.btnMenuItem.setOnClickListener { feedbackBtnAction() }
        feedbackRow.imgIcon.setImageDrawable(feedbackDrawable)
        fragBinding.llMisc.addView(feedbackRow.root)

        // With no user name the row shows a generic profile label and image; otherwise it shows
        // the name and a circle with its uppercased first character, so "alice" gives "A".
        val userRow = RowMenuProfileBinding.inflate(inflater, fragBinding.llMisc, false)
        val userName = globalDataService.user.value?.name
        if (userName.isNullOrEmpty()) {
            userRow.txtUser.text = R.string.settings_profile.rs.string()
            userRow.imgProfile.visibility = View.VISIBLE
            userRow.txtLetter.visibility = View.GONE
            userRow.cstMe.setBackgroundResource(0)
        } else {
            userRow.txtUser.text = userName
            userRow.txtLetter.text = userName.firstOrNull()?.toString()?.uppercase()
            userRow.imgProfile.visibility = View.GONE
            userRow.txtLetter.visibility = View.VISIBLE
            userRow.cstMe.setBackgroundResource(R.drawable.bg_user_circle)
        }
        userRow.btnMenuItem.setOnClickListener { settingsBtnAction() }
        fragBinding.llMisc.addView(userRow.root)
    }

    private fun getMinimizeText(): String {
        val id = if (Settings.forceSidebarMinimize) R.string.menu_expand else R.string.menu_collapse
        return id.rs.string()
    }

    private fun onMinimizeClicked() {
        // Flips the persisted flag first so that both the activity's layout pass and
        // getMinimizeText read the new value; outside MainActivity only the flag changes and the
        // row text stays as it was.
        Settings.forceSidebarMinimize = !Settings.forceSidebarMinimize
        val activity = requireActivity()
        if (activity is MainActivity) {
            activity.updateOnConfigChange(activity.resources.configuration)
            updateSidebarRow()
        }
    }

    /**
     * Public so callers outside this fragment can resync the label after the minimize flag changes
     * elsewhere.
     */
    fun updateSidebarRow() {
        minimizeRowBinding?.txtTitle?.text = getMinimizeText()
    }

    /**
     * After toggling, label and icon are re-read from UiService and the icon re-tinted, so the row
     * reflects the new theme without rebuilding the stack.
     */
    private fun onThemeClicked() {
        uiService.toggleTheme()
        themeRowBinding.txtTitle.text = uiService.getThemeDisplayLabel()
        val drawable = AppCompatResources.getDrawable(requireActivity(), uiService.getThemeDisplayImage())
        drawable?.setTint(requireActivity().getColorFromAttr(R.attr.iconColor2))
        themeRowBinding.imgIcon.setImageDrawable(drawable)
    }

    /**
     * Five collectors: group changes and the drawer-open signal both trigger a full onDrawerOpened
     * refresh, storage size and premium state only redraw the meter, and user changes rebuild the
     * bottom stack.
     */
    private fun registerListeners() {
        jobs.add(
            lifecycleScope.launch {
                globalDataService.groups.collect {
                    onDrawerOpened()
                }
            }
        )

        jobs.add(
            lifecycleScope.launch {
                globalDataService.storageSize.collect {
                    updateStorageLimits()
                }
            }
        )

        jobs.add(
            lifecycleScope.launch {
                purchaseService.isPremium.collect {
                    updateStorageLimits()
                }
            }
        )

        jobs.add(
            lifecycleScope.launch {
                messagingService.drawerOpened.collect {
                    onDrawerOpened()
                }
            }
        )

        jobs.add(
            lifecycleScope.launch {
                globalDataService.user.collect {
                    buildBottomStack()
                }
            }
        )
    }

    private fun unregisterListeners() {
        jobs.forEach {
            it.cancel()
        }
        jobs.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterListeners()
    }

    /**
     * Fires a purchaser-info request in the background on every drawer refresh; its return value
     * is not used here.
     */
    private fun onPurchaseUpdated() {
        lifecycleScope.launch {
            purchaseService.getPurchaserInfo()
        }
    }

    /**
     * Returns early when the fragment has no context, because every row below is created with
     * requireContext, which would throw.
     */
    private fun buildGroups() {
        if (context == null) {
            return
        }

        val groups = globalDataService.groups.value
        val selectedGroup = globalDataService.selectedGroup.value

        // With no groups the general and groups headers and the group list are hidden; the fixed
        // rows are still built.
        if (groups.isEmpty()) {
            fragBinding.txtGeneralHeader.visibility = View.GONE
            fragBinding.txtGroupsHeader.visibility = View.GONE
            fragBinding.llGroups.visibility = View.GONE
        } else {
            fragBinding.txtGeneralHeader.visibility = View.VISIBLE
            fragBinding.txtGroupsHeader.visibility = View.VISIBLE
            fragBinding.llGroups.visibility = View.VISIBLE
        }

        // All three containers are cleared first because this runs on every refresh and on tablet
        // group taps, and rows would otherwise pile up.
        fragBinding.llRecent.removeAllViews()
        fragBinding.llGroups.removeAllViews()
        fragBinding.llDelete.removeAllViews()

        val allItems = MenuItemView(requireContext())
        // Each fixed and group row receives groups.isNotEmpty() as its fourth setup argument, so
        // all of them get the same value on a given pass.
        allItems.setup(MenuItem.AllItems.raw, R.drawable.tray, R.string.menu_all_items.rs.string(), groups.isNotEmpty())
        allItems.listener = this
        fragBinding.llRecent.addView(allItems)

        val pinned = MenuItemView(requireContext())
        pinned.setup(MenuItem.Pinned.raw, R.drawable.pin, R.string.menu_panel_pinned.rs.string(), groups.isNotEmpty())
        pinned.listener = this
        fragBinding.llRecent.addView(pinned)

        // Recent and the bin are the other special groups, so they sit beside Pinned.
        val recent = MenuItemView(requireContext())
        recent.setup(MenuItem.Recent.raw, R.drawable.copy, R.string.menu_panel_recent.rs.string(), groups.isNotEmpty())
        recent.listener = this
        fragBinding.llRecent.addView(recent)

        val bin = MenuItemView(requireContext())
        bin.setup(MenuItem.Bin.raw, R.drawable.trash, "Recently Deleted", groups.isNotEmpty())
        bin.listener = this
        fragBinding.llRecent.addView(bin)

        val addGroup = MenuItemView(requireContext())
        // The add-group row goes into llDelete rather than llRecent and passes
        // checkmarkCheckedColor for both of its extra color attributes.
        addGroup.setup(MenuItem.AddGroup.raw, R.drawable.plus, R.string.menu_add_group.rs.string(), globalDataService.groups.value.isNotEmpty(), R.attr.checkmarkCheckedColor, R.attr.checkmarkCheckedColor)
        addGroup.listener = this
        fragBinding.llDelete.addView(addGroup)

        for (group in groups) {
            val groupItem = MenuItemView(requireContext())
            groupItem.setup(group.uid, R.drawable.folder, group.name, groups.isNotEmpty())
            groupItem.listener = this
            fragBinding.llGroups.addView(groupItem)
        }
    }

    /**
     * Premium users see stored size against SubmitCheck's limit; others see item count against
     * Constants.regularItemLimit and the premium button. For example current 2,500,000 and limit
     * 10,000,000 give progress 25 and the label values "2" and "10", since both are divided by
     * 1,000,000 and truncated.
     */
    private fun updateStorageLimits() {
        if (purchaseService.isPremium.value) {
            val limit = SubmitCheck.getStorageSizeLimit(purchaseService.isPremium.value).toFloat()
            val current = globalDataService.storageSize.value.toFloat()
            fragBinding.storageProgress.progress = (current / limit * 100).toInt()
            fragBinding.lblStorageLimit.text = R.string.storage_amount.rs.stringFormat((current / 1_000_000).toInt().toString(), (limit / 1_000_000).toInt().toString())
            fragBinding.btnPremium.visibility = View.GONE
        } else {
            val limit = Constants.regularItemLimit.toFloat()
            val current = globalDataService.itemCount.value.toFloat()
            // The float division keeps the ratio fractional before scaling, so 30 items against a
            // limit of 50 yields progress 60 rather than 0.
            fragBinding.storageProgress.progress = (current / limit * 100).toInt()
            fragBinding.lblStorageLimit.text = R.string.storage_amount_count.rs.stringFormat(globalDataService.itemCount.value.toString(), Constants.regularItemLimit.toString())
            fragBinding.btnPremium.visibility = View.VISIBLE
        }
    }

    /**
     * Full refresh in this order: rebuild rows, request purchaser info, redraw the meter, resync
     * the minimize label.
     */
    private fun onDrawerOpened() {
        buildGroups()
        onPurchaseUpdated()
        updateStorageLimits()
        updateSidebarRow()
    }

    private fun createGroupBtnAction() {
        // Non-premium users with five or more groups get the purchase prompt instead of the group
        // dialog; premium users are never stopped here.
        if (!purchaseService.isPremium.value && globalDataService.groups.value.size >= 5) {
            purchaseService.showPurchaseGuard(R.string.group_tagline.rs.string())
        } else {
            // A null argument opens the rename dialog with no existing group.
            RenameGroupDialogFragment.newInstance(null).openDialog()
        }
    }

    private fun settingsBtnAction() {
        SettingsDialog2()

            .openDialog()
    }

    /**
     * If the uid matches no group and nothing is selected, both sides are null and the method
     * returns early; if it matches no group but something is selected, the selection is left
     * alone.
     */
    private fun groupBtnAction(uid: String) {
        val group = globalDataService.groups.value.firstOrNull { it.uid == uid }
        if (group?.uid == globalDataService.selectedGroup.value?.uid) {
            return
        }
        group?.let {
            globalDataService.updateSelectedGroup(it)
        }

        // On tablets the menu stays visible beside the content, so rows are rebuilt to reflect the
        // new selection.
        if (routerService.isTablet()) {
            buildGroups()
        }
    }

    private fun feedbackBtnAction() {
        FeedbackDialog().openDialog()
    }

    /**
     * Dispatches on the uid: the fixed entries select a special view, AddGroup opens creation, and
     * any other string is treated as a group uid.
     */
    override fun onMenuItemClicked(uid: String) {
        if (uid == MenuItem.AllItems.raw) {
            globalDataService.updateSelectedGroup(Group.allGroup())
            routerService.closeMenu()
        } else if (uid == MenuItem.Pinned.raw) {
            // Already on Pinned, so the tap is ignored and the menu stays open; Recent and Bin
            // have no such check and are reloaded on every tap.
            if (Settings.specialGroup == SpecialGroup.Pinned) {
                return
            }

            // Set the pinned view to selected
            globalDataService.updateSelectedGroup(null)
            routerService.setContent(PinnedFragment.newInstance(), false, false)
            routerService.closeMenu()
        } else if (uid == MenuItem.Recent.raw || uid == MenuItem.Bin.raw) {
            // Clearing the selected group before swapping content marks that no real group is
            // active while Recent or the bin is shown.
            globalDataService.updateSelectedGroup(null)
            routerService.setContent(if (uid == MenuItem.Recent.raw) RecentFragment.newInstance() else BinFragment(), false, false)
            routerService.closeMenu()
        } else if (uid == MenuItem.AddGroup.raw) {
            // The menu is left open here, unlike the other branches, while the purchase prompt or
            // dialog is shown.
            createGroupBtnAction()
        } else {
            groupBtnAction(uid)
            routerService.closeMenu()
        }
    }
}
