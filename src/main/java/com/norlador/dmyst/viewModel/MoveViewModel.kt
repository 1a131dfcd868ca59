/*
 * Decides whether items may move into a group by counting the group's items in Firestore and
 * adding the number being moved.
 */
package com.norlador.dmyst.viewModel

import androidx.lifecycle.ViewModel
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.services.CollectionKey
import com.norlador.dmyst.services.FirestoreService
import com.norlador.dmyst.utils.Constants

class MoveViewModel(private val firestoreService: FirestoreService) : ViewModel() {
    /**
     * A group holds at most 100 items, counting those moved into it.
     */
    suspend fun canMoveItemsToGroup(items: List<Item>, groupId: String): Boolean {
        val count = firestoreService.queryCount(CollectionKey.ITEMS, "owner", groupId)
        // The total may equal Constants.premiumItemLimit but not exceed it; the count covers items
        // whose owner field equals groupId.
        return count + items.size <= Constants.premiumItemLimit
    }
}
