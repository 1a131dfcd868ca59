package com.norlador.dmyst.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import org.koin.mp.KoinPlatform

/**
 * The notification's Copy action: puts the message text on the clipboard.
 */
class PRCopyBroadcast : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val text = intent.getStringExtra("text") ?: return
        // The system creates receivers, so the service comes from Koin rather than a constructor.
        KoinPlatform.getKoin().get<PasteboardService>().copy(text)
    }
}
