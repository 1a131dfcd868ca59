package com.norlador.dmyst.services

import com.norlador.dmyst.model.Group
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.model.ItemDeleteState
import com.norlador.dmyst.utils.Constants
import com.norlador.dmyst.viewModel.BinToolType

//Bin operation: real deletion & recovery
internal class BinCommitAction(
    private val firestoreService: FirestoreService,
    private val globalDataService: GlobalDataService,
    private val previouslySelectedItems: MutableList<Item>,
    private val groups: List<Group>,
    private val type: BinToolType,
) {
    suspend fun start() {
        when(type) {
            BinToolType.DELETE -> {
                realDeleteItems()
            }

            BinToolType.RECOVER -> {
                recoverItemsToGroup()
            }
        }
    }

    private suspend fun realDeleteItems() {
        val deleteReadyGroupsCollection = mutableListOf<Group>()
        val associateGroupItemsCollection = mutableListOf<Item>()
        // Match items in the "Group Deleted" state: find corresponding group in Bin, group items in Bin, and include these group items/group in deletion collection
        previouslySelectedItems.filter {
            // filter returns a new list, so removing from and re-adding to previouslySelectedItems
            // inside this forEach does not disturb the iteration.
            it.binInfo?.deleteStateValue == ItemDeleteState.GROUP_REP
        }.forEach { groupItem ->
            // Take the group representative out; it is added back once its Bin group is matched
            previouslySelectedItems.indexOfFirst {
                it.uid == groupItem.uid
            }.let {
                if(it != -1) previouslySelectedItems.removeAt(it)
            }

            //Match Bin group
            val owner = groupItem.binInfo?.groupId
            val deleteGroup = groups.firstOrNull { group -> group.uid == owner }
            // When the owner id is missing or no Bin group matches, the representative stays out
            // of previouslySelectedItems and is not deleted below.
            if(owner == null || deleteGroup == null) return@forEach

            deleteReadyGroupsCollection.add(deleteGroup)

            //Match group items in Bin
            val groupItems = firestoreService.query(CollectionKey.BIN_ITEMS, "owner", owner, Item::class.java)
            // Every Bin item whose owner is this group is deleted along with the group, even if it
            // was not selected.
            associateGroupItemsCollection.addAll(groupItems)

            //Collect
            previouslySelectedItems.add(groupItem)
        }

        firestoreService.batchDeleteGroups(deleteReadyGroupsCollection, CollectionKey.BIN_GROUPS)
        // Groups are deleted before items. Both lists may be empty, and the batch calls still run.
        firestoreService.batchDeleteItems(previouslySelectedItems + associateGroupItemsCollection, CollectionKey.BIN_ITEMS)
    }

    private suspend fun recoverItemsToGroup() {
        val duplicateGroupsCollection = mutableListOf<Group>()
        val duplicateItemsCollection = mutableListOf<Item>()
        val deleteItemsCollection = mutableListOf<Item>()

        // Recover reps separately
        previouslySelectedItems.filter {
            // Group representatives restore their whole Bin group. The representative itself is
            // only removed from the Bin at the end.
            it.binInfo?.deleteStateValue == ItemDeleteState.GROUP_REP
        }.forEach { groupItem ->
            //Match Bin group and get group id
            val owner = groupItem.binInfo?.groupId ?: return@forEach

            //Match Bin group: collect it for restoring
            groups.firstOrNull { group -> group.uid == owner}?.also {
                duplicateGroupsCollection.add(it)
            }

            //Duplicate all Bin group items
            firestoreService.query(CollectionKey.BIN_ITEMS, "owner", owner, Item::class.java).forEach { groupItem ->
                deleteItemsCollection.add(groupItem)
                // The stored Bin copy is queued for deletion, and a restored duplicate goes to
                // ITEMS.
                duplicateItemsCollection.add(Item.duplicateForRestore(groupItem, null))
            }
        }

        //Recover single items
        previouslySelectedItems.filter {
            it.binInfo?.deleteStateValue == ItemDeleteState.SINGLE_DELETED
        }.forEach {singleItem ->
            //If an item has an original group(not yet recalled to Bin): duplicate
            val originalGroupIds = globalDataService.groups.value.map { it.uid } + Constants.allGroupUid
            val owner = singleItem.owner
            // A single item goes back to its owner group if that is still live (the All group always
            // is); otherwise it is restored to the All group, since it leaves the Bin at the end.
            if(originalGroupIds.contains(owner)) {
                duplicateItemsCollection.add(Item.duplicateForRestore(singleItem, null))
            } else {
                duplicateItemsCollection.add(Item.duplicateForRestore(singleItem, Constants.allGroupUid))
            }
        }

        // Copies are written to the live collections before the Bin entries are deleted.
        firestoreService.batchAddItems(duplicateItemsCollection, CollectionKey.ITEMS)
        firestoreService.batchAddGroups(duplicateGroupsCollection, CollectionKey.GROUPS)
        firestoreService.batchDeleteGroups(duplicateGroupsCollection, CollectionKey.BIN_GROUPS)
        // Every selected item leaves the Bin, whether or not a restored copy was made.
        firestoreService.batchDeleteItems(previouslySelectedItems + deleteItemsCollection, CollectionKey.BIN_ITEMS)
    }
}
