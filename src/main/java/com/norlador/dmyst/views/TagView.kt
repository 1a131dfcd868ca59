/*
 * Shows a text label on a rounded background, with the text and background colors passed to setup.
 * Each call builds a new background drawable.
 */
package com.norlador.dmyst.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.norlador.dmyst.databinding.UiTagViewBinding
import com.norlador.dmyst.utils.toPixelF

class TagView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val binding = UiTagViewBinding.inflate(LayoutInflater.from(context), this)

    fun setup(text: String, textColor: Int, bgColor: Int) {
        binding.txtGroupLabel.text = text
        binding.txtGroupLabel.setTextColor(textColor)

        val rounded = GradientDrawable()
        rounded.setColor(bgColor)
        // Converts 16 into pixels through toPixelF to use as the corner radius.
        rounded.cornerRadius = 16.toPixelF()

        binding.llRoot.background = rounded
    }
}
