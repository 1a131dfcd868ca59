/*
 * Groups TinyOption values into display sections, and items gives each section's options in order.
 */
package com.norlador.dmyst.dialogs

enum class TinyOptionSection {
    SAVE,
    HISTORY,
    FORMAT_STYLES,
    FONT,
    TEXT_STYLES,
    TEXT_ALIGN,
    LIST,
    IMAGE,
    WORDCOUNT;

    /**
     * The sections hold 1+5+6+3+4+6+2+1+1 = 29 options, which covers every TinyOption exactly
     * once. A new option appears nowhere until it is added to a list here.
     */
    fun items(): List<TinyOption> = when (this) {
        SAVE -> listOf(TinyOption.SAVE)
        HISTORY -> listOf(TinyOption.UNDO, TinyOption.REDO, TinyOption.CUT, TinyOption.COPY, TinyOption.PASTE)
        FORMAT_STYLES -> listOf(TinyOption.H1, TinyOption.H2, TinyOption.H3, TinyOption.H4, TinyOption.H5, TinyOption.H6)
        FONT -> listOf(TinyOption.FONTFAMILY, TinyOption.FONTSIZE, TinyOption.FORECOLOR)
        TEXT_STYLES -> listOf(TinyOption.BOLD, TinyOption.ITALIC, TinyOption.UNDERLINE, TinyOption.STRIKETHROUGH)
        TEXT_ALIGN -> listOf(TinyOption.ALIGNLEFT, TinyOption.ALIGNCENTER, TinyOption.ALIGNRIGHT, TinyOption.ALIGNJUSTIFY, TinyOption.INDENT, TinyOption.OUTDENT)
        LIST -> listOf(TinyOption.BULLIST, TinyOption.NUMLIST)
        IMAGE -> listOf(TinyOption.IMAGE)
        WORDCOUNT -> listOf(TinyOption.WORDCOUNT)
    }
}
