/*
 * Gives each cell kind a fixed integer. fromRaw turns such an integer back into its kind and
 * returns null for anything outside 0 to 7; for example, 3 gives Link and 8 gives null.
 */
package com.norlador.dmyst.fragments.comps

enum class ItemListType(val raw: Int) {
    None(0),
    Premium(1),
    Text(2),
    Link(3),
    Image(4),
    File(5),
    Video(6),
    GroupRep(7);

    companion object {
        fun fromRaw(raw: Int): ItemListType? {
            return when (raw) {
                0 -> None
                1 -> Premium
                2 -> Text
                3 -> Link
                4 -> Image
                5 -> File
                6 -> Video
                7 -> GroupRep
                else -> null
            }
        }
    }
}
