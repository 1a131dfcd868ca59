/*
 * Reacts to changes in the selected items by either ending selection or refreshing the selection
 * UI and the list.
 */
package com.norlador.dmyst.fragments

import com.norlador.dmyst.model.Item

import kotlinx.coroutines.flow.FlowCollector

internal class BaseItemsListFragmentSelectedItemsCollector<T : com.norlador.dmyst.viewModel.BaseItemsListViewModel>(
    private val fragment: BaseItemsListFragment<T>
) : FlowCollector<List<Item>> {
    override suspend fun emit(value: List<Item>) {
        // Reads the view model's current selection, not the emitted value; an empty selection is
        // handled as if Done were clicked, otherwise the adapter redraws.
        if (fragment.viewModel.selectedItems.value.isEmpty()) {
            fragment.onDoneClicked()
        } else {
            fragment.onSelectedItemsChanged()
            fragment.listAdapter.notifyDataSetChanged()
        }
    }
}
