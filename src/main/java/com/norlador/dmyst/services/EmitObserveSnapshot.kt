/*
 * Sets any value, null included, as the state flow's current value for its collectors.
 */
package com.norlador.dmyst.services

import kotlinx.coroutines.flow.MutableStateFlow

suspend fun emitObserveSnapshot(flow: MutableStateFlow<Any?>, value: Any?) {
    flow.emit(value)
}
