package com.norlador.dmyst.fragments

import com.norlador.dmyst.model.Item

import kotlinx.coroutines.delay

internal class BaseItemsListFragmentSelectionToolbarAction(
    private val fragment: BaseItemsListFragment<*>,
    private val items: List<Item>
) {
    /**
     * Selection is stopped before the pause, so the confirmation prompt never shows over the
     * selection toolbar. The 400 ms delay suspends, so this must run in a coroutine.
     */
    suspend operator fun invoke() {
        // Leave selection mode first, then ask for delete confirmation after a short pause
        fragment.viewModel.stopSelectionMode()
        delay(400)
        fragment.deleteItemConfirmAction(items)
    }
}
