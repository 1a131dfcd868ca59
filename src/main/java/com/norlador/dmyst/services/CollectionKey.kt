package com.norlador.dmyst.services

/**
 * key is the Firestore collection name; changing it orphans stored documents.
 */
enum class CollectionKey(val key: String) {
    SCRATCH_PAD("scratchPad"),
    GROUPS("groups"),
    BIN_GROUPS("binGroups"),
    TAGS("tags"),
    PUSH_GROUPS("pushGroups"),
    /**
     * The key is plural, unlike the enum name.
     */
    DEVICE("devices"),
    ITEMS("items"),
    BIN_ITEMS("binItems"),
    USERS("users"),
    FEEDBACK("feedback"),
    USER_STORAGE("userStorage"),
    ITEM_COUNTS("itemCounts"),
    QUICK("quick"),
}
