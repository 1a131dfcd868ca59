/*
 * Result of a limit check: NONE, or the one limit that was reached.
 */
package com.norlador.dmyst.utils

enum class PremiumCheckStatus {
    NONE,
    REGULAR_ITEM_LIMIT,
    REGULAR_GROUP_LIMIT,
    PREMIUM_ITEM_LIMIT
}
