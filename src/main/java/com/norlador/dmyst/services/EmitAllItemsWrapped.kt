/*
 * Wraps the item list in a new StateFlowListWrap and makes that wrapper the flow's current value;
 * emit on a state flow never suspends.
 */
package com.norlador.dmyst.services

import com.norlador.dmyst.model.Item
import com.norlador.dmyst.utils.StateFlowListWrap
import kotlinx.coroutines.flow.MutableStateFlow

suspend fun emitAllItemsWrapped(flow: MutableStateFlow<StateFlowListWrap<Item>>, value: List<Item>) {
    flow.emit(StateFlowListWrap(value))
}
