/*
 * Sets the state flow to the item list; collectors do not see a list equal to the current one.
 */
package com.norlador.dmyst.services

import kotlinx.coroutines.flow.MutableStateFlow

suspend fun emitDeleted(flow: MutableStateFlow<List<com.norlador.dmyst.model.Item>>, value: List<com.norlador.dmyst.model.Item>) {
    flow.emit(value)
}
