/*
 * Redraws the whole list of the given ItemsFragment on every emitted Boolean, whether true or
 * false.
 */
package com.norlador.dmyst.fragments

import kotlinx.coroutines.flow.FlowCollector

private class LinkPreviewDisabledCollector(
    private val fragment: ItemsFragment
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.listAdapter.notifyDataSetChanged()
    }
}
