/*
 * Two commit actions stored as raw Longs; fromRaw maps 0 and 1 back and returns null for null or
 * any other value.
 */
package com.norlador.dmyst.model

enum class ItemCommitState(val raw: Long) {
    DELETE(0),
    RECOVER(1);

    companion object {
        fun fromRaw(raw: Long?): ItemCommitState? {
            return if (raw == 0L) {
                DELETE
            } else if (raw == 1L) {
                RECOVER
            } else {
                null
            }
        }
    }
}
