/*
 * A settings row with an icon, a title and a switch. The switch is exposed through toggle so
 * callers can attach their own handlers, and the set* methods choose the background for the row's
 * position in a group.
 */
package com.norlador.dmyst.views.settings

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.UiSettingsToggleRowBinding

class SettingsSingleLineToggleRow
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    private val binding: UiSettingsToggleRowBinding = UiSettingsToggleRowBinding.inflate(LayoutInflater.from(context), this)

    val toggle: SwitchCompat
        get() = binding.toggle

    // A null icon clears the image.
    fun setContent(icon: Drawable?, title: String, value: Boolean) {
        binding.imgIcon.setImageDrawable(icon)
        binding.txtTitle.text = title
        // Assigning isChecked notifies any change listener already attached to toggle when the
        // value actually changes, so a listener added before this call sees it as a user change.
        binding.toggle.isChecked = value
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
}
