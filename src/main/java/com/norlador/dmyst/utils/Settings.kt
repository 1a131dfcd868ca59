/*
 * Stores user preferences and app state in one private SharedPreferences file, with each value
 * exposed as a property or getter/setter pair over its own key. initializeSettings must run before
 * any other access because sharedPref is lateinit. Every write calls commit, which writes
 * synchronously on the calling thread. Two getters also write: deviceId creates and saves an id on
 * first read, and imageCount advances a counter on every read. The last group and the toolbar list
 * are stored as Gson JSON strings.
 */
package com.norlador.dmyst.utils

import android.content.Context
import android.content.SharedPreferences
import com.norlador.dmyst.dialogs.TinyOption
import com.norlador.dmyst.model.Group
import com.norlador.dmyst.services.ThemeMode
import com.google.gson.Gson

object Settings {
    /**
     * Name of the preferences file; changing it would leave every stored value behind in the old
     * file.
     */
    private var SETTINGS_NAME = "ProRevenge"

    fun initializeSettings(context: Context) {
        sharedPref = context.getSharedPreferences(
            SETTINGS_NAME, Context.MODE_PRIVATE
        )
    }

    /**
     * Assigned only in initializeSettings; any property read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sharedPref: SharedPreferences

    var notificationsAllowed: Boolean
        get() {
            return sharedPref.getBoolean("notificationsAllowed", false)
        }
        set(value) {
            with(sharedPref.edit()) {
                putBoolean("notificationsAllowed", value)
                commit()
            }
        }

    val deviceId: String
        get() {
            // Returns the saved id when there is one; otherwise it stores the value from
            // Utils.fireId and returns it, so every later read returns that same id.
            val deviceId = sharedPref.getString("deviceId", null)
            if (deviceId != null) {
                return deviceId
            }
            val newId = Utils.fireId()
            with(sharedPref.edit()) {
                putString("deviceId", newId)
                commit()
            }
            return newId
        }

    val imageCount: Int
        get() {
            // Read-and-increment: the first read returns 1 and stores 2, and the next read returns
            // 2, so each access uses up one number.
            val value = sharedPref.getInt("imageCount", 1)
            with(sharedPref.edit()) {
                putInt("imageCount", value + 1)
                commit()
            }
            return value
        }

    fun getLastSelectedGroup(): Group {
        // With nothing saved, returns a Group made from two empty strings instead of null.
        val str = sharedPref.getString("lastSelectedGroup", null) ?: return Group("", "")
        return Gson().fromJson(str, Group::class.java)
    }

    fun setLastSelectedGroup(value: Group) {
        val str = Gson().toJson(value)
        with(sharedPref.edit()) {
            putString("lastSelectedGroup", str)
            commit()
        }
    }

    /**
     * Kept under a separate key from the JSON that setLastSelectedGroup writes; logoutReset clears
     * this key but leaves that JSON in place. Setting null removes the key.
     */
    var lastSelectedGroupId: String?
        get() {
            return sharedPref.getString("lastSelectedGroupId", null)
        }
        set(value) {
            with(sharedPref.edit()) {
                putString("lastSelectedGroupId", value)
                commit()
            }
        }

    var isLightTheme: Boolean
        get() {
            // Defaults to true when unset, while every other flag here defaults to false.
            return sharedPref.getBoolean("isLightTheme", true)
        }
        set(value) {
            with(sharedPref.edit()) {
                putBoolean("isLightTheme", value)
                commit()
            }
        }

    fun getShowedLongPressTip(): Boolean {
        return sharedPref.getBoolean("showedLongPressTip", false)
    }

    fun setShowedLongPressTip(value: Boolean) {
        with(sharedPref.edit()) {
            putBoolean("showedLongPressTip", value)
            commit()
        }
    }

    var configScreenSecurityEnabled: Boolean
        get() {
            return sharedPref.getBoolean("configScreenSecurityEnabled", false)
        }
        set(value) {
            with(sharedPref.edit()) {
                putBoolean("configScreenSecurityEnabled", value)
                commit()
            }
        }

    var configBiometricEnabled: Boolean
        get() {
            return sharedPref.getBoolean("configBiometricEnabled", false)
        }
        set(value) {
            with(sharedPref.edit()) {
                putBoolean("configBiometricEnabled", value)
                commit()
            }
        }

    fun getConfigSingleTapEnabled(): Boolean {
        return sharedPref.getBoolean("configSingleTapEnabled", false)
    }

    fun setConfigSingleTapEnabled(value: Boolean) {
        with(sharedPref.edit()) {
            putBoolean("configSingleTapEnabled", value)
            commit()
        }
    }

    /**
     * Setting null removes the key, so a later read returns null again.
     */
    var notificationGroupId: String?
        get() {
            return sharedPref.getString("notificationGroupId", null)
        }
        set(value) {
            with(sharedPref.edit()) {
                putString("notificationGroupId", value)
                commit()
            }
        }

    var upsellTracking: String?
        get() {
            return sharedPref.getString("upsellTracking", null)
        }
        set(value) {
            with(sharedPref.edit()) {
                putString("upsellTracking", value)
                commit()
            }
        }

    fun getRecentSelected(): Boolean {
        return sharedPref.getBoolean("recentSelected", false)
    }

    fun setRecentSelected(value: Boolean) {
        with(sharedPref.edit()) {
            putBoolean("recentSelected", value)
            commit()
        }
    }

    fun getScratchPadSelected(): Boolean {
        return sharedPref.getBoolean("scratchPadSelected", false)
    }

    fun setScratchPadSelected(value: Boolean) {
        with(sharedPref.edit()) {
            putBoolean("scratchPadSelected", value)
            commit()
        }
    }

    fun getCleanupBadDataCount(): Int {
        return sharedPref.getInt("cleanupBadDataCount", 0)
    }

    fun setCleanupBadDataCount(value: Int) {
        with(sharedPref.edit()) {
            putInt("cleanupBadDataCount", value)
            commit()
        }
    }

    var firstLaunchRan: Boolean
        get() {
            return sharedPref.getBoolean("firstLaunchRan", false)
        }
        set(value) {
            with(sharedPref.edit()) {
                putBoolean("firstLaunchRan", value)
                commit()
            }
        }

    var specialGroup: SpecialGroup
        get() {
            // An unset key reads as 0, and any raw value that fromRaw rejects with null falls back
            // to SpecialGroup.None.
            val raw = sharedPref.getInt("specialGroup", 0)
            return SpecialGroup.fromRaw(raw) ?: SpecialGroup.None
        }
        set(value) {
            with(sharedPref.edit()) {
                putInt("specialGroup", value.raw)
                commit()
            }
        }

    var lastCleanupTimestamp: Long
        get() {
            // Reads 0 when no timestamp has been stored yet.
            return sharedPref.getLong("lastCleanupTimestamp", 0)
        }
        set(value) {
            with(sharedPref.edit()) {
                putLong("lastCleanupTimestamp", value)
                commit()
            }
        }

    fun getDidShowRefreshDialog(): Boolean {
        return sharedPref.getBoolean("didShowRefreshDialog", false)
    }

    fun setDidShowRefreshDialog(value: Boolean) {
        with(sharedPref.edit()) {
            putBoolean("didShowRefreshDialog", value)
            commit()
        }
    }

    var didShowAllDialog: Boolean
        get() {
            return sharedPref.getBoolean("didShowAllDialog", false)
        }
        set(value) {
            with(sharedPref.edit()) {
                putBoolean("didShowAllDialog", value)
                commit()
            }
        }

    var theme: ThemeMode
        get() {
            // Stored under the key selectedTheme; when unset it reads as 0, which goes through
            // ThemeMode.fromRaw.
            val theme = sharedPref.getInt("selectedTheme", 0)
            return ThemeMode.fromRaw(theme)
        }
        set(value) {
            with(sharedPref.edit()) {
                putInt("selectedTheme", value.mode)
                commit()
            }
        }

    var hapticDisabled: Boolean
        get() {
            return sharedPref.getBoolean("hapticDisabled", false)
        }
        set(value) {
            with(sharedPref.edit()) {
                putBoolean("hapticDisabled", value)
                commit()
            }
        }

    var forceSidebarMinimize: Boolean
        get() {
            return sharedPref.getBoolean("forceSidebarMinimize", false)
        }
        set(value) {
            with(sharedPref.edit()) {
                putBoolean("forceSidebarMinimize", value)
                commit()
            }
        }

    /**
     * Clears both selection flags together, with one commit each; logoutReset calls this first.
     */
    fun resetSelected() {
        setRecentSelected(false)
        setScratchPadSelected(false)
    }

    /**
     * Resets nine keys through their setters, each with its own commit. deviceId, imageCount,
     * theme, isLightTheme, specialGroup, tinyToolbar, the lastSelectedGroup JSON and the dialog
     * flags keep their values.
     */
    fun logoutReset() {
        resetSelected()
        setCleanupBadDataCount(0)
        notificationGroupId = null
        configScreenSecurityEnabled = false
        setConfigSingleTapEnabled(false)
        configBiometricEnabled = false
        lastSelectedGroupId = null
        firstLaunchRan = false
    }

    fun getTinyToolbar(): List<TinyOption> {
        val data = sharedPref.getString("tinyToolbar", null)
        // Without a saved list, returns seven default options in this order; a saved empty list
        // stays empty and does not fall back. TinyToolbarTypeToken supplies the List<TinyOption>
        // type that erasure would otherwise hide from Gson.
        return if (data == null) listOf(
            TinyOption.SAVE,
            TinyOption.UNDO,
            TinyOption.H1,
            TinyOption.H2,
            TinyOption.BOLD,
            TinyOption.ITALIC,
            TinyOption.BULLIST
        )
        else Gson().fromJson(data, TinyToolbarTypeToken().type)
    }

    /**
     * Serializes the list in order, so getTinyToolbar returns the options in the order they were
     * saved.
     */
    fun setTinyToolbar(value: List<TinyOption>) {
        val str = Gson().toJson(value)
        with(sharedPref.edit()) {
            putString("tinyToolbar", str)
            commit()
        }
    }
}
