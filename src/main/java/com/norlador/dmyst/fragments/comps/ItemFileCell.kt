/*
 * Shows a file item by writing its content string into the file name text, with the file container
 * as the clickable area.
 */
package com.norlador.dmyst.fragments.comps

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.norlador.dmyst.databinding.ItemFileCellBinding
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.viewModel.BaseItemsListViewModel

class ItemFileCell(context: Context) : BaseItemCell(context) {
    private val binding = ItemFileCellBinding.inflate(LayoutInflater.from(context))

    init {
        // The cell's own layout is inflated without a parent and then placed inside the base
        // cell's content area.
        baseBinding.contentView.addView(binding.root)
    }

    override fun getClickableView(): List<View> {
        return listOf(binding.llFileContainer)
    }

    override fun setItem(item: Item, viewModel: BaseItemsListViewModel) {
        super.setItem(item, viewModel)

        binding.txtFileName.text = item.content
    }
}
