/*
 * Maps theme choices to the integers passed to AppCompatDelegate.setDefaultNightMode, and converts
 * stored integers back into a ThemeMode.
 */
package com.norlador.dmyst.services

enum class ThemeMode(val mode: Int) {
    SYSTEM_DEFAULT(-1),
    LIGHT(1),
    DARK(2);

    companion object {
        fun fromRaw(raw: Int): ThemeMode {
            return when (raw) {
                -1 -> SYSTEM_DEFAULT
                1 -> LIGHT
                2 -> DARK
                else -> SYSTEM_DEFAULT // Default to SYSTEM_DEFAULT for unknown values
            }
        }
    }
}
