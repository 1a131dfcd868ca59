/*
 * Stateless UI and text helpers: time in whole seconds and its formatting, random ids, a greeting
 * chosen by the hour, a loose URL test, screen-height sizing, a short delayed post, a themed
 * dialog builder, MIME lookup by extension and menu item tinting. timestamp and datePretty pair up
 * because datePretty multiplies the seconds back by 1000.
 */
package com.norlador.dmyst.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.text.SpannableString
import android.text.format.DateFormat
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.MenuItem
import android.webkit.MimeTypeMap
import androidx.core.graphics.drawable.DrawableCompat
import com.norlador.dmyst.R
import java.io.File
import java.util.Calendar

object Utils {

    fun timestamp(): Long {
        // Integer division drops the milliseconds, so 12345678 ms becomes 12345 s.
        return System.currentTimeMillis() / 1000
    }

    /**
     * Generates a random alphanumeric id, 20 chars by default
     */
    fun fireId(length: Int = 20): String {
        val allowedChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890"
        // Each character is drawn on its own from the 62 allowed ones, so ids are not guaranteed
        // unique. A length of 0 or less gives an empty string because the range is empty.
        return (1..length)
            .map { allowedChars.random() }
            .joinToString("")
    }

    fun nowGreetings(): String {
        val rightNow = Calendar.getInstance()
        val currentHour = rightNow.get(Calendar.HOUR_OF_DAY)

        // Afternoon is the default, so hours 0–11 give morning, 12–18 afternoon and 19–23 evening;
        // at 18:30 the hour is 18, which is still afternoon.
        var greetings = getRs(R.string.menu_panel_good_afternoon).string()

        if (currentHour < 12) {
            greetings = getRs(R.string.menu_panel_good_morning).string()
        } else if (currentHour > 18) {
            // We count 12 (PM) as afternoon
            greetings = getRs(R.string.menu_panel_good_evening).string()
        }

        return greetings
    }

    fun datePretty(time: Long): String {
        val calendar: Calendar = Calendar.getInstance()
        // Input is in seconds, as from timestamp, so it is scaled to milliseconds. The output uses
        // the device time zone: the day without padding, the short month, the year, then 12-hour
        // time with an AM/PM marker.
        calendar.setTimeInMillis(time * 1000)

        return DateFormat.format("d MMM, yyyy h:mm a", calendar.timeInMillis).toString()
    }

    fun isValidUrl(url: String): Boolean {
        val lowercaseUrl = url.lowercase()
        if (
            !(lowercaseUrl.startsWith("http:") ||
                    lowercaseUrl.startsWith("https:") ||
                    lowercaseUrl.startsWith("www."))
        ) {
            // Other text with a space or newline is rejected.
            if (lowercaseUrl.contains(" ") || lowercaseUrl.contains("\n")) {
                return false
            }

            val urlList = listOf("com", "int", "net", "org", "edu", "gov", "ca", "uk", "nl", "au")
            // Such text passes only if some piece between dots or slashes equals a listed ending:
            // "example.com/page" passes through "com", "example.co" fails, and plain "com" passes.
            val split = lowercaseUrl.split(".", "/")
            for (part in urlList) {
                for (partItem in split) {
                    if (partItem == part) return true
                }
            }
            return false
        }

        return true
    }

    /**
     * Takes a fraction of the display height in pixels, truncated, so 2000 px with the default 0.8
     * gives 1600.
     */
    fun modalHeight(activity: Activity, percentage: Double = 0.8): Int {
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val height = displayMetrics.heightPixels
        return (height * percentage).toInt()
    }

    fun screenHeight(activity: Activity): Int {
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    fun delayAction(r: () -> Unit) {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one, such as the main thread; the action runs 150 ms later.
        Handler().postDelayed({
            r.invoke()
        }, 150)
    }

    fun alertDialogBuilder(
        context: Context,
        title: String,
        message: String? = null
    ): AlertDialog.Builder {
        // Returns the builder without showing it, so callers can add buttons. The message is set
        // only when it is non-null, and cancelable lets back dismiss the dialog.
        val builder: AlertDialog.Builder = AlertDialog.Builder(context, R.style.AlertDialogCustom)
        builder.setTitle(title)
        message?.let { builder.setMessage(it) }
        builder.setCancelable(true)
        return builder
    }

    fun mimeType(path: String): String {
        // The path becomes an encoded file URI before the extension is taken, and the extension is
        // lowercased, so "PHOTO.JPG" resolves like "photo.jpg".
        val fileExtension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(path)).toString())

        // A missing or unknown extension gives the generic binary type.
        return fileExtension?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it.lowercase()) }
            ?: "application/octet-stream"
    }

    fun styleMenuItem(
        context: Context,
        item: MenuItem
    ) {
        // The title is replaced by a spannable copy, coloured over its full length with the
        // theme's textColor attribute.
        val s = SpannableString(item.title)
        s.setSpan(
            ForegroundColorSpan(
                context.getColorFromAttr(R.attr.textColor)
            ),
            0,
            s.length,
            0
        )
        item.title = s

        val icon = item.icon
        // Items without an icon keep only the title change. Otherwise the icon is wrapped, the
        // tint is set on the wrapper and the wrapper is put back on the item.
        if (icon != null) {
            val wrapDrawable = DrawableCompat.wrap(icon)
            DrawableCompat.setTint(
                wrapDrawable,
                context.getColorFromAttr(R.attr.iconColor)
            )
            item.icon = wrapDrawable
        }
    }
}
