/*
 * Shows one group's name as a keyboard row, styles it by whether it is selected, and reports taps
 * to its listener with the group's uid. A tap does nothing until setGroup has run, because onClick
 * returns early while no group is stored.
 */
package com.norlador.dmyst.keyboard

import android.graphics.Typeface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.UiKbGroupViewholderBinding
import com.norlador.dmyst.model.Group
import com.norlador.dmyst.utils.WeakRefDelegate

class GroupViewHolder(val binding: UiKbGroupViewholderBinding) : RecyclerView.ViewHolder(binding.root) {
    private var group: Group? = null

    var listener: ActionListener? by WeakRefDelegate(null)

    init {
        binding.root.setOnClickListener(this::onClick)
    }

    private fun onClick(view: View) {
        val group = group ?: return
        listener?.onGroupSelected(group.uid)
    }

    fun setGroup(group: Group, selected: Boolean) {
        this.group = group
        binding.txtGroup.text = group.name
        // Selected rows use white medium-weight text; other rows use the notSelectedWhite color
        // with the regular sans-serif family.
        if (selected) {
            binding.txtGroup.setTextColor(binding.root.context.getColor(android.R.color.white))
            binding.txtGroup.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        }
        else {
            binding.txtGroup.setTextColor(binding.root.context.getColor(R.color.notSelectedWhite))
            binding.txtGroup.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
        }
    }

    interface ActionListener {
        fun onGroupSelected(groupId: String)
    }
}
