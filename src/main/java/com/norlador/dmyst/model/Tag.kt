/*
 * Holds a tag's owner, name and color. The three-argument constructor assigns a new id from
 * Utils.fireId and stamps created and updated through two separate timestamp calls.
 */
package com.norlador.dmyst.model

import com.norlador.dmyst.utils.Utils

class Tag {
    var uid: String = ""
        private set
    var owner: String = ""
    var name: String = ""
    var color: String = ""
    var created: Long = 0L
    var updated: Long = 0L

    constructor() {}

    constructor(owner: String, name: String, color: String) {
        this.uid = Utils.fireId()
        this.owner = owner
        this.name = name
        this.color = color
        this.created = Utils.timestamp()
        this.updated = Utils.timestamp()
    }
}
