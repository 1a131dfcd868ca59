/*
 * A frame layout that inflates a group label and lets callers set its text.
 */
package com.norlador.dmyst.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.norlador.dmyst.databinding.UiGroupTagBinding

class GroupTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): FrameLayout(context, attrs) {
    private val binding = UiGroupTagBinding.inflate(LayoutInflater.from(context), this)

    fun setText(text: String) {
        binding.txtGroupLabel.setText(text)
    }
}
