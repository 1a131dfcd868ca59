/*
 * Updates the fragment on every selection-mode emission and keeps its back-press callback enabled
 * only while selection mode is on.
 */
package com.norlador.dmyst.fragments

import kotlinx.coroutines.flow.FlowCollector

internal class BaseItemsListFragmentSelectionModeCollector<T : com.norlador.dmyst.viewModel.BaseItemsListViewModel>(
    private val fragment: BaseItemsListFragment<T>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.onSelectionModeUpdated()
        // Uses the view model's current value rather than the emitted one.
        fragment.onStopSelectionBackPressedCallback.isEnabled = fragment.viewModel.selectionMode.value
    }
}
