/*
 * Shows a text item by writing its content into a single text view, and that view is also the
 * clickable area.
 */
package com.norlador.dmyst.fragments.comps

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.norlador.dmyst.databinding.ItemTextCellBinding
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.viewModel.BaseItemsListViewModel

class ItemTextCell(context: Context) : BaseItemCell(context) {
    private val binding = ItemTextCellBinding.inflate(LayoutInflater.from(context))

    init {
        // The cell's own layout is inflated without a parent and then placed inside the base
        // cell's content area.
        baseBinding.contentView.addView(binding.root)
    }

    override fun getClickableView(): List<View> {
        return listOf(binding.txtContent)
    }

    override fun setItem(item: Item, viewModel: BaseItemsListViewModel) {
        super.setItem(item, viewModel)

        binding.txtContent.text = item.content
    }
}
