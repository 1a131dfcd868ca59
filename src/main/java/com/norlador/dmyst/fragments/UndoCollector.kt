/*
 * Every emitted Boolean, true or false, runs undoAction on the fragment's undo service once.
 */
package com.norlador.dmyst.fragments

import kotlinx.coroutines.flow.FlowCollector

internal class UndoCollector(
    private val fragment: ItemsFragment
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) = fragment.undoService.undoAction()
}
