/*
 * Holds the list state shared by item-list screens: a protected mutable flow that subclasses fill,
 * exposed read-only as itemsStateFlow, plus selection state made of the selected items and a
 * selection-mode flag. Subclasses override startObservers to register Firestore listeners into
 * listeners, and stopObservers removes and clears them, so the two calls are meant to be paired.
 * Batch delete-marking and moving items to another group are handed to FirestoreService on the
 * ITEMS collection. processImages queues the current items with the image cache.
 */
package com.norlador.dmyst.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlador.dmyst.model.Group
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.services.CollectionKey
import com.norlador.dmyst.services.FileService
import com.norlador.dmyst.services.FirestoreService
import com.norlador.dmyst.services.GlobalDataService
import com.norlador.dmyst.services.ImageCacheService
import com.norlador.dmyst.services.LinkPreviewCacheService
import com.norlador.dmyst.services.auth.AuthService
import com.norlador.dmyst.utils.Settings
import com.norlador.dmyst.utils.StateFlowListWrap
import com.google.firebase.firestore.ListenerRegistration
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/*
    BaseItemsListViewModel
    This view model controls displaying a list of items.
*/

open class BaseItemsListViewModel(val imageCacheService: ImageCacheService,
                                  val linkPreviewCacheService: LinkPreviewCacheService,
                                  val fileService: FileService,
                                  val globalDataService: GlobalDataService,
                                  val authService: AuthService,
                                  val firestoreService: FirestoreService) : ViewModel() {

    /**
     * Protected and mutable so subclasses can pass the flow itself to an observer that writes into
     * it, as the bin screen does. It starts as an empty wrapped list.
     */
    protected var _items: MutableStateFlow<StateFlowListWrap<Item>> = MutableStateFlow<StateFlowListWrap<Item>>(
        StateFlowListWrap(listOf())
    )

    val itemsStateFlow: StateFlow<StateFlowListWrap<Item>> = _items.asStateFlow()
    /**
     * Returns a snapshot of the current value, not something that can be observed; collect
     * itemsStateFlow to react to changes.
     */
    val items: StateFlowListWrap<Item> get() {
        return _items.value
    }

    // is all items view?
    open val isAllItems: Boolean get() {
        // Subclasses override these flags, and the base list shows no group tags at all.
        return false
    }

    open val showItemGroupTags: Boolean get() {
        return false
    }

    // show all-items group tag?
    open val showAllItemGroupTag: Boolean get() {
        return false
    }

    // selection mode
    val selectedItems = MutableStateFlow(listOf<Item>())
    val selectionMode = MutableStateFlow(false)

    /**
     * Round-trips each selected item through Gson JSON so the returned items are separate objects,
     * and editing them leaves the entries held in selectedItems unchanged.
     */
    fun getDeepCopySelectedItems(): List<Item> {
        return selectedItems.value.map {
            Gson().fromJson(Gson().toJson(it), Item::class.java)!!
        }.toList()
    }

    // firestore listeners
    val listeners: MutableList<ListenerRegistration?> = mutableListOf()

    // group id
    // this id can be null
    val groupId: String? = Settings.lastSelectedGroupId

    // overridable
    open fun startObservers() {
    }

    // process images
    open fun processImages() {
        imageCacheService.queueImages(items.value)
    }

    fun groupForItem(item: Item): Group? {
        // Matches the item's owner against each loaded group's uid and returns null when no loaded
        // group matches.
        return globalDataService.groups.value.firstOrNull { group -> group.uid == item.owner }
    }

    // stop observers
    fun stopObservers() {
        // Null registrations are skipped. Clearing afterwards stops a later call from removing the
        // same registrations twice and lets startObservers append fresh ones.
        for (listener in listeners) {
            listener?.remove()
        }
        listeners.clear()
    }

    // marks an item for delete - local only
    suspend fun batchMarkLocalDeletedItem(items: List<Item>) {
        // The base list passes a null commit state, while the bin screen supplies DELETE or
        // RECOVER through its own overload.
        firestoreService.batchMarkLocalDeletedItem(items, CollectionKey.ITEMS, null)
    }

    fun stopSelectionMode() {
        viewModelScope.launch {
            selectionMode.emit(false)
        }
    }

    fun startSelectionMode() {
        viewModelScope.launch {
            selectionMode.emit(true)
        }
    }

    // toggles the item in the selection
    fun handleItemSelected(item: Item) {
        val currentList = selectedItems.value.toMutableList()
        // Items are matched by uid rather than by equality. For example, with [A, B] selected,
        // tapping B leaves [A], and then tapping C gives [A, C].
        val selectedIdx = currentList.indexOfFirst { it.uid == item.uid }
        if (selectedIdx >= 0) {
            currentList.removeAt(selectedIdx)
        } else {
            currentList.add(item)
        }
        // A new list is emitted instead of mutating the current one, so the StateFlow sees a
        // different value and notifies its collectors.
        viewModelScope.launch {
            selectedItems.emit(currentList)
        }
    }

    // batch move items to another group
    suspend fun batchUpdateOwnerItems(items: List<Item>, group: Group) {
        // Reassigns the given items to the target group in the ITEMS collection.
        firestoreService.batchUpdateOwnerItems(items, group, CollectionKey.ITEMS)
    }

}
