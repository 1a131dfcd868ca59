/*
 * Builds a settings dialog from three grouped lists of rows (account, app and security) and sends
 * each row's tap or toggle to a handler that writes a setting, opens another dialog or shows a
 * theme popup. setupView inflates the binding and then calls buildSettings, so the binding exists
 * before any row is added. Toggle rows start from the current values in Settings and
 * settingsService and write straight back when changed. Within this class, buildSettings runs only
 * from setupView, so labels such as the plan, storage and theme refresh only when the view is
 * built again.
 */
package com.norlador.dmyst.dialogs

import android.annotation.SuppressLint
import android.os.Build
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.DialogSettings2Binding
import com.norlador.dmyst.services.PurchaseService
import com.norlador.dmyst.services.SettingsService
import com.norlador.dmyst.services.ThemeMode
import com.norlador.dmyst.services.UiService
import com.norlador.dmyst.utils.Settings
import com.norlador.dmyst.utils.Utils
import com.norlador.dmyst.utils.getRs
import com.norlador.dmyst.views.settings.SettingsSingleLineTextRow
import com.norlador.dmyst.views.settings.SettingsSingleLineToggleRow
import org.koin.android.ext.android.inject

class SettingsDialog2 : BaseDialog() {
    /**
     * Assigned in setupView; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var binding : DialogSettings2Binding
    /**
     * Koin resolves these lazily, on first access, not when the dialog is constructed.
     */
    private val purchaseService: PurchaseService by inject()
    private val uiService: UiService by inject()
    private val settingsService: SettingsService by inject()

    override fun setupView(): ViewGroup {
        val inflater = requireActivity().layoutInflater
        // With a null parent and attachToRoot false, the root is returned to the caller rather
        // than added to any view here.
        binding = DialogSettings2Binding.inflate(inflater, null, false)
        // Must come after inflation, because buildSettings reads binding.
        buildSettings()
        return binding.root
    }

    /**
     * This holds a theme attribute id, not a resolved colour value.
     */
    override val barColorAttr: Int = R.attr.itemListBgColor

    override fun getHeaderTitle(): String =
        R.string.settings_settings.getRs().string()

    // Rebuilds the account, app and security sections from scratch
    private fun buildSettings(){
// Clearing first means a repeated build replaces the rows instead of adding duplicates.
binding.llAccount.removeAllViews()
        binding.llApp.removeAllViews()
        binding.llSecurity.removeAllViews()

        val vAccount = SettingsSingleLineTextRow(requireContext()).apply {
            this.setDisclosureContent(R.drawable.person,
                R.string.settings_profile.getRs().string(), "")
            // Each group calls setTop, then setMiddle, then setBottom in the order its rows are
            // added, so reordering or inserting rows means moving these calls as well.
            this.setTop()
            this.btnAction.setOnClickListener(::onProfile)
        }
        binding.llAccount.addView(vAccount)

        val vSub = SettingsSingleLineTextRow(requireContext()).apply {
            // The subtitle is a snapshot of isPremium().value at build time: true shows the
            // premium label, false the free-plan label.
            this.setDisclosureContent(R.drawable.plus_box, R.string.settings_account.getRs().string(),
                (if (purchaseService.isPremium().value)
                    R.string.settings_premium else R.string.settings_free_plan).getRs().string())
            this.setMiddle()
            this.btnAction.setOnClickListener(::onSubClicked)
        }
        binding.llAccount.addView(vSub)

        val vStorage = SettingsSingleLineTextRow(requireContext()).apply {
            // Reads the same premium snapshot: premium shows "500mb", and otherwise "50mb".
            this.setDisclosureContent(R.drawable.archivebox,
                R.string.menu_panel_storage.getRs().string(),
                if (purchaseService.isPremium().value) "500mb" else  "50mb")
            this.setBottom()
            this.btnAction.setOnClickListener(::onSubClicked)
        }
        binding.llAccount.addView(vStorage)

        val vTheme = SettingsSingleLineTextRow(requireContext()).apply {
            this.setDisclosureContent(R.drawable.paintpalette2,
                R.string.settings_color_scheme.getRs().string(), uiService.getThemeSettingLabel())
            this.setTop()
            this.btnAction.setOnClickListener(::onTheme)
            // The down chevron marks this row as opening a popup rather than another dialog.
            imgChev.setImageResource(R.drawable.chev_down)
        }
        binding.llApp.addView(vTheme)

        val vKb = SettingsSingleLineTextRow(requireContext()).apply {
            this.setDisclosureContent(R.drawable.keyboard, R.string.settings_keyboard.getRs().string(), "")
            this.setMiddle()
            this.btnAction.setOnClickListener(::onKeyboard)
        }
        binding.llApp.addView(vKb)

        val vUrl = SettingsSingleLineToggleRow(requireContext()).apply {
            // The toggle's starting state is configLinkPreviewDisabled, so on means previews are
            // disabled.
            this.setContent(R.drawable.link.getRs().drawable(),
                R.string.settings_disable_link_previews.getRs().string(),
                        settingsService.configLinkPreviewDisabled)
            this.setBottom()
            // The listener is attached only after setContent, so it is not registered while the
            // initial state is applied.
            this.toggle.setOnCheckedChangeListener(::onLinkToggle)
        }
        binding.llApp.addView(vUrl)

        val vBio = SettingsSingleLineToggleRow(requireContext()).apply {
            this.setContent(R.drawable.faceid.getRs().drawable(),
                R.string.settings_app_lock.getRs().string(),
                Settings.configBiometricEnabled)
            this.setTop()
            this.toggle.setOnCheckedChangeListener(::onBioToggle)
        }
        binding.llSecurity.addView(vBio)

        val vHide = SettingsSingleLineToggleRow(requireContext()).apply {
            this.setContent(R.drawable.eye_slash.getRs().drawable(),
                R.string.settings_hide_content_apps.getRs().string(),
                Settings.configScreenSecurityEnabled)
            this.setBottom()
            this.toggle.setOnCheckedChangeListener(::onHideToggle)
        }
        binding.llSecurity.addView(vHide)

        // The version number is a fixed literal appended after the localized label.
        binding.txtVersion.text = "${R.string.settings_version.getRs().string()} 1.37"
    }

    private fun onHideToggle(v: View, isOn : Boolean){
        Settings.configScreenSecurityEnabled = isOn
    }

    private fun onBioToggle(v: View, isOn : Boolean){
        Settings.configBiometricEnabled = isOn
    }

    private fun onHapticToggle(v: View, isOn : Boolean){
        Settings.hapticDisabled = isOn.not()
    }

    private fun onLinkToggle(v: View, isOn : Boolean){
        // The value is stored without inverting it, matching how the row was seeded.
        settingsService.configLinkPreviewDisabled = isOn
    }

    private fun onSubClicked(v: View){
        // Both the plan row and the storage row route here.
        purchaseService.showPurchaseGuard()
    }

    private fun onProfile(v: View){
        ProfileDialog().openDialog()
    }

    private fun onKeyboard(v: View){
        KeyboardInfoDialog().openDialog()
    }

    @SuppressLint("RestrictedApi")
    private fun onTheme(v: View){
        // Gravity.END aligns the popup with the end edge of the tapped view.
        val pm = PopupMenu(context, v, Gravity.END)
        pm.menuInflater.inflate(R.menu.menu_theme, pm.menu)

        // setForceShowIcon exists only from API 29. On older versions the icons follow the menu's
        // default behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            pm.setForceShowIcon(true)

        // Returns true for every item, which consumes the click. An unmatched id changes nothing,
        // and the row's theme label is not updated here.
        pm.setOnMenuItemClickListener { item ->
            when (item.itemId){
                R.id.menuDark -> uiService.setSpecificTheme(ThemeMode.DARK)
                R.id.menuLight -> uiService.setSpecificTheme(ThemeMode.LIGHT)
                R.id.menuSystem -> uiService.setSpecificTheme(ThemeMode.SYSTEM_DEFAULT)
            }
            true
        }

        val optionsMenu = pm.menu
        val menus = arrayListOf<MenuItem>(
            optionsMenu.findItem(R.id.menuSystem),
            optionsMenu.findItem(R.id.menuLight),
            optionsMenu.findItem(R.id.menuDark))

        // Each of the three theme entries is styled before the menu appears.
        menus.forEach { menu ->
            Utils.styleMenuItem(requireContext(), menu)
        }

        // Called last so that the listener and the styling are in place before the menu is
        // visible.
        pm.show()
    }
}
