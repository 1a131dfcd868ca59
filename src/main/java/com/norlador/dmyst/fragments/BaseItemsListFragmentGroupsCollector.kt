/*
 * Bridges a flow of group lists to the fragment: each emission calls onGroupsUpdated, and the
 * emitted list itself is discarded.
 */
package com.norlador.dmyst.fragments

import com.norlador.dmyst.model.Group

import kotlinx.coroutines.flow.FlowCollector

internal class BaseItemsListFragmentGroupsCollector<T : com.norlador.dmyst.viewModel.BaseItemsListViewModel>(
    private val fragment: BaseItemsListFragment<T>
) : FlowCollector<List<Group>> {
    override suspend fun emit(value: List<Group>) {
        fragment.onGroupsUpdated()
    }
}
