package com.norlador.dmyst.keyboard

/**
 * Tags of the keyboard's keys: NONE marks a key that types its label.
 */
enum class Keys {
    NONE, SHIFT, BACKSPACE, SYMBOLS, CLIPS, ENTER;

    companion object {
        private val letters = listOf("qwertyuiop", "asdfghjkl", "zxcvbnm")

        // Symbol row 2 has no shift key, so it holds one key more than the letters.
        private val symbols = listOf("1234567890", "-/:;()\$&@\"", "#%+=*?!'")

        /**
         * Labels of key row 0, 1 or 2, one string per key.
         */
        fun row(index: Int, isSymbols: Boolean): List<String> {
            // An index outside 0 to 2 throws IndexOutOfBoundsException.
            val row = if (isSymbols) symbols[index] else letters[index]
            // One label per character, so every key here types a single character.
            return row.map { it.toString() }
        }
    }
}
