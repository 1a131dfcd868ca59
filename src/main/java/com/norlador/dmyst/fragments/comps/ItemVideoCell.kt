/*
 * Shows a video item's thumbnail in one of three states, checked in order. It is failed if the
 * image cache service lists the item in errorItems, ready if its file is in fileCache, and
 * otherwise loading with a tinted dots placeholder. Because errors are checked first, an item in
 * both maps shows as failed. The cell also switches the thumbnail's click handler with selection
 * mode before passing on to the base checkmark update.
 */
package com.norlador.dmyst.fragments.comps

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.ItemVideoCellBinding
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.utils.getColorFromAttr
import com.norlador.dmyst.viewModel.BaseItemsListViewModel

class ItemVideoCell(context: Context) : BaseItemCell(context) {
    private val binding = ItemVideoCellBinding.inflate(LayoutInflater.from(context))

    init {
        baseBinding.contentView.addView(binding.root)
    }

    override fun getClickableView(): List<View> {
        return listOf(binding.rlVideo)
    }

    override fun setItem(item: Item, viewModel: BaseItemsListViewModel) {
        super.setItem(item, viewModel)
        if (viewModel.imageCacheService.errorItems[item.uid] != null) {
            binding.imgVideo.setImageDrawable(null)
            binding.imgFailed.visibility = View.VISIBLE
            binding.imgPlay.visibility = View.GONE

            binding.imgVideo.setColorFilter(0)
        } else if (viewModel.imageCacheService.fileCache[item.uid] != null) {
            val imageCache = viewModel.imageCacheService.imageCache
            val image = imageCache[item.uid]
            if (image != null) {
                binding.imgVideo.scaleType = ImageView.ScaleType.CENTER_CROP
                binding.imgVideo.setImageBitmap(image)
                // Clears the tint that the loading branch may have left on this view.
                binding.imgVideo.setColorFilter(0)
            } else {
                binding.imgVideo.setImageDrawable(null)
            }
            binding.imgFailed.visibility = View.GONE
            binding.imgPlay.visibility = View.VISIBLE
        } else {
            // Still loading: show a placeholder
            binding.imgVideo.scaleType = ImageView.ScaleType.CENTER
            binding.imgVideo.setImageResource(R.drawable.dots)
            binding.imgVideo.setColorFilter(
                context.getColorFromAttr(R.attr.iconColor)
            )
            binding.imgFailed.visibility = View.GONE
            binding.imgPlay.visibility = View.GONE
        }
    }

    override fun updateCheckmark(viewModel: BaseItemsListViewModel) {
        // In selection mode the thumbnail's own listener is removed and the view is made
        // non-clickable; otherwise taps on it call onContentClicked.
        if (viewModel.selectionMode.value) {
            binding.imgVideo.setOnClickListener(null)
            binding.imgVideo.isClickable = false
        } else {
            binding.imgVideo.setOnClickListener(this::onContentClicked)
            binding.imgVideo.isClickable = true
        }
        super.updateCheckmark(viewModel)
    }
}
