/*
 * Shows a placeholder layout inside this ConstraintLayout, and setText writes a title and a
 * subtitle into its two text views in one call.
 */
package com.norlador.dmyst.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.norlador.dmyst.databinding.NyanPlaceholderBinding

class NyanPlaceholder @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    private val binding = NyanPlaceholderBinding.inflate(LayoutInflater.from(context), this)

    fun setText(title: String, subTitle: String) {
        binding.txtPlaceholder.text = title
        binding.subTxtPlaceholder.text = subTitle
    }
}
