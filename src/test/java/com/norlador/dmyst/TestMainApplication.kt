package com.norlador.dmyst

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.FileProvider
import org.koin.core.context.stopKoin

/**
 * Robolectric uses this in place of MainApplication (the Test prefix): every test gets a fresh
 * app, so what outlives one in static state (Koin, FileProvider's roots, the activities that a
 * theme change would recreate) is dropped first.
 */
class TestMainApplication : MainApplication() {
    override fun onCreate() {
        // Runs before super.onCreate, so the app starts Koin with no context left from an earlier
        // test.
        stopKoin()
        clearStatic(FileProvider::class.java, "sCache")
        clearStatic(AppCompatDelegate::class.java, "sActivityDelegates")
        super.onCreate()
    }

    private fun clearStatic(type: Class<*>, field: String) {
        // Reads a private static field of a library class. A renamed field throws here; a value
        // that is neither a map nor a collection is left as it is.
        when (val value = type.getDeclaredField(field).apply { isAccessible = true }.get(null)) {
            is MutableMap<*, *> -> value.clear()
            is MutableCollection<*> -> value.clear()
        }
    }
}
