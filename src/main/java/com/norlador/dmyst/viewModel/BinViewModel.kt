/*
 * Drives the bin screen. startObservers registers two Firestore listeners: one fills groups from
 * BIN_GROUPS owned by the signed-in user, and the other fills the inherited item flow and
 * markedItems from the bin, so the base stopObservers removes both. Image processing extends the
 * base by also queuing each bin item's binInfo image. Deleting or recovering marks items in
 * BIN_ITEMS with the commit state chosen by the tool type.
 */
package com.norlador.dmyst.viewModel

import com.norlador.dmyst.model.Group
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.model.ItemCommitState
import com.norlador.dmyst.services.CollectionKey
import com.norlador.dmyst.services.FileService
import com.norlador.dmyst.services.FirestoreService
import com.norlador.dmyst.services.GlobalDataService
import com.norlador.dmyst.services.ImageCacheService
import com.norlador.dmyst.services.LinkPreviewCacheService
import com.norlador.dmyst.services.auth.AuthService
import kotlinx.coroutines.flow.MutableStateFlow

class BinViewModel(imageCacheService: ImageCacheService,
                   linkPreviewCacheService: LinkPreviewCacheService,
                   fileService: FileService,
                   globalDataService: GlobalDataService,
                   authService: AuthService,
                   firestoreService: FirestoreService) : BaseItemsListViewModel(imageCacheService, linkPreviewCacheService, fileService, globalDataService, authService, firestoreService) {

    // user groups in the bin
    val groups = MutableStateFlow(listOf<Group>())

    // marked items
    val markedItems = MutableStateFlow(listOf<Item>())

    // start observers implementation
    override fun startObservers() {
        // get user id
        val firebaseUserId = authService.firebaseUserId ?: return

        // observe groups
        val groupListener = firestoreService.observe(CollectionKey.BIN_GROUPS,
            "owner", firebaseUserId,
            Group::class.java,
            groups)
        // When there is no user id, the earlier return happens before any listener is added, so
        // nothing is observed.
        listeners.add(groupListener)

        // observe bin items
        val ownedListener = firestoreService.observeBin(_items, markedItems)
        // observeBin writes into _items, so the base itemsStateFlow and items reflect the bin
        // contents.
        listeners.add(ownedListener)
    }

    // overridden BaseItemsListViewModel.processImages
    override fun processImages() {
        // The base implementation queues the items themselves first.
        super.processImages()
        // also get bin images
        val markedImages = items.value.mapNotNull { it.binInfo?.imageItem }
        // mapNotNull drops items that have no binInfo or no image. For example, three items where
        // one lacks binInfo queue two images here.
        imageCacheService.queueImages(markedImages)
    }

    // marks an item for delete - local only - bin specific
    suspend fun batchMarkLocalDeletedItem(items: List<Item>, type: BinToolType) {
        // This is an overload, not an override, so the single-argument base version still exists
        // and targets ITEMS with a null state. DELETE maps to ItemCommitState.DELETE, and RECOVER
        // maps to ItemCommitState.RECOVER.
        firestoreService.batchMarkLocalDeletedItem(items, CollectionKey.BIN_ITEMS, if (type == BinToolType.DELETE) ItemCommitState.DELETE else ItemCommitState.RECOVER)
    }

}
