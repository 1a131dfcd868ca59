/*
 * Feeds the current list of the items StateFlow into ItemViewHolder rows and relays their tap and
 * long-press callbacks to its own listener. The adapter sets itself as each holder's listener, and
 * its own listener also supplies the image cache that setItem reads.
 */
package com.norlador.dmyst.keyboard

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norlador.dmyst.databinding.UiKbItemViewholderBinding
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.services.ImageCacheService
import com.norlador.dmyst.utils.WeakRefDelegate
import kotlinx.coroutines.flow.StateFlow

class ItemsKeyboardAdapter(val items: StateFlow<List<Item>>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemViewHolder.ActionListener {
    interface ActionListener {
        fun onItemSelected(uid: String)
        fun onItemLong(uid: String)
        fun getImageCacheManager(): ImageCacheService
    }

    var listener: ActionListener? by WeakRefDelegate(null)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(UiKbItemViewholderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items.value[position]
        if (holder is ItemViewHolder) {
            holder.listener = this
            // The cache is fetched from the listener on every bind; with no listener it is null,
            // and image items then show their text instead.
            holder.setItem(item, listener?.getImageCacheManager())
        }
    }

    override fun getItemCount() = items.value.size

    override fun onItemSelected(uid: String) {
        listener?.onItemSelected(uid)
    }

    override fun onItemLong(uid: String) {
        listener?.onItemLong(uid)
    }
}
