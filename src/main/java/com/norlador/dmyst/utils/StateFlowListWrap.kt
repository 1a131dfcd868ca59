/*
 * Holds a read-only list that is empty unless one is passed in.
 */
package com.norlador.dmyst.utils

class StateFlowListWrap<T>(
    val value: List<T> = emptyList()
)
