/*
 * Title and description of a link preview; empty strings mark missing parts, which isEmpty and
 * isTitleOnly test.
 */
package com.norlador.dmyst.model

class LinkPreview(val title: String, val description: String) {

    companion object {
        fun empty() = LinkPreview("", "")
    }

    fun isEmpty(): Boolean {
        return title.isEmpty() && description.isEmpty()
    }

    fun isTitleOnly(): Boolean {
        return title.isNotEmpty() && description.isEmpty()
    }
}
