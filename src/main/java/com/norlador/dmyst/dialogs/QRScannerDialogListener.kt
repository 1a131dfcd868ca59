package com.norlador.dmyst.dialogs

/**
 * Receives the text of a scanned code when the user saves it.
 */
interface QRScannerDialogListener {
    fun didScanText(text: String)
}
