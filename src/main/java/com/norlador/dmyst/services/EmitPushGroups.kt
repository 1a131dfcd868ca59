/*
 * Sets the flow to the list of strings; collectors skip a list equal to the current one.
 */
package com.norlador.dmyst.services

import kotlinx.coroutines.flow.MutableStateFlow

suspend fun emitPushGroups(flow: MutableStateFlow<List<String>>, value: List<String>) {
    flow.emit(value)
}
