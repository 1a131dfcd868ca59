/*
 * Shows one keyboard item as either its text or a cached bitmap, and turns touches on the row into
 * tap and long-press callbacks with the item's uid. onTouch feeds a GestureDetector whose
 * MyGestureDetector forwards to the listener, using the item last stored by setItem.
 */
package com.norlador.dmyst.keyboard

import android.graphics.Bitmap
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.touchlab.stately.collections.ConcurrentMutableMap
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.UiKbItemViewholderBinding
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.model.ItemType
import com.norlador.dmyst.services.ImageCacheService
import com.norlador.dmyst.utils.WeakRefDelegate
import com.norlador.dmyst.utils.getColorFromAttr

class ItemViewHolder(val binding: UiKbItemViewholderBinding) : RecyclerView.ViewHolder(binding.root), View.OnTouchListener {
    interface ActionListener {
        fun onItemSelected(uid: String)
        fun onItemLong(uid: String)
    }

    private var item: Item? = null

    var listener: ActionListener? by WeakRefDelegate(null)

    inner class MyGestureDetector : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            item?.also {
                listener?.onItemSelected(it.uid)
            }
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            item?.also {
                listener?.onItemLong(it.uid)
            }
        }
    }

    private val gestureDetector: GestureDetector

    init {
        // Clips the children to the parent's outline shape.
        binding.parent.clipToOutline = true

        gestureDetector = GestureDetector(binding.root.context, MyGestureDetector())

        binding.root.setOnTouchListener(this)
    }

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // after the detector has seen it.
        return false
    }

    fun setItem(item: Item, imageCacheService: ImageCacheService?) {
        this.item = item

        binding.txtContent.text = item.content
        binding.txtContent.setTextColor(binding.root.context.getColorFromAttr(R.attr.textColor))

        // Clear the image and show the text first, so a reused holder never keeps a previous
        // item's bitmap or layout.
        binding.imgContent.setImageDrawable(null)
        binding.cstImage.visibility = View.GONE
        binding.txtContent.visibility = View.VISIBLE

        if (item.type == ItemType.LINK) {
            binding.txtContent.setTextColor(binding.root.context.getColorFromAttr(R.attr.primaryColor))
        }

        if (item.type == ItemType.IMAGE) {
            val map: ConcurrentMutableMap<String, Bitmap?>? = imageCacheService?.imageCache
            // The bitmap is shown only if the cache exists and holds a non-null entry for this
            // uid; otherwise the row falls back to the content text set above.
            if (map != null && map.containsKey(item.uid) && map[item.uid] != null) {
                binding.imgContent.setImageBitmap(map[item.uid])
                binding.cstImage.visibility = View.VISIBLE
                binding.txtContent.visibility = View.GONE
            }
        }
    }
}
