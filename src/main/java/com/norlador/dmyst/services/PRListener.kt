/*
 * Declares six fixed constants, GROUP through ITEM_COUNT, each usable as a distinct key.
 */
package com.norlador.dmyst.services

enum class PRListener {
    GROUP,
    ITEM,
    USER,
    USER_STORAGE,
    PUSH_GROUPS,
    ITEM_COUNT
}
