/*
 * Emits the given storage size into the state flow.
 */
package com.norlador.dmyst.services

import kotlinx.coroutines.flow.MutableStateFlow

internal suspend fun emitStorageSize(flow: MutableStateFlow<Long>, storageSize: Long) = flow.emit(storageSize)
