/*
 * Holds the last pending delete or move selection so it can later be undone or committed against
 * Firestore collections through FirestoreService. A caller records items and toolbar type with
 * setSelectedItems; undoAction and commitAction then launch coroutines on the main dispatcher that
 * read this shared state when they run, act by type, and clear it with resetAction. Committing a
 * delete moves items into the bin collection. binGroup and cleanupLingeringItems also send items
 * to the bin, without using the stored selection.
 */
package com.norlador.dmyst.services

import com.norlador.dmyst.model.BinInfo
import com.norlador.dmyst.model.Group
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.model.ItemDeleteState
import com.norlador.dmyst.model.ItemDeleteState.GROUP_DELETED
import com.norlador.dmyst.model.ItemDeleteState.GROUP_REP
import com.norlador.dmyst.model.ItemDeleteState.SINGLE_DELETED
import com.norlador.dmyst.model.ItemType.IMAGE
import com.norlador.dmyst.services.CollectionKey.BIN_GROUPS
import com.norlador.dmyst.services.CollectionKey.BIN_ITEMS
import com.norlador.dmyst.services.CollectionKey.ITEMS
import com.norlador.dmyst.utils.ConsoleLogger
import com.norlador.dmyst.utils.Utils
import com.norlador.dmyst.views.SelectionToolbarType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ItemsUndoService(
    private val firestoreService: FirestoreService,
) {

    private var previouslySelectedItems: List<Item> = emptyList()
    private var toolbarType: SelectionToolbarType? = null
    private val scope = CoroutineScope(Job() + Dispatchers.Main)

    fun setSelectedItems(items: List<Item>, toolbarType: SelectionToolbarType) {
        this.previouslySelectedItems = items
        this.toolbarType = toolbarType
    }

    /**
     * Delete types are reverted with batchUndoLocalDeletedItems, and MOVE re-adds the items to
     * ITEMS. A null or other type does nothing but still resets.
     */
    fun undoAction() {
        scope.launch {
            when (toolbarType) {
                SelectionToolbarType.DELETE,
                SelectionToolbarType.DELETE_IMMEDIATE -> firestoreService.batchUndoLocalDeletedItems(previouslySelectedItems, ITEMS)
                SelectionToolbarType.MOVE -> firestoreService.batchAddItems(previouslySelectedItems, ITEMS)
                else -> Unit
            }

            resetAction()
        }
    }

    /**
     * Only delete types do work here, by moving the selection into the bin.
     */
    fun commitAction() {
        scope.launch {
            when (toolbarType) {
                SelectionToolbarType.DELETE,
                SelectionToolbarType.DELETE_IMMEDIATE -> updateForTheBin(previouslySelectedItems, SINGLE_DELETED)
                else -> Unit
            }

            resetAction()
        }
    }

    fun resetAction() {
        toolbarType = null
        previouslySelectedItems = emptyList()
    }

    /**
     * Each item gets one duplicate tagged with deleteState, and all copies are added to BIN_ITEMS
     * before the originals are deleted from ITEMS.
     */
    private suspend fun updateForTheBin(items: List<Item>, deleteState: ItemDeleteState) {
        val duplicates = items.map { item -> Item.duplicateForBin(item, deleteState) }

        firestoreService.batchAddItems(duplicates, BIN_ITEMS)
        firestoreService.batchDeleteItems(items, ITEMS)
    }

    /**
     * The group record goes to BIN_GROUPS, its items are binned as GROUP_DELETED, and one
     * representative entry follows. Errors are only logged, and the stored selection is cleared
     * either way.
     */
    fun binGroup(selectedGroup: Group, items: List<Item>) {
        scope.launch {
            try {
                firestoreService.addGroup(selectedGroup, BIN_GROUPS)
                updateForTheBin(items, GROUP_DELETED)

                // Bin entry representing the whole group, previewed by its first image
                val binInfo = BinInfo(GROUP_REP.raw, selectedGroup.uid, items.size, items.firstOrNull { it.type == IMAGE })
                val deletedItem = Item(binInfo)

                firestoreService.batchAddItems(listOf(deletedItem), BIN_ITEMS)
            } catch (e: Exception) {
                ConsoleLogger.error("Bin group error", e)
            } finally {
                resetAction()
            }
        }
    }

    /**
     * Only items whose localDeletedTimestamp is set and at least 10 units older than
     * Utils.timestamp() are binned: at time 100, a stamp of 90 qualifies but 95 does not.
     */
    suspend fun cleanupLingeringItems(markedItems: List<Item>) {
        val includePredicate: (Item) -> Boolean = {
            val localDeletedTimestamp = it.localDeletedTimestamp
            localDeletedTimestamp != null && (Utils.timestamp() - localDeletedTimestamp) >= 10L
        }

        val itemsToBeDeleted = markedItems.filter(includePredicate)
        updateForTheBin(itemsToBeDeleted, SINGLE_DELETED)
    }
}
