/*
 * A named group owned by a user, with created and updated stamps. The two-argument constructor
 * generates an id, the three-argument one takes a given id, and both stamp created and updated
 * now. The empty constructor leaves uid blank, which isEmpty reports.
 */
package com.norlador.dmyst.model

import com.norlador.dmyst.R
import com.norlador.dmyst.utils.Utils
import com.norlador.dmyst.utils.getRs
import com.google.firebase.firestore.Exclude

class Group {
    var uid: String = ""; private set
    var owner: String = ""
    var name: String = ""
    var created: Long = 0
    var updated: Long = 0

    companion object {
        private const val ALL_GROUP_ID = "ZavSUMxnQXxkegLKuUsaZ"

        /**
         * Builds a Group with the fixed ALL_GROUP_ID, no owner and the localized all-items name.
         */
        fun allGroup() = Group(ALL_GROUP_ID, "", getRs(R.string.menu_all_items).string())
    }

    constructor() {}

    constructor(owner: String, name: String) {
        this.uid = Utils.fireId()
        this.owner = owner
        this.name = name
        this.created = Utils.timestamp()
        this.updated = Utils.timestamp()
    }

    constructor(uid: String, owner: String, name: String) {
        this.uid = uid
        this.owner = owner
        this.name = name
        this.created = Utils.timestamp()
        this.updated = Utils.timestamp()
    }

    @Exclude
    fun isEmpty(): Boolean {
        return uid.isEmpty()
    }
}
