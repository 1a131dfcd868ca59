/*
 * Copies an item's content and type, stamped with the time the Quick is built rather than the
 * item's created time.
 */
package com.norlador.dmyst.model

import com.norlador.dmyst.utils.Utils

class Quick() {
    var content: String = ""
    var type: ItemType = ItemType.TEXT
    var timestamp: Long = 0L

    constructor(item: Item) : this() {
        content = item.content
        type = item.type
        timestamp = Utils.timestamp()

    }
}
