/*
 * Extension functions that switch an AppCompatButton between two looks; each sets the text colour
 * from a theme attribute and swaps in a matching background drawable.
 */
@file:JvmName("ButtonExtKt")

package com.norlador.dmyst.utils

import android.content.Context
import androidx.appcompat.widget.AppCompatButton
import com.norlador.dmyst.R

fun AppCompatButton.styleForBranded(context: Context) {
    this.setTextColor(context.getColorFromAttr(R.attr.storageBtnColor))
    this.setBackgroundResource(R.drawable.bg_add_storage)
}

fun AppCompatButton.styleForDisabled(context: Context) {
    this.setTextColor(context.getColorFromAttr(R.attr.storageBtnDisabledColor))
    this.setBackgroundResource(R.drawable.bg_add_storage_disabled)
}
