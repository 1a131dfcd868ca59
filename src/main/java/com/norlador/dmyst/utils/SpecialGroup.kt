/*
 * Maps each special group to a stored integer code and back, where any unknown code gives null.
 */
package com.norlador.dmyst.utils

enum class SpecialGroup(val raw: Int) {
    None(0),
    Recent(1),
    Bin(2),
    Pinned(3);

    companion object {
        fun fromRaw(raw: Int): SpecialGroup? = when (raw) {
            0 -> None
            1 -> Recent
            2 -> Bin
            3 -> Pinned
            else -> null
        }
    }
}
