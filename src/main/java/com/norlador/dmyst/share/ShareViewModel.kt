/*
 * Checks whether the share screen may save an item into a chosen group. queryGroups must run
 * first, because verifyShareResult passes groups.size into SubmitCheck.canSubmitItem and unloaded
 * groups count as zero. The checks go in order: login, then the item and group limits, then, for
 * items other than text and links, file size and total storage. The first failing check gives its
 * ShareResults value; if none fails the result is NONE.
 */
package com.norlador.dmyst.share

import androidx.lifecycle.ViewModel
import com.norlador.dmyst.model.DataItem
import com.norlador.dmyst.model.Group
import com.norlador.dmyst.model.ItemType
import com.norlador.dmyst.services.CollectionKey
import com.norlador.dmyst.services.FirestoreService
import com.norlador.dmyst.services.PurchaseService
import com.norlador.dmyst.services.StorageService
import com.norlador.dmyst.services.auth.AuthService
import com.norlador.dmyst.utils.PremiumCheckStatus
import com.norlador.dmyst.utils.SubmitCheck
import com.norlador.dmyst.viewModel.FileSaveResult
import org.koin.mp.KoinPlatform

class ShareViewModel(
    val authService: AuthService,
    val firestoreService: FirestoreService,
    val storageService: StorageService
) : ViewModel() {
    /**
     * Only queryGroups sets this, and it stays as it was when no user is signed in; the item-limit
     * check reads only its size.
     */
    var groups: List<Group> = emptyList()
        private set

    /**
     * Loads the user's groups in the same case-insensitive order as the menu.
     */
    suspend fun queryGroups() {
        val userId = authService.firebaseUserId ?: return
        groups = firestoreService.query(CollectionKey.GROUPS, "owner", userId, Group::class.java)
            .sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { group -> group.name })
    }

    /**
     * Applies the item limits, and for files the size and storage limits, to a share into groupId.
     */
    suspend fun verifyShareResult(groupId: String, item: DataItem): ShareResults {
        val userId = authService.firebaseUserId ?: return ShareResults.NO_LOGIN
        val purchaseService: PurchaseService = KoinPlatform.getKoin().get()
        // The share screen can run without the app having started, so premium is read afresh.
        purchaseService.initialize()
        val isPremium = purchaseService.isPremium.value

        // Both counts come from Firestore on every call: all of the user's items, and the items
        // whose owner field equals groupId.
        val itemCount = firestoreService.queryItemCount(userId).toInt()
        val groupItemCount = firestoreService.queryCount(CollectionKey.ITEMS, "owner", groupId)
        when (SubmitCheck.canSubmitItem(isPremium, itemCount, groups.size, groupItemCount)) {
            // Both regular-account limits map to the same result, so the share screen cannot tell
            // the group limit from the item limit.
            PremiumCheckStatus.REGULAR_ITEM_LIMIT, PremiumCheckStatus.REGULAR_GROUP_LIMIT -> return ShareResults.NON_PREMIUM_MAX_ITEMS
            PremiumCheckStatus.PREMIUM_ITEM_LIMIT -> return ShareResults.PREMIUM_MAX_ITEMS
            else -> {}
        }

        // Text and links take no storage, so they pass as soon as the item limits do.
        if (item.type == ItemType.TEXT || item.type == ItemType.LINK) return ShareResults.NONE
        // A missing size is checked as 0 bytes.
        val fileSize = item.fileSize ?: 0L
        val storageSize = firestoreService.getStorageSize(userId)
        return when (SubmitCheck.hasAvailableSpace(isPremium, storageSize, fileSize)) {
            FileSaveResult.FILE_SIZE_LIMIT_BASIC -> ShareResults.NON_PREMIUM_MAX_FILE_SIZE
            FileSaveResult.LIMIT_PREMIUM -> ShareResults.PREMIUM_MAX_STORAGE
            else -> if (!isPremium && storageSize + fileSize > SubmitCheck.getStorageSizeLimit(false)) {
                ShareResults.NON_PREMIUM_MAX_STORAGE
            } else {
                ShareResults.NONE
            }
        }
    }
}
