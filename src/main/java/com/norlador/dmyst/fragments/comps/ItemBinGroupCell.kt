/*
 * Binds a group entry of the bin list. It puts a folder icon and a "Group" label in the base cell,
 * then the group's name, its item count and, if one is already cached, a preview image in this
 * cell's layout. The group is found by id among the view model's current groups, and the cell
 * shows "Unknown" when the bin info or that group is missing.
 */
package com.norlador.dmyst.fragments.comps

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.ItemBinGroupCellBinding
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.services.ImageCacheService
import com.norlador.dmyst.utils.getRs
import com.norlador.dmyst.viewModel.BinViewModel
import org.koin.java.KoinJavaComponent

class ItemBinGroupCell(context: Context) : BaseItemCell(context) {
    private val binding = ItemBinGroupCellBinding.inflate(LayoutInflater.from(context))

    init {
        baseBinding.contentView.addView(binding.root)
    }

    override fun getClickableView(): List<View> {
        return listOf(binding.txtContent)
    }

    fun setGroupItem(item: Item, viewModel: BinViewModel) {
        super.setItem(item, viewModel)

        baseBinding.imgItemType.setImageDrawable(
            getRs(R.drawable.folder).drawable()
        )
        baseBinding.tvType.text = "Group"

        // Hidden on every bind and shown again only when a cached bitmap is found, so an image
        // from an earlier bind of this cell does not stay on screen.
        binding.cardImgView.visibility = View.GONE

        val binInfo = item.binInfo
        val group = viewModel.groups.value.firstOrNull { it.uid == binInfo?.groupId }
        if (binInfo != null && group != null) {
            binding.txtGroupName.text = group.name
            binding.txtContent.text = "${binInfo.itemCount} items"

            // Show the group's preview image only when it is already cached
            val shownItem = binInfo.imageItem
            val imageCacheService = KoinJavaComponent.getKoin().get<ImageCacheService>()
            // No load is started here; if no bitmap is cached, the image card simply stays hidden.
            if (shownItem != null) {
                val image =
                    imageCacheService.imageCache[shownItem.uid]
                if (image != null) {
                    binding.cardImgView.visibility = View.VISIBLE
                    binding.imgView.setImageBitmap(image)
                }
            }
        } else {
            binding.txtGroupName.text = "Unknown"
            binding.txtContent.text = ""

        }
    }
}
