/*
 * A toolbar that switches between an info row and a recover/delete action row according to
 * selectionMode, forwards button taps to its listener, and sizes a bottom spacer from the
 * navigation bar inset.
 */
package com.norlador.dmyst.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.norlador.dmyst.databinding.UiBinToolbarBinding
import com.norlador.dmyst.utils.WeakRefDelegate

class BinToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): ConstraintLayout(context, attrs) {
    private val binding = UiBinToolbarBinding.inflate(LayoutInflater.from(context), this)

    interface ActionListener {
        fun onDeleteClicked()
        fun onRecoverClicked()
        fun onDeleteAllClicked()
    }

    /**
     * true shows the action row and hides the info row; false does the reverse.
     */
    var selectionMode: Boolean = false
        set(value) {
            field = value
            binding.cstInfo.visibility = if (value) GONE else VISIBLE
            binding.cstAction.visibility = if (value) VISIBLE else GONE
        }
    var listener: ActionListener? by WeakRefDelegate(null)

    init {
        binding.btnRecover.setOnClickListener {
            listener?.onRecoverClicked()
        }
        binding.btnDelete.setOnClickListener {
            listener?.onDeleteClicked()
        }
        // The spacer's height follows the navigation bar's bottom inset, and the spacer is hidden
        // whenever the on-screen keyboard is visible. The insets are returned unchanged, so they
        // are not consumed here.
        ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
            val inset = insets.getInsets(WindowInsetsCompat.Type.navigationBars())

            binding.bottomInsetView.layoutParams = binding.bottomInsetView.layoutParams.apply {
                height = inset.bottom
            }
            binding.bottomInsetView.visibility = if (inset.bottom > 0) VISIBLE else GONE


            binding.bottomInsetView.visibility = if (insets.isVisible(WindowInsetsCompat.Type.ime())) GONE else VISIBLE

            insets
        }
    }

    fun updateItemCount(count: Int) {
        binding.txtItemCount.setText("$count items")
    }
}
