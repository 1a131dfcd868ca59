/*
 * Converts between dp and pixels using the display density of the Context that Koin resolves on
 * each call, so Koin must be started first; results truncate, e.g. density 2.75 makes 10.toPixel()
 * 27.
 */
@file:JvmName("IntExtKt")

package com.norlador.dmyst.utils

import android.content.Context
import org.koin.mp.KoinPlatform

fun Int.toPixel(): Int {
    val metrics = KoinPlatform.getKoin().get<Context>().resources.displayMetrics
    return (this * metrics.density).toInt()
}

fun Int.toPixelF(): Float = toPixel().toFloat()

fun Int.toDp(): Int {
    val metrics = KoinPlatform.getKoin().get<Context>().resources.displayMetrics
    return (this / metrics.density).toInt()
}
