/*
 * Holds one pending bin action at a time. setSelectedItems records the items and whether they are
 * being recovered or deleted. undoAction puts them back through firestoreService and clears the
 * record, and commitAction hands them to BinCommitAction and clears it. cleanupExpiredItems
 * ignores that record and works only on the lists its caller passes. Undo and commit run on a
 * main-dispatcher scope that the service owns, so both return before their Firestore work
 * finishes.
 */
package com.norlador.dmyst.services

import com.norlador.dmyst.model.Group
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.model.ItemCommitState
import com.norlador.dmyst.services.CollectionKey.BIN_ITEMS
import com.norlador.dmyst.utils.Utils
import com.norlador.dmyst.viewModel.BinToolType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The bin's counterpart of ItemsUndoService: holds the pending recover or delete until its toast
 * goes, then commits it through BinCommitAction.
 */
class BinUndoService(
    private val firestoreService: FirestoreService,
    private val globalDataService: GlobalDataService,
) {
    /**
     * Each setSelectedItems call replaces this list rather than adding to it; it is empty when
     * nothing is pending.
     */
    private var previouslySelectedItems: List<Item> = emptyList()
    /**
     * Null means nothing is pending: commitAction returns at once and undoAction skips the
     * Firestore call.
     */
    private var toolType: BinToolType? = null
    private val scope = CoroutineScope(Job() + Dispatchers.Main)

    fun setSelectedItems(items: List<Item>, type: BinToolType) {
        this.previouslySelectedItems = items
        this.toolType = type
    }

    fun undoAction() {
        scope.launch {
            // The fields are read when the coroutine runs, not when undoAction is called.
            if (toolType != null) firestoreService.batchUndoLocalDeletedItems(previouslySelectedItems, BIN_ITEMS)
            resetAction()
        }
    }

    fun commitAction(currentGroups: List<Group>) {
        val type = toolType ?: return
        // The list is copied and the fields cleared before launching, so a second commitAction
        // before the coroutine runs finds toolType null and does nothing.
        val items = previouslySelectedItems.toMutableList()
        resetAction()
        scope.launch {
            BinCommitAction(firestoreService, globalDataService, items, currentGroups, type).start()
        }
    }

    fun resetAction() {
        toolType = null
        previouslySelectedItems = emptyList()
    }

    /**
     * Deletes what has been in the bin for 30 days, and finishes marked items whose toast never
     * ended (10 seconds on, as ItemsUndoService.cleanupLingeringItems does).
     */
    suspend fun cleanupExpiredItems(items: List<Item>, groups: List<Group>, markedItems: List<Item>) {
        // An item with no binInfo counts as 1 day left and is kept; daysLeft of 0 or below counts
        // as expired.
        val expired = items.filter { (it.binInfo?.daysLeft ?: 1) <= 0 }
        // Example: an item marked at timestamp 1000 lingers from 1010 on; an item with a null
        // timestamp never does.
        val lingering = markedItems.filter {
            val timestamp = it.localDeletedTimestamp
            timestamp != null && Utils.timestamp() - timestamp >= 10L
        }
        // Lingering items follow their commit state: RECOVER goes back out of the bin, and
        // anything else, including no binInfo, goes to deletion.
        val toDelete = expired + lingering.filter { it.binInfo?.commitStateValue != ItemCommitState.RECOVER }
        val toRecover = lingering.filter { it.binInfo?.commitStateValue == ItemCommitState.RECOVER }
        // A commit is started only when its list is non-empty, deletions before recoveries.
        if (toDelete.isNotEmpty()) BinCommitAction(firestoreService, globalDataService, toDelete.toMutableList(), groups, BinToolType.DELETE).start()
        if (toRecover.isNotEmpty()) BinCommitAction(firestoreService, globalDataService, toRecover.toMutableList(), groups, BinToolType.RECOVER).start()
    }
}
