/*
 * Holds a single private tag constant, visible only inside this file.
 */
@file:JvmName("ConsoleLoggerKt")

package com.norlador.dmyst.utils

private const val LOG_TAG = "DmystApp"
