/*
 * Lists the toolbox tools and maps each one to its display strings, its icon and tint resources,
 * and whether its premium marker is hidden. Every mapping is a when over all constants with no
 * else branch, so adding a constant fails to compile until each method handles it.
 */
package com.norlador.dmyst.views

import com.norlador.dmyst.R
import com.norlador.dmyst.services.PurchaseService
import com.norlador.dmyst.utils.getRs

import org.koin.mp.KoinPlatform

enum class PRTool {
    CLEAR_CLIPBOARD,
    QR_SCAN,
    CAPTURE_CROP,
    TEXT_RECOGNIZER;

    fun title(): String {
        return when (this) {
            CLEAR_CLIPBOARD -> getRs(R.string.toolbox_clear_clipboard).string()
            CAPTURE_CROP -> getRs(R.string.toolbox_capture_crop_image).string()
            QR_SCAN -> getRs(R.string.toolbox_qr_scanner).string()
            TEXT_RECOGNIZER -> getRs(R.string.toolbox_text_recognizer).string()
        }
    }

    fun subtitle(): String {
        return when (this) {
            CLEAR_CLIPBOARD -> getRs(R.string.toolbox_sub_clear_clipboard).string()
            CAPTURE_CROP -> getRs(R.string.toolbox_sub_capture_crop_image).string()
            QR_SCAN -> getRs(R.string.toolbox_sub_qr_scanner).string()
            TEXT_RECOGNIZER -> getRs(R.string.toolbox_sub_text_recognizer).string()
        }
    }

    fun icon(): Int {
        return when (this) {
            CLEAR_CLIPBOARD -> R.drawable.ic_fluent_clipboard_checkmark_24_filled
            CAPTURE_CROP -> R.drawable.ic_fluent_crop_24_filled
            QR_SCAN -> R.drawable.ic_fluent_qr_code_24_regular
            TEXT_RECOGNIZER -> R.drawable.ic_fluent_scan_type_24_regular
        }
    }

    /**
     * Returns a color resource id rather than a resolved color, so callers must resolve it
     * themselves.
     */
    fun tint(): Int {
        return when (this) {
            CLEAR_CLIPBOARD -> R.color.clearClip
            CAPTURE_CROP -> R.color.captureCrop
            QR_SCAN -> R.color.qrScan
            TEXT_RECOGNIZER -> R.color.textRecognizer
        }
    }

    /**
     * CLEAR_CLIPBOARD and QR_SCAN always return true. The other two return the current premium
     * flag from PurchaseService, which is fetched from Koin on every call, so their result can
     * change between calls.
     */
    fun hidePremium(): Boolean {
        return when (this) {
            CLEAR_CLIPBOARD -> true
            QR_SCAN -> true
            CAPTURE_CROP -> KoinPlatform.getKoin().get<PurchaseService>().isPremium().value
            TEXT_RECOGNIZER -> KoinPlatform.getKoin().get<PurchaseService>().isPremium().value
        }
    }
}
