/*
 * Shows an image item in one of three states read from the view model's image cache service: the
 * cached bitmap, a tinted dots placeholder while it loads, or a failure icon. Both views are reset
 * to their default visibility first, so every bind starts from the same state.
 */
package com.norlador.dmyst.fragments.comps

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.ItemImageCellBinding
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.utils.getColorFromAttr
import com.norlador.dmyst.viewModel.BaseItemsListViewModel

class ItemImageCell(context: Context) : BaseItemCell(context) {
    private val binding = ItemImageCellBinding.inflate(LayoutInflater.from(context))

    init {
        baseBinding.contentView.addView(binding.root)
    }

    override fun getClickableView(): List<View> {
        return listOf(binding.cstImage)
    }

    override fun setItem(item: Item, viewModel: BaseItemsListViewModel) {
        super.setItem(item, viewModel)

        binding.imgFailed.visibility = View.GONE
        binding.imgItem.visibility = View.VISIBLE

        val imageCache = viewModel.imageCacheService.imageCache
        // A cached bitmap is drawn cropped to fill the view, and the tint left by the placeholder
        // branch is cleared with a zero color filter.
        if (imageCache.containsKey(item.uid) && imageCache[item.uid] != null) {
            binding.imgItem.scaleType = ImageView.ScaleType.CENTER_CROP
            binding.imgItem.setImageBitmap(imageCache[item.uid])
            binding.imgItem.setColorFilter(0)
        } else if (viewModel.imageCacheService.errorItems[item.uid] == null && !imageCache.keys.contains(
                item.uid
            )
        ) {
            // Still loading: show a placeholder
            binding.imgItem.scaleType = ImageView.ScaleType.CENTER
            binding.imgItem.setImageResource(R.drawable.dots)

            binding.imgItem.setColorFilter(
                context.getColorFromAttr(R.attr.iconColor)
            )
        } else {
            // Reached when the item is in errorItems, or when its key is in the cache but maps to
            // null. In that second case the failure icon shows, not the placeholder.
            binding.imgItem.visibility = View.GONE
            binding.imgFailed.visibility = View.VISIBLE
        }
    }
}
