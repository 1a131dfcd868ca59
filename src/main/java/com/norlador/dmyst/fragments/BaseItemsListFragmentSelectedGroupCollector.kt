/*
 * Notifies the fragment through onSelectedGroupUpdated each time a new selected group is emitted;
 * the group value is not passed on.
 */
package com.norlador.dmyst.fragments

import com.norlador.dmyst.model.Group

import kotlinx.coroutines.flow.FlowCollector

internal class BaseItemsListFragmentSelectedGroupCollector<T : com.norlador.dmyst.viewModel.BaseItemsListViewModel>(
    private val fragment: BaseItemsListFragment<T>
) : FlowCollector<Group> {
    override suspend fun emit(value: Group) {
        fragment.onSelectedGroupUpdated()
    }
}
