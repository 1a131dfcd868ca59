/*
 * Text transformations offered to the user, each enum entry pairing a display label with one rule
 * applied by transform. transform dispatches on the entry: simple cases call standard library
 * string functions directly, and the word-based cases go through private helpers that split on
 * single spaces or commas and rejoin the pieces. UPSIDE_DOWN reverses the text and then swaps each
 * character through flipTable. The helpers share no state, so every call depends only on its
 * input.
 */
package com.norlador.dmyst.dialogs

import com.norlador.dmyst.R
import com.norlador.dmyst.utils.getRs
import java.net.URLEncoder

/**
 * Each label is resolved once, when the enum class is first initialized, not on every use.
 */
enum class PRTextTransform(val readableText: String) {
    UPPER(getRs(R.string.transform_upper_case).string()),
    LOWER(getRs(R.string.transform_lower_case).string()),
    WORD(getRs(R.string.transform_word_case).string()),
    WORD_NO_SPACE(getRs(R.string.transform_word_case).string()),
    REVERSE_CHAR(getRs(R.string.transform_reverse_char).string()),
    REVERSE_WORD(getRs(R.string.transform_reverse_words).string()),
    REVERSE_WORD_CAPS(getRs(R.string.transform_reverse_words_case).string()),
    SPACE_CLAPS(getRs(R.string.transform_space_claps).string()),
    HASHTAGS(getRs(R.string.transform_hashtag).string()),
    HASHTAGS_CAP(getRs(R.string.transform_hashtag_case).string()),
    UPSIDE_DOWN(getRs(R.string.transform_upside_down).string()),
    TRIM(getRs(R.string.transform_trim).string()),
    URL_ENCODE(getRs(R.string.transform_url_encode).string()),
    COMMAS_TO_DASH(getRs(R.string.transform_comma_dash).string()),
    COMMAS_TO_BULLET(getRs(R.string.transform_comma_bullet).string()),
    REMOVE_NUMBERS(getRs(R.string.transform_remove_numbers).string()),
    ;

    fun transform(text: String): String {
        return when (this) {
            // Uses the device locale, so casing of some letters can differ between locales.
            UPPER -> text.uppercase(java.util.Locale.getDefault())
            LOWER -> text.lowercase(java.util.Locale.getDefault())
            WORD -> wordCase(text)
            WORD_NO_SPACE -> wordCase(text, false)
            REVERSE_CHAR -> text.reversed()
            REVERSE_WORD -> wordsReverse(text, false)
            REVERSE_WORD_CAPS -> wordsReverse(text, true)
            // Replaces every single space, so "a b" gives "a👏b", and two spaces give two claps.
            SPACE_CLAPS -> text.replace(" ", "👏")
            HASHTAGS -> wordPrefix(text, "#")
            HASHTAGS_CAP -> wordCase(text, true, "#")
            UPSIDE_DOWN -> {
                // The table is rebuilt on every call, and the lookup is per Char, so a key longer
                // than one Char can never match.
                val map = flipTable()
                var out = ""
                // characters without a flipped form are dropped
                text.toCharArray().reversed().forEach { char: Char ->
                    map[char.toString()]?.let {
                        out += it
                    }
                }
                out
            }
            TRIM -> text.trim()
            // Form-style encoding, so a space becomes "+", not "%20".
            URL_ENCODE -> URLEncoder.encode(text, "UTF-8")
            COMMAS_TO_DASH -> commaToBullet(text, "-")
            COMMAS_TO_BULLET -> commaToBullet(text, "•")
            // The Java regex \d matches ASCII digits only by default.
            REMOVE_NUMBERS -> text.replace(Regex("\\d"), "")
        }
    }

    /**
     * "a, b,c" with "-" gives "- a\n- b\n- c". Empty text still yields "- ", and a trailing comma
     * adds a final "- " line.
     */
    private fun commaToBullet(text: String, bullet: String): String {
        var out = ""
        val array = text.split(",")
        array.forEachIndexed { i, it ->
            out += bullet + " " + it.trim()

            if (i < array.size - 1) {
                out += "\n"
            }
        }
        return out
    }

    private fun wordPrefix(text: String, prefixChar: String = ""): String {
        var out = ""
        // Consecutive spaces produce empty pieces, so "a  b" with "#" gives "#a # #b".
        val array = text.split(" ")
        array.forEachIndexed { i, it ->
            out += "${prefixChar}${it}"

            if (i < array.size - 1) {
                out += " "
            }
        }
        return out
    }

    /**
     * capitalize changes only the first character, so "hello wORLD" gives "Hello WORLD". With
     * space false it gives "HelloWORLD". With prefix "#" it gives "#Hello #WORLD", which is how
     * HASHTAGS_CAP differs from HASHTAGS.
     */
    private fun wordCase(text: String, space: Boolean = true, prefixChar: String = ""): String {
        var out = ""
        val array = text.split(" ")
        array.forEachIndexed { i, it ->
            out += prefixChar + it.capitalize()

            if (i < array.size - 1 && space) {
                out += " "
            }
        }
        return out
    }

    /**
     * Reverses word order, not letters. "one two three" gives "three two one", or "Three Two One"
     * when cap is true.
     */
    private fun wordsReverse(text: String, cap: Boolean): String {
        var out = ""
        val array = text.split(" ").reversed()
        array.forEachIndexed { i, it ->

            if (cap) {
                out += it.capitalize()
            } else {
                out += it
            }

            if (i < array.size - 1) {
                out += " "
            }
        }
        return out
    }

    /**
     * Covers lowercase and uppercase Latin letters, the space, some punctuation, and the digits.
     * Characters without a key are dropped by UPSIDE_DOWN.
     */
    fun flipTable(): Map<String, String> {
        return mapOf(
            "a" to "\u0250",
            "b" to "\u0071",
            "c" to "\u0254",
            "d" to "\u0070",
            "e" to "\u01DD",
            "f" to "\u025F",
            "g" to "\u0183",
            "h" to "\u0265",
            "i" to "\u0131",
            "j" to "\u027E",
            "k" to "\u029E",
            "l" to "\u05DF",
            "m" to "\u026F",
            "n" to "\u0075",
            "o" to "\u006f",
            "p" to "\u0064",
            "q" to "\u0062",
            "r" to "\u0279",
            "s" to "\u0073",
            "t" to "\u0287",
            "u" to "\u006E",
            "v" to "\u028C",
            "w" to "\u028D",
            "x" to "\u0078",
            "y" to "\u028E",
            "z" to "\u007A",
            //special chars
            " " to " ",
            //uppercase
            "A" to "\u2200",
            "B" to "\uD801\uDC12",
            "C" to "\u0186",
            "D" to "\u25D6",
            "E" to "\u018E",
            "F" to "\u2132",
            "G" to "\u2141",
            "H" to "\u0048",
            "I" to "\u0049",
            "J" to "\u017F",
            "K" to "\u22CA",
            "L" to "\u02E5",
            "M" to "W",
            "N" to "N",
            "O" to "O",
            "P" to "\u0500",
            "Q" to "\u038C",
            "R" to "\u1D1A",
            "S" to "S",
            "T" to "⊥",
            "U" to "\u2229",
            "V" to "\u039B",
            "W" to "M",
            "X" to "X",
            "Y" to "\u2144",
            "Z" to "Z",
            //special chars
            "&" to "\u214B",
            "." to "\u02D9",
            "," to "'",
            "[" to "]",
            "]" to "[",
            "(" to ")",
            ")" to "(",
            "{" to "}",
            "}" to "{",
            "?" to "\u00BF",
            "!" to "\u00A1",
            "'" to ",",
            "\"" to "\u201E",
            "<" to ">",
            ">" to "<",
            "_" to "\u203E",
            "\\" to "\u002F",
            ";" to "\u061B",
            "`" to ",",
            "\u203F" to "\u2040",
            "\u2045" to "\u2046",
            "\u2234" to "\u2235",
            //numbers
            "0" to "0",
            "1" to "\u0196",
            "2" to "\u1105",
            "3" to "\u0190",
            "4" to "\u3123",
            "5" to "\u03DB",
            "6" to "9",
            "7" to "\u3125",
            "8" to "8",
            "9" to "6",
        )
    }
}
