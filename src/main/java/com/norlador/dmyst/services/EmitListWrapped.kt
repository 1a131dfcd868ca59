/*
 * Casts the untyped argument to an item list, wraps it, and emits it; the argument must be a
 * non-null List, or the cast throws.
 */
package com.norlador.dmyst.services

import com.norlador.dmyst.model.Item
import com.norlador.dmyst.utils.StateFlowListWrap
import kotlinx.coroutines.flow.MutableStateFlow

suspend fun emitListWrapped(flow: MutableStateFlow<Any?>, listItems: Any?) {
    flow.emit(StateFlowListWrap(listItems as List<Item>))
}
