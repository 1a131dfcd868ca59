/*
 * Shows a bar with select-all and done buttons and forwards each tap to the matching
 * ActionListener method. The listener is stored through WeakRefDelegate, and when it reads as
 * null, a tap does nothing.
 */
package com.norlador.dmyst.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.norlador.dmyst.databinding.SelectionNavBarBinding
import com.norlador.dmyst.utils.WeakRefDelegate

class SelectionNavBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    private val binding = SelectionNavBarBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Read again on every click, so swapping it takes effect on the next tap.
     */
    var listener by WeakRefDelegate<ActionListener>(null)

    init {
        binding.btnSelectAll.setOnClickListener(this::onSelectAllClicked)
        binding.btnDone.setOnClickListener(this::onDoneClicked)
    }

    private fun onSelectAllClicked(view: View) {
        listener?.onSelectAllClicked()
    }

    private fun onDoneClicked(view: View) {
        listener?.onDoneClicked()
    }

    interface ActionListener {
        fun onSelectAllClicked()
        fun onDoneClicked()
    }
}
