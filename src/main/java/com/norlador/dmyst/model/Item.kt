/*
 * Stored record for one piece of content (text, link, file, rich text or image), with an owner, a
 * creation time and optional bin, size and pin data. moveToOwner keeps the first owner in ogOwner,
 * and prefixFilePath prefers it, so a moved item still resolves to that first owner. The companion
 * helpers copy an item for the bin, adding a BinInfo, or for restore, leaving it out.
 */
package com.norlador.dmyst.model

import com.norlador.dmyst.utils.Utils
import com.google.firebase.firestore.Exclude

open class Item() {
    var uid: String = ""; private set
    var owner: String = ""
    var type: ItemType = ItemType.TEXT
    var content: String = ""
    var created: Long = 0L
    var localDeleted: Boolean? = null
    var localDeletedTimestamp: Long? = null
    var binInfo: BinInfo? = null; private set
    var fileSize: Long? = null
    var ogOwner: String? = null; private set
    var pinned: Boolean? = null

    companion object {
        const val PREMIUM_HEADER_ID = "dmystHeader"

        /**
         * The fixed PREMIUM_HEADER_ID uid sets this entry apart from generated ids; created stays
         * 0.
         */
        fun createPremium(): Item {
            return Item(uid = PREMIUM_HEADER_ID, owner = "", content = "", type = ItemType.TEXT)
        }

        /**
         * The copy keeps uid, owner, content, type and created, fixes ogOwner to the current
         * prefixFilePath, and gets a new BinInfo holding only the delete state and the current
         * time; size, pin and local-delete fields are not carried over.
         */
        fun duplicateForBin(item: Item, deleteState: ItemDeleteState): Item {
            return Item(item.uid, item.owner, item.prefixFilePath, item.content, item.type, item.created, deleteState)
        }

        /**
         * A null newOwner keeps the current owner, and the copy has no BinInfo. Note that type
         * comes before content here, unlike in duplicateForBin, to match the six-argument
         * constructor.
         */
        fun duplicateForRestore(item: Item, newOwner: String?): Item {
            val safeOwner = newOwner ?: item.owner
            return Item(item.uid, safeOwner, item.prefixFilePath, item.type, item.content, item.created)
        }
    }

    @get:Exclude
    val prefixFilePath: String get() {
        return if (ogOwner != null) {
            ogOwner!!
        } else {
            owner
        }
    }

    @Exclude
    fun websiteLink(): String? {
        if (type != ItemType.LINK) { return null }

        return if (content.lowercase().startsWith("http://") || content.lowercase().startsWith("https://")) {
            content
        } else {
            "http://$content"
        }
    }

    @Exclude
    fun isVideo(): Boolean {
        // The match is case-sensitive, so a name ending in .MP4 does not count as video.
        return content.endsWith(".mp4") || content.endsWith(".mov")
    }

    @Exclude
    fun moveToOwner(owner: String) {
        val prevOwner = this.owner
        this.owner = owner

        if (this.ogOwner == null) {
            this.ogOwner = prevOwner
        }
    }

    /**
     * Builds an item around a BinInfo with a fresh id and time, leaving type TEXT and content
     * empty.
     */
    constructor(binInfo: BinInfo) : this() {
        this.uid = Utils.fireId()
        this.created = Utils.timestamp()
        this.binInfo = binInfo
    }

    constructor(
            uid: String,
            owner: String,
            ogOwner: String,
            content: String,
            type: ItemType,
            created: Long,
            deleteState: ItemDeleteState
    ) : this() {
        this.uid = uid
        this.owner = owner
        this.type = type
        this.content = content
        this.created = created
        this.ogOwner = ogOwner
        this.binInfo = BinInfo(deleteState.raw, null, null, null)
    }

    constructor(uid: String, owner: String, ogOwner: String, type: ItemType, content: String, created: Long) : this() {
        this.uid = uid
        this.owner = owner
        this.ogOwner = ogOwner
        this.content = content
        this.type = type
        this.created = created
    }

    constructor(owner: String, content: String, type: ItemType) : this() {
        this.uid = Utils.fireId()
        this.owner = owner
        this.content = content
        this.type = type
        this.created = Utils.timestamp()
    }

    constructor(uid: String, owner: String, content: String, type: ItemType) : this() {
        this.uid = uid
        this.owner = owner
        this.content = content
        this.type = type
    }
}
