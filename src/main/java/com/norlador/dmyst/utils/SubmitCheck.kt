/*
 * Decides whether a new item or file may be saved, from the premium flag and the current counts or
 * sizes, and returns a status enum instead of throwing. The checks share no state.
 * hasAvailableSpace takes the premium byte cap from getStorageSizeLimit.
 */
package com.norlador.dmyst.utils

import com.norlador.dmyst.viewModel.FileSaveResult

class SubmitCheck {

    companion object {
        /**
         * Checks run in order and the first hit wins. A non-premium user with 20 items is refused
         * even with 2 groups, and up to 5 groups are allowed (6 is refused). Premium users only
         * face the per-group cap, so groupItemCount 100 gives PREMIUM_ITEM_LIMIT.
         */
        fun canSubmitItem(
            isPremium: Boolean,
            allItemCount: Int,
            groupCount: Int,
            groupItemCount: Int
        ): PremiumCheckStatus {
            if (!isPremium) {
                // Item exceeded the limit to add an item.
                if (allItemCount >= 20) {
                    return PremiumCheckStatus.REGULAR_ITEM_LIMIT
                }

                // Group count exceeded
                if (groupCount > 5) {
                    return PremiumCheckStatus.REGULAR_GROUP_LIMIT
                }
            } else if (groupItemCount >= 100) {
                return PremiumCheckStatus.PREMIUM_ITEM_LIMIT
            }

            return PremiumCheckStatus.NONE
        }


        fun hasAvailableSpace(
            isPremium: Boolean,
            currentStorageSize: Long,
            fileSize: Long
        ): FileSaveResult {
            if (isPremium) {
                // 500 mb limit reached
                if (currentStorageSize + fileSize > getStorageSizeLimit(isPremium)) {
                    return FileSaveResult.LIMIT_PREMIUM
                }
            } else {
                // 10 mb
                if (fileSize >= 10000000) {
                    return FileSaveResult.FILE_SIZE_LIMIT_BASIC
                }
            }

            return FileSaveResult.SUCCESS
        }

        fun getStorageSizeLimit(isPremium: Boolean): Long {
            if (isPremium) {
                return 500000000L
            }
            return 50000000L
        }
    }
}
