/*
 * Feeds the current list of the groups StateFlow into GroupViewHolder rows and relays their taps.
 * The adapter sets itself as each holder's listener and forwards onGroupSelected to its own
 * listener, which also supplies the selected group id.
 */
package com.norlador.dmyst.keyboard

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norlador.dmyst.databinding.UiKbGroupViewholderBinding
import com.norlador.dmyst.model.Group
import com.norlador.dmyst.utils.WeakRefDelegate
import kotlinx.coroutines.flow.StateFlow

class GroupsKeyboardAdapter(val groups: StateFlow<List<Group>>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), GroupViewHolder.ActionListener {
    interface ActionListener {
        fun onGroupSelected(groupId: String)
        fun getSelectedGroupId(): String?
    }

    var listener: ActionListener? by WeakRefDelegate(null)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return GroupViewHolder(UiKbGroupViewholderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val group = groups.value[position]
        if (holder is GroupViewHolder) {
            holder.listener = this
            // Selection is read only at bind time, so a change of selected group shows only after
            // rows are rebound; with no listener the id is null and no row is selected.
            holder.setGroup(group, group.uid == listener?.getSelectedGroupId())
        }
    }

    override fun getItemCount() = groups.value.size

    override fun onGroupSelected(groupId: String) {
        listener?.onGroupSelected(groupId)
    }
}
