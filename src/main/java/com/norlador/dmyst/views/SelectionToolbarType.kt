package com.norlador.dmyst.views

import androidx.annotation.DrawableRes
import com.norlador.dmyst.R
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.model.ItemType

enum class SelectionToolbarType {
    COPY, SHARE, PIN, UNPIN, DELETE, DELETE_IMMEDIATE, MOVE, TOOLS;

    /**
     * DELETE_IMMEDIATE has no icon and returns 0, which is not a valid drawable id.
     */
    @DrawableRes
    fun image(): Int {
        return when (this) {
            COPY -> R.drawable.copy
            SHARE -> R.drawable.share
            PIN -> R.drawable.pin
            UNPIN -> R.drawable.pin_slash
            DELETE -> R.drawable.trash
            MOVE -> R.drawable.move
            DELETE_IMMEDIATE -> 0
            TOOLS -> R.drawable.ic_fluent_grid_24_regular
        }
    }

    /**
     * Nothing is actionable for an empty selection.
     */
    fun actionable(items: List<Item>): Boolean {
        if (items.isEmpty()) return false

        when (this) {
            COPY, SHARE -> {
                // If an ItemType is FILE or IMAGE then only allow that action for single item
                val firstItem = items.firstOrNull()
                if (firstItem != null) {
                    // Mixed item types disable copy and share.
                    val allSameType = items.all { it.type == firstItem.type }
                    if (!allSameType) {
                        return false
                    }
                }

                // based on the validated first item type
                when (items.firstOrNull()?.type) {
                    ItemType.IMAGE, ItemType.FILE -> {
                        // Images and files are only copied or shared one at a time.
                        return items.size <= 1
                    }

                    else -> {
                        return true
                    }
                }
            }

            PIN -> {
                // True when no item is pinned; the part after || never adds a case the first part
                // misses.
                return !items.any { item -> item.pinned == true } || items.none { item -> item.pinned == false } && items.all { item -> item.pinned == null }
            }

            // The item tools work on one item at a time.
            TOOLS -> return items.size == 1

            MOVE -> {
                // Check if group are valid for move
                val groups = MoveDialog.validMoveGroupsBasedOnItems(items)
                // Enabled only if at least one group can take all the selected items.
                return groups.isNotEmpty()
            }

            else -> {
                // UNPIN, DELETE and DELETE_IMMEDIATE are always allowed for a non-empty selection.
                return true
            }
        }
    }
}
