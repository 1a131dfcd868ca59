/*
 * Decides whether to show a premium upsell banner, keeping its state as JSON in Settings and
 * saving after each change. Construction runs process, which turns the banner on once a stored UTC
 * show date has passed. showUpsellBannerAfter1Week schedules that date seven days ahead, and
 * dismissal hides the banner for good.
 */
package com.norlador.dmyst.services

import com.norlador.dmyst.utils.ConsoleLogger
import com.norlador.dmyst.utils.Settings
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

class UpsellTrackingService(private val purchaseService: PurchaseService) {
    private val upsellTrack: UpsellTrack = UpsellTrack.create()

    init {
        process()
    }

    val showPremiumBanner: Boolean
        get() = !purchaseService.isPremium().value && !upsellTrack.upsellBannerUserDismiss && upsellTrack.showUpsellBanner

    fun dismissPremiumBanner() {
        upsellTrack.apply {
            showUpsellBanner = false
            upsellBannerUserDismiss = true
        }
        save()
    }

    fun process() {
        if (upsellTrack.upsellBannerUserDismiss) return
        upsellTrack.upsellBannerShowDate?.let {
            try {
                val date = LocalDateTime.parse(it, DateTimeFormatter.ISO_DATE_TIME)
                date?.let { showDate ->
                    if (LocalDateTime.now(ZoneOffset.UTC) > showDate) {
                        upsellTrack.showUpsellBanner = true
                        save()
                    }
                }
            } catch (e: Exception) {
                ConsoleLogger.error("Date parse error", e)
            }
        }
    }

    fun showUpsellBannerAfter1Week() {
        // Keeps the first scheduled date, so repeat calls never push the banner later.
        if (upsellTrack.upsellBannerShowDate != null) return
        val date = LocalDateTime.now(ZoneOffset.UTC).plusDays(7).format(DateTimeFormatter.ISO_DATE_TIME)
        upsellTrack.upsellBannerShowDate = date
        save()
    }

    private fun save() = upsellTrack.toJsonString()?.let { Settings.upsellTracking = it }
}
