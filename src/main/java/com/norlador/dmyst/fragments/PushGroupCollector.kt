/*
 * Each new list of strings triggers an alert button update on the fragment; the list contents are
 * not read.
 */
package com.norlador.dmyst.fragments

import kotlinx.coroutines.flow.FlowCollector

private class PushGroupCollector(
    private val fragment: ItemsFragment
) : FlowCollector<List<String>> {
    override suspend fun emit(value: List<String>) = fragment.updateAlertButton()
}
