/*
 * Feeds the item list for a single group or for all groups. startObservers attaches Firestore
 * listeners that push filtered, sorted lists into _items and keeps each listener in listeners; it
 * does nothing when no user is signed in. addItem writes a new text or link item, and
 * removeNoExistSelectedItems trims the selection once the list has changed.
 */
package com.norlador.dmyst.viewModel

import androidx.lifecycle.viewModelScope
import com.norlador.dmyst.model.Group
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.model.ItemType
import com.norlador.dmyst.services.CollectionKey
import com.norlador.dmyst.services.FileService
import com.norlador.dmyst.services.FirestoreService
import com.norlador.dmyst.services.GlobalDataService
import com.norlador.dmyst.services.ImageCacheService
import com.norlador.dmyst.services.LinkPreviewCacheService
import com.norlador.dmyst.services.PurchaseService
import com.norlador.dmyst.services.auth.AuthService
import com.norlador.dmyst.utils.Constants
import com.norlador.dmyst.utils.PRAnalytics
import com.norlador.dmyst.utils.PREvent
import com.norlador.dmyst.utils.Utils
import kotlinx.coroutines.launch

class ItemsViewModel(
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

    /**
     * True when groupId matches the shared all-group uid; startObservers then uses the all-items
     * query, and group tags are shown.
     */
    override val isAllItems: Boolean get() {
        return groupId == Constants.allGroupUid
    }

    override val showItemGroupTags: Boolean get() {
        return groupId == Constants.allGroupUid
    }

    /**
     * Drops the premium entry that the per-group observer places at index 0.
     */
    val itemsFilteredHeader: List<Item> get() {
        return items.value.filter { it.uid != Item.PREMIUM_HEADER_ID }
    }

    fun removeNoExistSelectedItems() {
        // Collects uids of selected items that are no longer in items; with selection {a, b} and
        // items {a} this yields [b], and only a non-empty result emits a reduced selection.
        val itemsUid = selectedItems.value.filter { selectedItem ->
            !items.value.any { it.uid == selectedItem.uid }
        }.map { it.uid }
        if (itemsUid.isNotEmpty()) {
            val selectedItems = selectedItems.value.filterNot { itemsUid.contains(it.uid) }
            viewModelScope.launch {
                this@ItemsViewModel.selectedItems.emit(selectedItems)
            }
        }
    }

    override fun startObservers() {
        if (authService.getFirebaseUserId() == null) {
            return
        }
        groupId?.let { groupId ->
            if (isAllItems) {
                // The premium flag is read once, when the listener is attached.
                val listener = firestoreService.observeAllItemsByListObj(
                    _items,
                    purchaseService.isPremium().value
                ) { list ->
                    list.filter { item ->
                        item.localDeleted == null
                    }.sortedByDescending {
                        it.created
                    }.toMutableList()
                }
                listeners.add(listener)
            } else {
                val listener = firestoreService.observeByListObj(
                    CollectionKey.ITEMS,
                    "owner",
                    groupId,
                    Item::class.java,
                    _items
                ) { list ->
                    val items = list.filter { item ->
                        item.localDeleted == null
                    }.sortedByDescending {
                        it.created
                    }.toMutableList()

                    // Pinned items are moved to the front one at a time in their newest-first
                    // order, so the oldest pinned item ends up first; for example, p1 (newer), x,
                    // p2 becomes p2, p1, x.
                    val pinnedItems = items.filter { it.pinned == true }
                    for (pinnedItem in pinnedItems) {
                        items.remove(pinnedItem)
                        items.add(0, pinnedItem)
                    }

                    //Add Dmyst premium item
                    items.add(0, Item.createPremium())
                    // The lambda's last expression is the list stored in _items, with the premium
                    // entry ahead of the pinned items.
                    items
                }
                listeners.add(listener)
            }
        }
    }

    suspend fun addItem(text: String, group: Group): Item {
        // The URL check picks the item type and, below, the analytics event.
        val type = if (Utils.isValidUrl(text)) ItemType.LINK else ItemType.TEXT
        val item = Item(group.uid, text, type)
        // The analytics event is logged only after the batch write returns without throwing.
        firestoreService.batchAddItems(listOf(item), CollectionKey.ITEMS)
        if (type == ItemType.LINK) PRAnalytics.log(PREvent.addLink) else PRAnalytics.log(PREvent.addText)
        return item
    }
}
