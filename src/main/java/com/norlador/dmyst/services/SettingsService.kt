/*
 * Stores the link-preview-disabled setting in shared preferences and mirrors it into
 * linkPreviewDisabledFlow. setup loads the stored value into the flow, and logoutReset writes
 * false.
 */
package com.norlador.dmyst.services

import com.norlador.dmyst.utils.Settings

import kotlinx.coroutines.flow.MutableStateFlow

class SettingsService {
    var configLinkPreviewDisabled: Boolean
        get() {
            return Settings.sharedPref.getBoolean("configLinkPreviewDisabled", false)
        }
        set(value) {
            val editor = Settings.sharedPref.edit()
            editor.putBoolean("configLinkPreviewDisabled", value)
            // commit writes synchronously, so the preference is saved before observers of the flow
            // see the new value.
            editor.commit()

            linkPreviewDisabledFlow.value = value
        }

    fun setup() {
        linkPreviewDisabledFlow.value = this.configLinkPreviewDisabled
    }

    fun logoutReset() {
        this.configLinkPreviewDisabled = false
    }

    /**
     * Reads false until setup or the setter runs, even when the stored value is true.
     */
    val linkPreviewDisabledFlow = MutableStateFlow(false)
}
