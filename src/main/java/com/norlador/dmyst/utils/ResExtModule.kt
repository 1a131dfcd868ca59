/*
 * Wraps one resource id and resolves it against MainApplication's application context as a colour,
 * dimension, integer, string or drawable. Each call looks the value up again, and nothing is
 * cached.
 */
package com.norlador.dmyst.utils

import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import com.norlador.dmyst.MainApplication

class ResExtModule(val res: Int) {
    fun color(): Int {
        return MainApplication.appContext.getColor(res)
    }

    fun dimen(): Float {
        return MainApplication.appContext.resources.getDimension(res)
    }

    /**
     * Truncates toward zero, e.g. a dimension of 12.7 px gives 12.
     */
    fun dimenInt(): Int {
        return MainApplication.appContext.resources.getDimension(res).toInt()
    }

    /**
     * Returns the screen density and never reads res, so every id gives the same result.
     */
    fun dimenRaw(): Float {
        return MainApplication.appContext.resources.displayMetrics.density
    }

    fun int(): Int {
        return MainApplication.appContext.resources.getInteger(res)
    }

    fun long(): Long {
        return MainApplication.appContext.resources.getInteger(res).toLong()
    }

    fun string(): String {
        return MainApplication.appContext.resources.getString(res)
    }

    /**
     * The !! throws if ResourcesCompat returns null for this id.
     */
    fun drawable(): Drawable {
        return ResourcesCompat.getDrawable(
            MainApplication.appContext.resources,
            res,
            MainApplication.appContext.theme
        )!!
    }

    /**
     * Replaces numbered placeholders one by one, e.g. "{0} of {1}" with args "3", "5" gives "3 of
     * 5"; a placeholder with no matching argument stays as written.
     */
    fun stringFormat(vararg args: String): String {
        // replaces {0}, {1}, ... with the matching argument
        var string = string()
        args.forEachIndexed { num, value ->
            string = string.replace("{$num}", value)
        }
        return string
    }
}
