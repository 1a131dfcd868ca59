/*
 * Adds an in-memory Uri and Bitmap to an Item built from its owner, content and type.
 */
package com.norlador.dmyst.model

import android.graphics.Bitmap
import android.net.Uri

class DataItem : Item {
    var uri: Uri? = null
    var bitmap: Bitmap? = null

    constructor(owner: String, content: String, type: ItemType) : super(owner, content, type) {}
}
