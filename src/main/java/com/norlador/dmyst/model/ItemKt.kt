/*
 * Display helpers for Item: text() gives a localized type label and image() a drawable id for its
 * icon. Files ending in .mp4 or .mov get the video label and icon, and text and rich text items
 * pick their icon from what the content looks like.
 */
package com.norlador.dmyst.model

import com.norlador.dmyst.R
import com.norlador.dmyst.utils.getRs
import com.norlador.dmyst.utils.isValidEmail
import com.norlador.dmyst.utils.isValidHex
import com.norlador.dmyst.utils.isValidPhoneNumber
import com.google.firebase.firestore.Exclude

@Exclude
fun Item.text(): String {
    return when (this.type) {
        ItemType.TEXT -> getRs(R.string.item_type_text).string()
        // Rich text has no label and gives an empty string.
        ItemType.RICHTEXT -> ""
        ItemType.LINK -> getRs(R.string.item_type_link).string()
        ItemType.IMAGE -> getRs(R.string.item_type_image).string()
        ItemType.FILE -> if (isVideo()) getRs(R.string.item_type_video).string() else getRs(R.string.item_type_file).string()
    }
}

@Exclude
fun Item.image(): Int {
    return when (this.type) {
        ItemType.TEXT -> handleTextIcon(this)
        ItemType.RICHTEXT -> handleTextIcon(this)
        ItemType.LINK -> R.drawable.link
        ItemType.IMAGE -> R.drawable.photo
        ItemType.FILE -> if (isVideo()) R.drawable.play_rec else R.drawable.doc
    }
}

/**
 * The checks run in order and the first match wins, so content that passes both the hex and the
 * phone check gets the colour icon; content that matches none gets the plain text icon.
 */
private fun handleTextIcon(item: Item) = when {
    item.content.isValidHex() -> R.drawable.ic_fluent_color_24_filled
    item.content.isValidPhoneNumber() -> R.drawable.ic_fluent_call_24_regular
    item.content.isValidEmail() -> R.drawable.ic_fluent_mail_24_regular
    else -> R.drawable.textformat_alt
}
