/*
 * Extension helpers that hide and show the soft keyboard for activities, dialogs and fields,
 * validate hex colours, phone numbers and emails, read colours from theme attributes, open links
 * and pick a day or night theme. The functions are independent of each other; Utils.styleMenuItem
 * also uses getColorFromAttr.
 */
@file:JvmName("UtilsKt")

package com.norlador.dmyst.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.util.TypedValue
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.DialogFragment
import com.norlador.dmyst.R

/**
 * Hides the keyboard only while the input method is accepting text and some view has focus; with
 * no focused view nothing happens.
 */
fun Activity.dismissKeyboard() = with(getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager) {
    if (isAcceptingText) currentFocus?.run { hideSoftInputFromWindow(windowToken, 0) }
}

fun AppCompatDialog.dismissKeyboard() = with(context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager) {
    if (isAcceptingText) currentFocus?.run { hideSoftInputFromWindow(windowToken, 0) }
}

/**
 * Reads focus from the fragment's dialog, so it does nothing before the dialog exists;
 * requireContext throws if the fragment is not attached.
 */
fun DialogFragment.dismissKeyboard() {
    with(requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager) {
        if (isAcceptingText) dialog?.currentFocus?.run {
            hideSoftInputFromWindow(windowToken, 0)
        }
    }
}

/**
 * Hides through this field's window token, without checking focus or whether the keyboard is
 * showing.
 */
fun EditText.dismissKeyboard() {
    val imm =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun Context.showKeyboardFromDrawer(editText: EditText) {
    editText.requestFocus()
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
        // Forces the keyboard with a toggle after taking focus, so a keyboard that is already
        // shown may be hidden instead.
        toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }
}

fun Context.showKeyboard(editText: EditText) {
    editText.requestFocus()
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
        // An implicit request tied to the field that has just taken focus, which the system may
        // decline.
        showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }
}

fun String.isValidHex(): Boolean {
    // Accepts # followed by exactly 3 or 6 hex digits in either case: "#fff" and "#A1B2C3" pass,
    // "#abcd" and "fff" fail.
    val regex = "^#(?:[0-9a-fA-F]{3}){1,2}$"
    return Regex(pattern = regex).matches(this)
}

fun String.isValidPhoneNumber(): Boolean {
    // Any letter rejects the text, then anything under 7 characters (counted with separators) is
    // rejected, so "12-3456" passes the length test. Only its digits "123456" reach
    // isGlobalPhoneNumber.
    if (any { it.isLetter() }) {
        return false
    }

    if (length < 7) {
        return false
    }

    val digitsOnly = filter { it.isDigit() }

    return android.telephony.PhoneNumberUtils.isGlobalPhoneNumber(digitsOnly)
}

fun String.isValidEmail() =
    android.util.Patterns.EMAIL_ADDRESS.matcher(this).matches()

/**
 * Get color from attrs.
 */
@ColorInt
fun Context.getColorFromAttr(
    @AttrRes attrColor: Int,
    typedValue: TypedValue = TypedValue(),
    resolveRefs: Boolean = true,
): Int {
    // With resolveRefs true, references are followed to the final value, and for colour attributes
    // the data field holds the packed colour.
    theme.resolveAttribute(attrColor, typedValue, resolveRefs)
    return typedValue.data
}

// The same colour lookup in the call form getColorFromAttr(context, attr).
@ColorInt
fun getColorFromAttr(context: Context, @AttrRes attrColor: Int): Int = context.getColorFromAttr(attrColor)

/**
 * Open outside link in browser
 */
fun Activity.openLink(url: String): Unit = startActivity(
    Intent(Intent.ACTION_VIEW, Uri.parse(url).normalizeScheme())
)

fun Activity.styleTheme(lightStyle: Int, darkStyle: Int) {
    // Only the night bits of uiMode are compared, and any other value keeps the current theme.
    // setTheme must run before views are inflated to take effect.
    when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
        Configuration.UI_MODE_NIGHT_YES -> setTheme(darkStyle) // night mode
        Configuration.UI_MODE_NIGHT_NO -> setTheme(lightStyle) // day mode
        Configuration.UI_MODE_NIGHT_UNDEFINED -> setTheme(lightStyle) // not defined
        else -> {}
    }

    // When this configuration-dependent boolean resource is true, the activity is locked to
    // portrait.
    if (resources.getBoolean(R.bool.portrait_only)) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
