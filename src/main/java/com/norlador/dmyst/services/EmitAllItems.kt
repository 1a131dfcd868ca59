/*
 * Sets the state flow to the item list; collectors miss it if it equals the current list.
 */
package com.norlador.dmyst.services

import com.norlador.dmyst.model.Item
import kotlinx.coroutines.flow.MutableStateFlow

suspend fun emitAllItems(flow: MutableStateFlow<List<Item>>, value: List<Item>) {
    flow.emit(value)
}
