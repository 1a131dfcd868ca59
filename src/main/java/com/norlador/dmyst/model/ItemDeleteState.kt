/*
 * Bin delete states stored as raw Longs 0 to 3; fromRaw maps each one back and returns null for
 * any other value, which reaches BinInfo.deleteStateValue.
 */
package com.norlador.dmyst.model

enum class ItemDeleteState(val raw: Long) {
    EMPTY(0),
    SINGLE_DELETED(1),
    GROUP_DELETED(2),
    GROUP_REP(3);

    companion object {
        fun fromRaw(raw: Long): ItemDeleteState? {
            return if (raw == 0L) {
                EMPTY
            } else if (raw == 1L) {
                SINGLE_DELETED
            } else if (raw == 2L) {
                GROUP_DELETED
            } else if (raw == 3L) {
                GROUP_REP
            } else {
                null
            }
        }
    }
}
