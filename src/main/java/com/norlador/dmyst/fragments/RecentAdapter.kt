/*
 * Binds one category of recent items, chosen by type at construction, from RecentViewModel into
 * RecentTextCell rows. Item count and binding read the same view model list for that type; an
 * empty list yields a single empty-state row, and any other type yields no rows. Without premium,
 * only the first row and text items show content, and the other rows show a premium placeholder.
 */
package com.norlador.dmyst.fragments

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.RecentTextCellBinding
import com.norlador.dmyst.model.ItemType
import com.norlador.dmyst.services.GlobalDataService
import com.norlador.dmyst.services.PurchaseService
import com.norlador.dmyst.utils.getRs
import com.norlador.dmyst.viewModel.RecentViewModel

class RecentAdapter (
    private val context: Activity,
    private val viewModel: RecentViewModel,
    private val purchaseService: PurchaseService,
    private val globalDataService: GlobalDataService,
    private val type: ItemType,
    private val listener: RecentTextCell.ActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = RecentTextCellBinding.inflate(context.layoutInflater, parent, false)
        // The placeholder text is resource text followed by a fixed character, set once when the
        // holder is created, so binding never changes it.
        binding.txtPlaceholder.text = "${getRs(R.string.recent_premium_placeholder).string()} \uD83D\uDC8E"
        return RecentTextCell(binding, context)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RecentTextCell) {
            // Holders are reused, so the listener is set again on every bind.
            holder.listener = listener

            val items = when (type) {
                ItemType.TEXT  -> viewModel.textItems.value
                ItemType.LINK  -> viewModel.linksItems.value
                ItemType.IMAGE -> viewModel.imagesItems.value
                ItemType.FILE  -> viewModel.filesItems.value
                else -> listOf()
            }

            // This fails only for the single row that getItemCount adds when the list is empty
            // (count 1, size 0).
            if (position < items.size) {
                val item = items[position]

                // Without premium, in an IMAGE list of 3, row 0 shows its item and rows 1 and 2
                // show the premium placeholder; a TEXT item reaches the last branch and is shown
                // at any position.
                if (purchaseService.isPremium.value || position == 0) {
                    holder.setItem(item, viewModel, globalDataService)
                }
                else if (item.type != ItemType.TEXT) {
                    holder.showPremium()
                }
                else {
                    holder.setItem(item, viewModel, globalDataService)
                }
            } else {
                holder.showEmpty()
            }
        }
    }

    override fun getItemCount(): Int {
        return when (type) {
            // Returning 1 for an empty list makes room for the empty-state row that
            // onBindViewHolder shows.
            ItemType.TEXT -> if (viewModel.textItems.value.isEmpty()) 1 else viewModel.textItems.value.size
            ItemType.LINK -> if (viewModel.linksItems.value.isEmpty()) 1 else viewModel.linksItems.value.size
            ItemType.IMAGE -> if (viewModel.imagesItems.value.isEmpty()) 1 else viewModel.imagesItems.value.size
            ItemType.FILE -> if (viewModel.filesItems.value.isEmpty()) 1 else viewModel.filesItems.value.size
            else -> 0
        }
    }
}
