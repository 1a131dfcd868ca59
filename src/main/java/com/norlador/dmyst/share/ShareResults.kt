package com.norlador.dmyst.share

/**
 * Outcome of a share: NONE lets it go ahead, every other value is shown as an error.
 */
enum class ShareResults {
    NONE,
    NON_PREMIUM_MAX_ITEMS,
    NON_PREMIUM_MAX_STORAGE,
    NON_PREMIUM_MAX_FILE_SIZE,
    PREMIUM_MAX_ITEMS,
    PREMIUM_MAX_STORAGE,
    UPLOAD_ERROR,
    READ_ERROR,
    TOO_MANY,
    NO_LOGIN,
}
