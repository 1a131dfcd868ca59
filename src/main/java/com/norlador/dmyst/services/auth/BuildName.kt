package com.norlador.dmyst.services.auth

/**
 * "Given Family" when either part is known, else the display name; null when all are blank.
 */
fun buildName(givenName: String?, familyName: String?, displayName: String?): String? {
    // trim removes the space a blank part leaves behind: ("A", "") gives "A".
    val name = listOfNotNull(givenName, familyName).joinToString(" ").trim()
    return name.ifEmpty { displayName?.trim()?.ifEmpty { null } }
}
