/*
 * Binds one row of a recent-items list in one of three states: a real item, an empty placeholder
 * or a premium prompt. Each state method sets the visibility of the same four views, so the row
 * shows one section at a time. The click handlers are installed once in init and read itemId at
 * click time, so setItem only has to store the new uid. setItem takes group names from
 * GlobalDataService and bitmaps from the view model's image cache.
 */
package com.norlador.dmyst.fragments

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.RecentTextCellBinding
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.model.ItemType
import com.norlador.dmyst.model.image
import com.norlador.dmyst.services.GlobalDataService
import com.norlador.dmyst.utils.WeakRefDelegate
import com.norlador.dmyst.utils.getColorFromAttr
import com.norlador.dmyst.utils.isValidHex
import com.norlador.dmyst.viewModel.RecentViewModel

class RecentTextCell(
    private val binding: RecentTextCellBinding,
    private val context: Context,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Stays empty until setItem runs, so a share or main click before binding reports an empty id.
     */
    private var itemId: String = ""
    /**
     * Held through WeakRefDelegate; while it is null, every click is dropped by the safe calls in
     * init.
     */
    var listener: ActionListener? by WeakRefDelegate(null)

    interface ActionListener {
        fun onClicked(itemId: String)
        fun onShareClicked(itemId: String)
        fun onPremiumClicked()
    }

    init {
        binding.btnShare.setOnClickListener {
            listener?.onShareClicked(itemId)
        }
        binding.btnMain.setOnClickListener {
            listener?.onClicked(itemId)
        }
        binding.btnPremium.setOnClickListener {
            listener?.onPremiumClicked()
        }
    }

    fun showEmpty() {
        binding.parent.visibility = View.GONE
        binding.btnShare.visibility = View.GONE
        binding.parentEmpty.visibility = View.VISIBLE
        binding.parentPremium.visibility = View.GONE
    }

    /**
     * Clipping to the outline keeps the panel's content inside the outline of its background.
     */
    fun showPremium() {
        binding.parent.visibility = View.GONE
        binding.btnShare.visibility = View.GONE
        binding.parentEmpty.visibility = View.GONE
        binding.parentPremium.visibility = View.VISIBLE
        binding.parentPremium.setClipToOutline(true)
    }

    fun setItem(item: Item, viewModel : RecentViewModel, globalDataService: GlobalDataService) {
        // Stored first so the shared click handlers refer to this item from now on.
        itemId = item.uid
        binding.parent.visibility = View.VISIBLE
        binding.parentEmpty.visibility = View.GONE
        binding.parentPremium.visibility = View.GONE
        binding.btnShare.visibility = View.VISIBLE
        binding.parent.setClipToOutline(true)

        // Set content
        binding.imgIcon.setImageResource(item.image())
        binding.txtContent.text = item.content
        // The default tint is set on every bind so that a recycled row loses a colour-code tint,
        // and a colour-code item can still override it below.
        binding.imgIcon.setColorFilter(context.getColorFromAttr(R.attr.iconColor))

        // Check color codes
        if (item.content.isValidHex()) {
            // The icon takes the colour named by the content itself.
            binding.imgIcon.setColorFilter(Color.parseColor(item.content))
        }

        // The owner uid is matched against the loaded groups; with no match, group is null and the
        // name text is cleared.
        val group = globalDataService.groups.value.firstOrNull { it.uid == item.owner }

        binding.txtGroupName.text = group?.name



        // Links are shown in the primary color
        if (item.type == ItemType.LINK) {
            // Both branches set a colour, so a recycled row never keeps the link colour for plain
            // text.
            binding.txtContent.setTextColor(context.getColorFromAttr(R.attr.primaryColor))

        } else {
            binding.txtContent.setTextColor(context.getColorFromAttr(R.attr.textColor))

        }
        if (item.type == ItemType.IMAGE) {

            // Use the cached bitmap, if any
            val imageCache = viewModel.imageCacheService.imageCache

            // The image section is only made visible on a cache hit; on a miss it is hidden, so a
            // recycled holder does not show the previous item's picture.
            if (imageCache.containsKey(item.uid) && imageCache[item.uid]!=null) {
                // Display it
                binding.cstImage.visibility = View.VISIBLE
                binding.imgContent.setImageBitmap(imageCache[item.uid])
            } else {
                binding.cstImage.visibility = View.GONE
            }

        } else {
            // Non-image items hide the image section, so a previous item's picture never shows.
            binding.cstImage.visibility = View.GONE

        }
    }
}
