/*
 * Turns each emission of the wrapped item list into a call to the fragment's onItemsUpdated; the
 * emitted value itself is never read.
 */
package com.norlador.dmyst.fragments

import com.norlador.dmyst.model.Item
import com.norlador.dmyst.utils.StateFlowListWrap

import kotlinx.coroutines.flow.FlowCollector

internal class BaseItemsListFragmentItemsCollector<T : com.norlador.dmyst.viewModel.BaseItemsListViewModel>(
    private val fragment: BaseItemsListFragment<T>
) : FlowCollector<StateFlowListWrap<Item>> {
    override suspend fun emit(value: StateFlowListWrap<Item>) {
        fragment.onItemsUpdated()
    }
}
