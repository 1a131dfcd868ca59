/*
 * Builds a weak-reference delegate, optionally starting with a value.
 */
@file:JvmName("WeakRefDelegateKt")

package com.norlador.dmyst.utils

fun <T : Any?> weakRef(value: T? = null) = WeakRefDelegate(value)
