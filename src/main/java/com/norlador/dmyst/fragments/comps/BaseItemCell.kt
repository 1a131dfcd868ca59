/*
 * A RecyclerView holder base for item rows: it builds a FrameLayout as its itemView and adds the
 * inflated BaseItemCellBinding to it. setItem stores the item and fills the type icon, label, age,
 * pin, group tag, checkmark and side margins. Touches on the root go to a GestureDetector. Single
 * taps are ignored until clickTimeoutThreshold ms have passed since the last accepted tap, then
 * routed to onContentTapped over a view from getClickableView or to onSingleTapItem elsewhere.
 * updateCheckmark sets that threshold from the selection mode, and gestures do nothing until
 * setItem has stored an item.
 */
package com.norlador.dmyst.fragments.comps

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.BaseItemCellBinding
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.model.image
import com.norlador.dmyst.model.text
import com.norlador.dmyst.utils.Constants
import com.norlador.dmyst.utils.getColorFromAttr
import com.norlador.dmyst.utils.getRs
import com.norlador.dmyst.utils.isValidHex
import com.norlador.dmyst.utils.toPixel
import com.norlador.dmyst.utils.WeakRefDelegate
import com.norlador.dmyst.viewModel.BaseItemsListViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.max

open class BaseItemCell(val context: Context) : RecyclerView.ViewHolder(FrameLayout(context)), View.OnTouchListener {
    interface ActionListener {
        fun onContentTapped(item: Item?)
        fun onSingleTapItem(item: Item)
        fun onLongPressItem(item: Item)
        fun isTabletLandscapeFull(): Boolean
    }

    /**
     * Inflated without a parent; its layout params come from the addView call in init.
     */
    val baseBinding = BaseItemCellBinding.inflate(LayoutInflater.from(context))
    var item: Item? = null
    /**
     * Starts at construction time, so with the 1000 ms threshold a tap within the holder's first
     * second is ignored.
     */
    private var lastClick = System.currentTimeMillis()
    /**
     * 1000 ms outside selection mode, 0 inside it so quick taps can toggle several selections.
     */
    private var clickTimeoutThreshold: Int = 1000
    private val gestureDetector = GestureDetector(context, MyGestureDetector())

    var listener: ActionListener? by WeakRefDelegate(null)

    init {
        // Full width, height wrapping the content.
        if (itemView is FrameLayout) {
            (itemView as FrameLayout).layoutParams =
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        (itemView as? FrameLayout)?.addView(
            baseBinding.root,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )

        // Feeds every touch on the row to the gesture detector without consuming it.
        baseBinding.root.setOnTouchListener(this)
    }

    /**
     * The default empty list sends every accepted single tap to onSingleTapItem.
     */
    open fun getClickableView(): List<View> {
        // Returns a list of views that will still respond to clicks
        // Subclases should override this method, if they have some extra cta views that should respond
        return emptyList()
    }

    open fun setItem(item: Item, viewModel: BaseItemsListViewModel) {
        this.item = item
        handleItemIcon(item)
        baseBinding.tvType.text = item.text()
        baseBinding.tvTimeAgo.text = timeAgoSinceDate(item)
        // Hidden first so a recycled row loses a stale pin; a null pinned counts as not pinned.
        baseBinding.imgPin.visibility = View.GONE
        if (item.pinned == true) {
            baseBinding.imgPin.visibility = View.VISIBLE
        }
        val group = viewModel.groupForItem(item)
        // Visibility comes from the selection mode, and updateCheckmark then sets the checked
        // state and the tap threshold.
        baseBinding.cstCheckmark.visibility = if (viewModel.selectionMode.value) View.VISIBLE else View.GONE
        updateCheckmark(viewModel)

        // The all-items tag needs both flags; otherwise the item's group name is shown when
        // groupForItem finds one, else the tag is hidden. An all-items item with
        // showAllItemGroupTag false falls through to the group check.
        if (item.owner == Constants.allGroupUid && viewModel.showItemGroupTags && viewModel.showAllItemGroupTag) {
            baseBinding.groupTagView.setText(getRs(R.string.menu_all_items).string())
            baseBinding.groupTagView.visibility = View.VISIBLE
        } else if (group != null && viewModel.showItemGroupTags) {
            baseBinding.groupTagView.setText(group.name)
            baseBinding.groupTagView.visibility = View.VISIBLE
        } else {
            baseBinding.groupTagView.visibility = View.GONE
        }

        // With no listener this is false and the standard margins apply.
        val isTabletLandscape =
            listener?.isTabletLandscapeFull() ?: false // Use the interface method to check for tablet landscape mode
        if (isTabletLandscape) {
            // Wider side margins (30dp) for tablet landscape mode
            (baseBinding.llRoot.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                30.toPixel(),
                8.toPixel(),
                30.toPixel(),
                0
            )
        } else {
            // Set the standard side margins to 12dp if not in tablet landscape mode
            (baseBinding.llRoot.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                12.toPixel(),
                8.toPixel(),
                12.toPixel(),
                0
            )
        }
    }

    /**
     * Selection is matched by uid against selectedItems.
     */
    open fun updateCheckmark(viewModel: BaseItemsListViewModel) {
        val isSelected = viewModel.selectedItems.value.any { it.uid == item?.uid }
        this.clickTimeoutThreshold = if (viewModel.selectionMode.value) 0 else 1000
        baseBinding.imgCheck.setImageResource(if (isSelected) R.drawable.checkmark_circle else R.drawable.ic_fluent_circle_32_regular)
        // The white backing is shown only behind a checked mark.
        baseBinding.imgCheckWhiteBg.visibility = if (isSelected) View.VISIBLE else View.GONE
        val checkboxColor = if (isSelected) {
            context.getColorFromAttr(R.attr.checkmarkCheckedColor)
        } else {
            context.getColorFromAttr(R.attr.checkmarkUncheckedColor)
        }
        // SRC_IN keeps the drawable's shape but paints it in checkboxColor.
        baseBinding.imgCheck.setColorFilter(checkboxColor, android.graphics.PorterDuff.Mode.SRC_IN)
    }

    /**
     * Sends the current item, which is null before setItem.
     */
    fun onContentClicked(view: View) {
        listener?.onContentTapped(item)
    }

    fun animateSelectionMode(selectionMode: Boolean, viewModel: BaseItemsListViewModel) {
        // Refreshed first so the section appears with the current checked state.
        updateCheckmark(viewModel) // Ensure the checkmark is in correct state before animating
        baseBinding.cstCheckmark.visibility = if (selectionMode) View.VISIBLE else View.GONE
    }


    private fun handleItemIcon(item: Item) {
        baseBinding.imgItemType.setColorFilter(context.getColorFromAttr(R.attr.iconColor)) // Default tint can be changed if needed

        // Default icon resource from item
        var imageRes = item.image()

        // Check if the item content is a color code
        if (item.content.isValidHex()) {
            baseBinding.imgItemType.setColorFilter(Color.parseColor(item.content)) // Change the tint to the color code
        }

        baseBinding.imgItemType.setImageResource(imageRes)
    }

    /**
     * Binned items show their days left instead of an age.
     */
    private fun timeAgoSinceDate(item: Item): String {
        if (item.binInfo != null) {
            return "${item.binInfo!!.daysLeft} days left"
        }

        // created is compared with epoch seconds; 5400 s ago gives minutes 90 and hours 1, so
        // "1h"; 200000 s gives days 2 and a "MMM d" date.
        val seconds = item.created
        val now = System.currentTimeMillis() / 1000
        val timeIntervalSinceDate = now - seconds
        val minutes = timeIntervalSinceDate / 60
        val hours = minutes / 60
        val days = hours / 24
        val dateFormat = SimpleDateFormat("MMM d", Locale.getDefault())
        val date = Date(seconds * 1000)

        return when {
            days >= 2 -> dateFormat.format(date)
            // Any age from 24 up to 47 hours shows the yesterday string.
            days >= 1 -> getRs(R.string.system_yesterday).string()
            hours >= 1 -> "${hours}h"
            minutes >= 1 -> "${minutes}m"
            else -> "${max(1L, timeIntervalSinceDate)}s"
        }
    }

    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        // Pass the touch event to the gesture detector
        gestureDetector.onTouchEvent(event)

        // Return false to allow other touch events to be processed.
        return false
    }

    /**
     * Tests the raw screen point against each view's on-screen rectangle, edges included, and
     * returns at the first hit.
     */
    private fun isMotionEventOverView(views: List<View>, event: MotionEvent): Boolean {
        if (views.isEmpty()) {
            return false
        }
        for (i in views.indices) {
            val view = views[i]

            // Get the location of the view in the screen coordinates
            val location = IntArray(2)
            // Screen coordinates match event.rawX and rawY, whatever the view's depth in the
            // layout.
            view.getLocationOnScreen(location)
            val viewX = location[0]
            val viewY = location[1]

            // Check if the motion event is over the view
            val width = view.width
            val height = view.height
            val rawX = event.rawX
            val rawY = event.rawY
            if (rawX >= viewX && rawX <= viewX + width && rawY >= viewY && rawY <= viewY + height) {
                return true
            }
        }
        return false
    }

    inner class MyGestureDetector : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // Ignore taps that come too quickly after the previous one
            val clickTime = System.currentTimeMillis()
            // lastClick moves only on an accepted tap, so ignored taps do not extend the wait.
            if ((clickTime - lastClick) > clickTimeoutThreshold) {
                lastClick = clickTime

                // Before setItem the tap is still consumed but nothing is reported.
                item?.let { item ->
                    if (isMotionEventOverView(getClickableView(), e)) {
                        listener?.onContentTapped(item)
                    } else {
                        listener?.onSingleTapItem(item)
                    }
                }
            }

            return true
        }

        /**
         * Long presses skip the tap threshold and leave lastClick unchanged.
         */
        override fun onLongPress(e: MotionEvent) {
            item?.let { listener?.onLongPressItem(it) }
        }
    }
}
