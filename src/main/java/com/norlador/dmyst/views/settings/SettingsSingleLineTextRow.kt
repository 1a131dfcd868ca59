/*
 * A settings row showing an icon, title, value text, chevron and action button, whose layout is
 * inflated straight into the row. Callers fill it with setDisclosureContent or setContent, can
 * then recolour the icon and title with setTintColor, and pick one of four background shapes by
 * the row's position in a group.
 */
package com.norlador.dmyst.views.settings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.UiSettingsTextRowBinding
import com.norlador.dmyst.utils.getColorFromAttr

class SettingsSingleLineTextRow
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    // The two-argument inflate attaches the layout's views directly to this row, so binding.root
    // is the row itself and the set* background calls style this view.
    private val binding: UiSettingsTextRowBinding = UiSettingsTextRowBinding.inflate(LayoutInflater.from(context), this)

    val btnAction: AppCompatButton
        get() = binding.btnAction

    val imgChev: ImageView
        get() = binding.imgChev

    // Uses the view's own context for the drawable and the tint, and shows the chevron.
    fun setDisclosureContent(@DrawableRes icon: Int, title: String, value: String) {
        // The !! throws if the resource id cannot be loaded as a drawable.
        AppCompatResources.getDrawable(context, icon)!!.let { drawable ->
            val wrappedDrawable = DrawableCompat.wrap(drawable)
            // The tint comes from the theme attribute iconColor2.
            DrawableCompat.setTint(wrappedDrawable, context.getColorFromAttr(R.attr.iconColor2))
            binding.imgIcon.setImageDrawable(wrappedDrawable)
        }

        binding.txtTitle.text = title
        binding.txtValue.text = value
        binding.imgChev.visibility = VISIBLE
    }

    // Same as setDisclosureContent except that it hides the chevron and resolves the drawable and
    // the iconColor2 tint against the passed context.
    fun setContent(context: Context, @DrawableRes icon: Int, title: String, value: String) {
        AppCompatResources.getDrawable(context, icon)!!.let { drawable ->
            val wrappedDrawable = DrawableCompat.wrap(drawable)
            DrawableCompat.setTint(wrappedDrawable, context.getColorFromAttr(R.attr.iconColor2))
            binding.imgIcon.setImageDrawable(wrappedDrawable)
        }

        binding.txtTitle.text = title
        binding.txtValue.text = value
        binding.imgChev.visibility = GONE
    }

    // Replaces the icon with a newly tinted copy and leaves the value text and chevron untouched.
    // Calling either content setter afterwards resets the icon tint to iconColor2 but keeps this
    // title colour.
    fun setTintColor(context: Context, @DrawableRes icon: Int, @ColorInt iconColor: Int, @ColorInt titleColor: Int) {
        AppCompatResources.getDrawable(context, icon)!!.let { drawable ->
            val wrappedDrawable = DrawableCompat.wrap(drawable)
            DrawableCompat.setTint(wrappedDrawable, iconColor)
            binding.imgIcon.setImageDrawable(wrappedDrawable)
        }

        binding.txtTitle.setTextColor(titleColor)
    }

    fun setTop() {
        binding.root.setBackgroundResource(R.drawable.bg_setting_row_top)
    }

    fun setBottom() {
        binding.root.setBackgroundResource(R.drawable.bg_setting_row_bottom)
    }

    fun setMiddle() {
        binding.root.setBackgroundResource(R.drawable.bg_setting_row_middle)
    }

    fun setFull() {
        binding.root.setBackgroundResource(R.drawable.bg_setting_row_full)
    }
}
