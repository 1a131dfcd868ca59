/*
 * Sets the count flow to the value; collectors see it only if it differs.
 */
package com.norlador.dmyst.services

import kotlinx.coroutines.flow.MutableStateFlow

suspend fun emitItemCount(flow: MutableStateFlow<Long>, value: Long) {
    flow.emit(value)
}
