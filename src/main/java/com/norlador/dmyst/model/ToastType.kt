/*
 * Two toast kinds, each mapping to a display time: NORMAL gives 2, DELETE gives 3.
 */
package com.norlador.dmyst.model

enum class ToastType {
    NORMAL, DELETE;

    fun time(): Int {
        return when (this) {
            NORMAL -> {
                2
            }
            DELETE -> {
                3
            }
        }
    }
}
