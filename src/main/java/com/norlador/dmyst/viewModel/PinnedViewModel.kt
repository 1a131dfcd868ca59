/*
 * Fills the shared items list with pinned items from all groups. It does this through _items and
 * listeners, which come from BaseItemsListViewModel, and shows each item's group tag because the
 * list spans groups.
 */
package com.norlador.dmyst.viewModel

import com.norlador.dmyst.services.FileService
import com.norlador.dmyst.services.FirestoreService
import com.norlador.dmyst.services.GlobalDataService
import com.norlador.dmyst.services.ImageCacheService
import com.norlador.dmyst.services.LinkPreviewCacheService
import com.norlador.dmyst.services.PurchaseService
import com.norlador.dmyst.services.auth.AuthService

/**
 * The pinned items of every group, newest first.
 */
class PinnedViewModel(
    imageCacheService: ImageCacheService,
    linkPreviewCacheService: LinkPreviewCacheService,
    fileService: FileService,
    globalDataService: GlobalDataService,
    firestoreService: FirestoreService,
    private val purchaseService: PurchaseService,
    authService: AuthService
) : BaseItemsListViewModel(
    imageCacheService,
    linkPreviewCacheService,
    fileService,
    globalDataService,
    authService,
    firestoreService
) {
    // The list spans groups, so each item shows its group.
    override val showItemGroupTags: Boolean get() = true

    override fun startObservers() {
        // When signed out, nothing is observed and the list stays as it was.
        if (authService.firebaseUserId == null) {
            return
        }
        // isPremium is read once, when the observer starts, so a later change applies only once
        // observers start again. Items pending deletion, whose localDeleted is set, are dropped
        // before sorting by created.
        val listener = firestoreService.observePinnedByListObj(_items, purchaseService.isPremium.value) { list ->
            list.filter { item -> item.localDeleted == null }.sortedByDescending { it.created }
        }
        // Stored in the base class's listeners along with the other listeners this view model
        // starts.
        listeners.add(listener)
    }
}
