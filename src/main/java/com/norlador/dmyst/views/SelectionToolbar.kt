/*
 * Builds a horizontal row of action buttons for the current item selection and relays their taps
 * to one listener. buildTools clears the row and adds six SelectionToolbarItem views in a fixed
 * order: copy, share, pin or unpin, move, delete, tools. Each button is enabled or disabled by
 * SelectionToolbarType.actionable for the selected items. Each button reports its clicks to this
 * toolbar, which passes the type on to its own listener, held through WeakRefDelegate. A window
 * insets listener sizes a bottom spacer to the navigation bar's height.
 */
package com.norlador.dmyst.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.UiSelectionToolbarBinding
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.utils.WeakRefDelegate
import com.norlador.dmyst.utils.getColorFromAttr

class SelectionToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), SelectionToolbarItem.ActionListener {
    interface ActionListener {
        fun onSelectionToolbarClicked(type: SelectionToolbarType)
    }

    var listener: ActionListener? by WeakRefDelegate(null)

    private val binding = UiSelectionToolbarBinding.inflate(LayoutInflater.from(context), this)

    init {
        // The spacer's height follows the bottom navigation bar inset. For example, a bottom inset
        // of 48 px gives a 48 px visible spacer, and 0 hides it. The insets are returned
        // unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(this) { _, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())

            val params = binding.bottomInsetView.layoutParams

            params.height = insets.bottom

            // Assigning layoutParams again requests a new layout; changing the height on the
            // object alone would not.
            binding.bottomInsetView.layoutParams = params

            binding.bottomInsetView.isVisible = insets.bottom > 0

            // return the insets
            windowInsets
        }
    }

    /**
     * Can be called each time the selection changes, because the previous tools are removed first
     * and the row never builds up duplicates.
     */
    fun buildTools(selectedItems: List<Item>) {
        // A clickable toolbar consumes touches, so taps on gaps between buttons do not reach the
        // views underneath.
        isClickable = true
        isFocusable = true
        binding.llSelectionTools.removeAllViews()

        setBackgroundColor(context.getColorFromAttr(R.attr.textInputBgColor))

        // Zero width with weight 1 shares the width equally, so six tools get a sixth each.
        val itemParam = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
        itemParam.weight = 1f

        val copyItem = createToolbarItem(SelectionToolbarType.COPY, selectedItems)
        binding.llSelectionTools.addView(copyItem, itemParam)

        val shareItem = createToolbarItem(SelectionToolbarType.SHARE, selectedItems)
        binding.llSelectionTools.addView(shareItem, itemParam)

        // Determine if the selectedItems are pinned
        val selectedPinnedItems = selectedItems.filter { it.pinned == true } // filters on exactly true

        // A null pinned value counts as unpinned, so 3 selected with 2 pinned gives PIN. An empty
        // list matches 0 == 0 and gives UNPIN, which actionable then disables.
        if (selectedPinnedItems.size == selectedItems.size) {
            // All items are pinned
            val pinItem = createToolbarItem(SelectionToolbarType.UNPIN, selectedItems)
            binding.llSelectionTools.addView(pinItem, itemParam)
        } else {
            // Not all items are pinned
            val pinItem = createToolbarItem(SelectionToolbarType.PIN, selectedItems)
            binding.llSelectionTools.addView(pinItem, itemParam)
        }

        val moveItem = createToolbarItem(SelectionToolbarType.MOVE, selectedItems)
        binding.llSelectionTools.addView(moveItem, itemParam)

        val deleteItem = createToolbarItem(SelectionToolbarType.DELETE, selectedItems)
        binding.llSelectionTools.addView(deleteItem, itemParam)

        val toolsItem = createToolbarItem(SelectionToolbarType.TOOLS, selectedItems)
        binding.llSelectionTools.addView(toolsItem, itemParam)
    }

    private fun createToolbarItem(
        type: SelectionToolbarType,
        items: List<Item>
    ): SelectionToolbarItem {
        val item = SelectionToolbarItem(context)
        item.listener = this@SelectionToolbar
        // setup must run before isItemEnabled is set, because the setter reads the lateinit type
        // and would otherwise throw.
        item.setup(type)

        item.isItemEnabled = type.actionable(items)

        return item
    }

    override fun onSelectionToolbarItemClicked(type: SelectionToolbarType) {
        listener?.onSelectionToolbarClicked(type)
    }
}
