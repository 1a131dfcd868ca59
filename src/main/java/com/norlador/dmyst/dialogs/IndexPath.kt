/*
 * A row index and section number, with a flag for section headers.
 */
package com.norlador.dmyst.dialogs

class IndexPath(
    val index: Int,
    val section: Int,
    val isSectionHeader: Boolean = false
)
