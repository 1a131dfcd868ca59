/*
 * Holds upsell banner state and moves it to and from a JSON string kept in
 * Settings.upsellTracking, using Gson.
 */
package com.norlador.dmyst.services

import com.norlador.dmyst.utils.ConsoleLogger
import com.norlador.dmyst.utils.Settings
import com.google.gson.Gson

class UpsellTrack(
    var showUpsellBanner: Boolean = false,
    var upsellBannerUserDismiss: Boolean = false,
    var upsellBannerShowDate: String? = null
) {
    companion object {
        private val gson = Gson()

        /**
         * A missing setting, or JSON that throws while parsing, leaves the default instance with
         * the banner hidden and not dismissed.
         */
        fun create(): UpsellTrack {
            val trackingSetting = Settings.upsellTracking
            var upsellTrack = UpsellTrack()

            if (trackingSetting != null) {
                try {
                    upsellTrack = gson.fromJson(trackingSetting, UpsellTrack::class.java)
                } catch (e: Exception) {
                    ConsoleLogger.error("Upsell Track error", e)
                }
            }

            return upsellTrack
        }
    }

    /**
     * Returns null instead of throwing when serialization fails.
     */
    fun toJsonString(): String? {
        return try {
            gson.toJson(this)
        } catch (e: Exception) {
            ConsoleLogger.error("Upsell Track to string error", e)
            null
        }
    }
}
