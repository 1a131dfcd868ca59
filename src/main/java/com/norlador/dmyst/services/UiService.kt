/*
 * Reads and changes the light or dark theme stored in Settings.theme, resolving the system-default
 * choice against the device's current night mode and applying changes through AppCompatDelegate.
 * The label and image getters describe the theme a toggle would switch to, matching the choices
 * toggleTheme makes.
 */
package com.norlador.dmyst.services

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import com.norlador.dmyst.R
import com.norlador.dmyst.utils.Settings
import com.norlador.dmyst.utils.getRs

class UiService(
    private val context: Context,
) {

    private fun isSystemDarkMode(): Boolean {
        // Keeps only the night bits of uiMode, so an undefined night mode counts as light.
        val nightModeFlags = context.resources
            .configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return nightModeFlags == Configuration.UI_MODE_NIGHT_YES
    }

    fun getCurrentSystemTheme(): ThemeMode {
        return if (isSystemDarkMode()) {
            ThemeMode.DARK
        } else {
            ThemeMode.LIGHT
        }
    }

    /**
     * Returns the label of the opposite theme: system default on a dark device gives the light
     * label, as toggleTheme would pick LIGHT.
     */
    fun getThemeDisplayLabel(): String {
        if (Settings.theme == ThemeMode.SYSTEM_DEFAULT) {
            return if (getCurrentSystemTheme() == ThemeMode.DARK) {
                R.string.light_theme.getRs().string()
            } else {
                R.string.dark_theme.getRs().string()
            }
        }

        return when (Settings.theme) {
            ThemeMode.LIGHT -> R.string.dark_theme.getRs().string()
            ThemeMode.DARK -> R.string.light_theme.getRs().string()
            else -> ""
        }
    }

    /**
     * Unlike the display label, this names the stored setting itself.
     */
    fun getThemeSettingLabel(): String {
        return when (Settings.theme) {
            ThemeMode.LIGHT -> R.string.app_icon_light.getRs().string()
            ThemeMode.DARK -> R.string.app_icon_dark.getRs().string()
            ThemeMode.SYSTEM_DEFAULT -> R.string.settings_system.getRs().string()
        }
    }

    fun getThemeDisplayImage(): Int {
        if (Settings.theme == ThemeMode.SYSTEM_DEFAULT) {
            return if (getCurrentSystemTheme() == ThemeMode.DARK) {
                R.drawable.sun
            } else {
                R.drawable.moon
            }
        }

        return when (Settings.theme) {
            ThemeMode.LIGHT -> R.drawable.moon
            ThemeMode.DARK -> R.drawable.sun
            else -> 0
        }
    }

    /**
     * From system default the toggle stores an explicit theme opposite to what the device shows
     * now, so later system changes no longer apply.
     */
    fun toggleTheme() {
        if (Settings.theme == ThemeMode.SYSTEM_DEFAULT) {
            if (getCurrentSystemTheme() == ThemeMode.DARK) {
                Settings.theme = ThemeMode.LIGHT
            } else {
                Settings.theme = ThemeMode.DARK
            }
        } else if (Settings.theme == ThemeMode.LIGHT) {
            Settings.theme = ThemeMode.DARK
        } else {
            Settings.theme = ThemeMode.LIGHT
        }

        applyTheme()
    }

    fun setSpecificTheme(themeMode: ThemeMode) {
        Settings.theme = themeMode
        applyTheme()
    }

    /**
     * Changes to Settings.theme take effect only once this passes the stored mode to
     * AppCompatDelegate.
     */
    fun applyTheme() {
        AppCompatDelegate.setDefaultNightMode(Settings.theme.mode)
    }
}
