/*
 * Wraps the item list in a new StateFlowListWrap and sets it as the flow's current value.
 */
package com.norlador.dmyst.services

import com.norlador.dmyst.model.Item
import com.norlador.dmyst.utils.StateFlowListWrap
import kotlinx.coroutines.flow.MutableStateFlow

suspend fun emitPinnedWrapped(flow: MutableStateFlow<StateFlowListWrap<Item>>, value: List<Item>) {
    flow.emit(StateFlowListWrap(value))
}
