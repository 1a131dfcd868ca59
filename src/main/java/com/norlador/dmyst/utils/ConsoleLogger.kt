package com.norlador.dmyst.utils

class ConsoleLogger {
    companion object {
        /**
         * Prefixes the message with a symbol, used only by fatal here.
         */
        private fun format(symbol: String, message: String): String {
            return "$symbol $message"
        }

        // Output is disabled in this build
        private fun printDebug(symbol: String, message: String) {
        }

        // Log a debug message
        fun debug(message: String) {
            // Debug and info both go through printDebug and differ only in the symbol, so both
            // print nothing while printDebug is empty.
            printDebug("\uD83D\uDC1E", message)
        }

        // Log an info message
        fun info(message: String) {
            printDebug("\uD83D\uDD37\uFE0F", message)
        }

        // Log an event
        fun eventLog(message: String, e: Exception?) {
        }

        /**
         * Does nothing, so passing an exception here records nothing.
         */
        fun error(message: String, e: Exception? = null) {
        }

        /**
         * Always throws, so code after a call is unreachable and the compiler treats it as such.
         */
        fun fatal(message: String): Nothing {
            val messageFmt = format("\u2620\uFE0F", message)
            throw Exception(messageFmt)
        }
    }
}
