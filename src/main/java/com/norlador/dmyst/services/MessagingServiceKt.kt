/*
 * Gives any Boolean shared flow a send() that signals by emitting true.
 */
@file:JvmName("MessagingServiceKt")

package com.norlador.dmyst.services

import kotlinx.coroutines.flow.MutableSharedFlow

suspend fun MutableSharedFlow<Boolean>.send() {
    emit(true)
}
