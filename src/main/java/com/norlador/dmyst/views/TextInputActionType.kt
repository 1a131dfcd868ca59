/*
 * Kinds of text input action: text, camera, gallery, file, tools.
 */
package com.norlador.dmyst.views

enum class TextInputActionType {
    TEXT, CAMERA, GALLERY, FILE, TOOLS
}
