/*
 * A single row shows one PRTool's title, subtitle, tinted icon and premium badge. setTool fills
 * the row and records the tool in value, which the tool dialog reads on click.
 */
package com.norlador.dmyst.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat

import com.norlador.dmyst.databinding.ToolViewBinding
import com.norlador.dmyst.utils.toPixelF

class ToolsView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private val binding = ToolViewBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Only setTool assigns this; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var value: PRTool

    constructor(context: Context) : this(context, null)

    fun setTool(tool: PRTool) {
        this.value = tool

        binding.txtLabel.setText(tool.title())
        binding.txtSubLabel.setText(tool.subtitle())
        // The !! throws if the icon resource yields no drawable. Wrapping it with DrawableCompat
        // lets the tint apply on older API levels.
        var drawable = context.getDrawable(tool.icon())!!
        drawable = DrawableCompat.wrap(drawable)
        DrawableCompat.setTint(drawable, context.getColor(tool.tint()))
        binding.imgIcon.setImageDrawable(drawable)

        // The background uses the same tint color as the icon at alpha 50 out of 255, about 20%
        // opacity, with corners of 8 converted to pixels by toPixelF.
        val bg = GradientDrawable().apply {
            setColor(context.getColor(tool.tint()))
            cornerRadius = 8.toPixelF()
            alpha = 50
        }
        binding.imgWrap.background = bg

        // The premium badge shows unless hidePremium returns true.
        binding.txtPremium.visibility = if (tool.hidePremium()) View.GONE else View.VISIBLE
    }
}
