/*
 * Calls the fragment's updateSplitAction whenever the split-view flag is emitted, ignoring whether
 * the flag is true or false.
 */
package com.norlador.dmyst.fragments

import kotlinx.coroutines.flow.FlowCollector

internal class BaseItemsListFragmentSplitViewChangedCollector<T : com.norlador.dmyst.viewModel.BaseItemsListViewModel>(
    private val fragment: BaseItemsListFragment<T>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.updateSplitAction()
    }
}
