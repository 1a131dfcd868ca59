/*
 * Draws a label whose tinted background and text colour come either from explicit values or from a
 * Tag.
 */
package com.norlador.dmyst.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.norlador.dmyst.databinding.ViewBadgeBinding
import com.norlador.dmyst.model.Tag

class BadgeView(context: Context): ConstraintLayout(context) {
    private val inflater = LayoutInflater.from(context)
    private val binding = ViewBadgeBinding.inflate(inflater, this, true)

    lateinit var tagObj: Tag

    fun setAsBadgeView(text: String, bgColor: Int, textColor: Int) {
        binding.txtLabel.text = text
        (binding.root.background.mutate() as GradientDrawable).setColor(bgColor)
        binding.root.background.alpha = 35
        binding.txtLabel.setTextColor(textColor)
    }

    fun setTag(tag: Tag) {
        tagObj = tag
        binding.txtLabel.text = tag.name
        (binding.root.background.mutate() as GradientDrawable).setColor(Color.parseColor(tag.color))
        binding.root.background.alpha = 25
        binding.txtLabel.setTextColor(Color.parseColor(tag.color))
    }
}
