/*
 * Redraws the whole list whenever the link preview map is emitted, by calling notifyDataSetChanged
 * on the fragment's adapter; the map's contents are ignored.
 */
package com.norlador.dmyst.fragments

import com.norlador.dmyst.model.LinkPreview

import kotlinx.coroutines.flow.FlowCollector

internal class BaseItemsListFragmentLinkPreviewCacheCollector<T : com.norlador.dmyst.viewModel.BaseItemsListViewModel>(
    private val fragment: BaseItemsListFragment<T>
) : FlowCollector<Map<String, LinkPreview>> {
    override suspend fun emit(value: Map<String, LinkPreview>) {
        fragment.listAdapter.notifyDataSetChanged()
    }
}
