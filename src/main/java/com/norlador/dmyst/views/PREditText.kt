/*
 * Subclasses AppCompatEditText without adding behavior, keeping constructors usable from XML.
 */
package com.norlador.dmyst.views

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

class PREditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs)
