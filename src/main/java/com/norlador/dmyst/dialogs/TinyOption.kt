/*
 * Lists the editing, heading, font, styling, alignment, list, image, save and word-count actions
 * that the dialogs offer. Each action has a fixed English label, and TinyOptionSection groups the
 * actions for display.
 */
package com.norlador.dmyst.dialogs

enum class TinyOption {
    SAVE,

    // Edit
    UNDO,
    REDO,
    CUT,
    COPY,
    PASTE,

    // Headers
    H1,
    H2,
    H3,
    H4,
    H5,
    H6,

    // Font
    FONTFAMILY,
    FONTSIZE,
    FORECOLOR,

    // Styling
    BOLD,
    ITALIC,
    UNDERLINE,
    STRIKETHROUGH,

    // Align
    ALIGNLEFT,
    ALIGNCENTER,
    ALIGNRIGHT,
    ALIGNJUSTIFY,
    INDENT,
    OUTDENT,

    // List
    BULLIST,
    NUMLIST,

    IMAGE,
    WORDCOUNT;

    /**
     * The labels are plain English strings, not string resources, so they are not localised.
     * Because the when has no else branch, adding a constant without a label stops compilation.
     */
    fun label(): String {
        return when (this) {
            UNDO -> "Undo"
            REDO -> "Redo"
            CUT -> "Cut"
            COPY -> "Copy"
            PASTE -> "Paste"
            BOLD -> "Bold"
            ITALIC -> "Italic"
            UNDERLINE -> "Underline"
            STRIKETHROUGH -> "Strikethrough"
            ALIGNLEFT -> "Text Align Left"
            ALIGNCENTER -> "Text Align Centre"
            ALIGNRIGHT -> "Text Align Right"
            ALIGNJUSTIFY -> "Text Align Justify"
            BULLIST -> "Bullet List"
            NUMLIST -> "Number List"
            IMAGE -> "Image"
            H1 -> "Heading 1"
            H2 -> "Heading 2"
            H3 -> "Heading 3"
            H4 -> "Heading 4"
            H5 -> "Heading 5"
            H6 -> "Heading 6"
            SAVE -> "Save"
            INDENT -> "Indent"
            OUTDENT -> "Outdent"
            FONTFAMILY -> "Font"
            FONTSIZE -> "Font Size"
            FORECOLOR -> "Font Color"
            WORDCOUNT -> "Word Count"
        }
    }
}
