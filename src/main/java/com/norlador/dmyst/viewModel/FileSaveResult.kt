/*
 * Outcome codes for saving clipped files; only SUCCESS triggers uploads.
 */
package com.norlador.dmyst.viewModel

enum class FileSaveResult {
    SUCCESS, FAILED, LIMIT_BASIC, LIMIT_PREMIUM, PREMIUM_FEATURE, FILE_SIZE_LIMIT_BASIC
}
