/*
 * Item kinds, each constant annotated with a lowercase Firestore property name.
 */
package com.norlador.dmyst.model

import com.google.firebase.firestore.PropertyName

enum class ItemType {
    @PropertyName("text")
    TEXT,

    @PropertyName("link")
    LINK,

    @PropertyName("file")
    FILE,

    @PropertyName("richtext")
    RICHTEXT,

    @PropertyName("image")
    IMAGE,
}
