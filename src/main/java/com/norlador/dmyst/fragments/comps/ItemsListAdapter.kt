/*
 * Maps each entry of the view model's item list to a row type, then builds and fills the matching
 * holder. getItemViewType turns the entry into a raw type code, onCreateViewHolder turns that code
 * back into a holder, and onBindViewHolder hands the entry and view model to item cells. All
 * methods read viewModel.items.value when called, so the adapter must be notified of each change
 * to that list.
 */
package com.norlador.dmyst.fragments.comps

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norlador.dmyst.databinding.RowPremiumBinding
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.model.ItemType
import com.norlador.dmyst.utils.WeakRefDelegate
import com.norlador.dmyst.viewModel.BaseItemsListViewModel
import com.norlador.dmyst.views.itemview.PremiumViewHolder

open class ItemsListAdapter(val viewModel: BaseItemsListViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var listener: BaseItemCell.ActionListener? by WeakRefDelegate(null)
    var premiumListener: PremiumViewHolder.ActionListener? by WeakRefDelegate(null)

    override fun getItemViewType(position: Int): Int {
        val item = viewModel.items.value[position]
        // The header entry is shown as the premium row
        if (item.uid == Item.PREMIUM_HEADER_ID) {
            return ItemListType.Premium.raw
        }
        // Types with no branch here map to None, which the else branch of onCreateViewHolder turns
        // into an EmptyItemCell.
        return when (item.type) {
            ItemType.TEXT -> ItemListType.Text.raw
            ItemType.LINK -> ItemListType.Link.raw
            ItemType.IMAGE -> ItemListType.Image.raw
            // File entries split in two: those whose isVideo() is true get the Video type, the
            // rest get File.
            ItemType.FILE -> {
                if (item.isVideo()) {
                    ItemListType.Video.raw
                }
                else {
                    ItemListType.File.raw
                }
            }
            else -> ItemListType.None.raw
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (ItemListType.fromRaw(viewType)) {
            ItemListType.Premium -> {
                val binding = RowPremiumBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                // The premium listener is passed only at creation, so a value set later reaches
                // only holders created after it.
                PremiumViewHolder(binding).also { holder ->
                    holder.listener = premiumListener
                }
            }
            ItemListType.Text -> {
                ItemTextCell(parent.context)
            }
            ItemListType.Link -> {
                ItemLinkCell(parent.context)
            }
            ItemListType.Image -> {
                ItemImageCell(parent.context)
            }
            ItemListType.File -> {
                ItemFileCell(parent.context)
            }
            ItemListType.Video -> {
                ItemVideoCell(parent.context)
            }
            else -> {
                EmptyItemCell(parent.context)
            }
        }
    }

    override fun getItemId(position: Int): Long {
        val item = viewModel.items.value[position]
        // The id is the uid's Int hash widened to Long, so equal uids always give equal ids and a
        // negative hash gives a negative id.
        return item.uid.hashCode().toLong()
    }

    override fun getItemCount() = viewModel.items.value.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = viewModel.items.value[position]
        if (holder is PremiumViewHolder) {
            holder.bind()
        }
        else if (holder is BaseItemCell) {
            holder.listener = listener
            holder.setItem(item, viewModel)
        }
    }
}
