package com.norlador.dmyst.fragments.comps

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norlador.dmyst.model.ItemDeleteState
import com.norlador.dmyst.viewModel.BinViewModel

/**
 * Bin adapter that adds a group-representative cell type on top of the shared item list.
 */
class BinItemsListAdapter(viewModel: BinViewModel) : ItemsListAdapter(viewModel) {

    override fun getItemViewType(position: Int): Int {
        // Get the item's deleteState and map the binStatus to an ItemListType
        val item = viewModel.items.value[position]

        // Only GROUP_REP bin items get their own cell; every other item falls back to the base
        // view type.
        return when (item.binInfo?.deleteStateValue) {
            ItemDeleteState.GROUP_REP -> ItemListType.GroupRep.raw
            else -> super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Create the appropriate view holder based on the view type
        return when (ItemListType.fromRaw(viewType)) {
            ItemListType.GroupRep -> {
                ItemBinGroupCell(parent.context)
            }

            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Bind the item based on the view holder type
        val item = viewModel.items.value[position]

        // The listener is passed on every bind because recycled holders may carry a stale one.
        if (holder is ItemBinGroupCell && viewModel is BinViewModel) {
            holder.listener = listener
            holder.setGroupItem(item, viewModel)
        } else {
            super.onBindViewHolder(holder, position)
        }
    }
}
