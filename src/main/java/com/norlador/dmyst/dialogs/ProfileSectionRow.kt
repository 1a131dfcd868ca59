package com.norlador.dmyst.dialogs

/**
 * raw is the uid given to a profile row, naming the user field it edits.
 */
enum class ProfileSectionRow(val raw: Int) {
    NAME(0),
    GENDER(1),
    BIRTHDATE(2);

    companion object {
        /**
         * Returns null for a raw value that no row uses.
         */
        fun fromRaw(raw: Int): ProfileSectionRow? {
            return values().find { it.raw == raw }
        }
    }
}
