/*
 * Renders one toast's message and, only for DELETE toasts, an action area whose click is recorded
 * and forwarded to an optional listener. setup fills the views from a ToastSetup and keeps it for
 * later reading; once the action is tapped, didInvokeAction stays true for the rest of this view's
 * life. The content animation hooks do nothing.
 */
package com.norlador.dmyst.views.toast

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.norlador.dmyst.databinding.UiToastViewBinding
import com.norlador.dmyst.model.ToastSetup
import com.norlador.dmyst.model.ToastType
import com.norlador.dmyst.utils.WeakRefDelegate
import com.google.android.material.snackbar.ContentViewCallback

class ToastView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), ContentViewCallback
{
    private val binding = UiToastViewBinding.inflate(LayoutInflater.from(context), this)

    interface ActionListener {
        fun onToastActionClicked()
    }

    var listener: ActionListener? by WeakRefDelegate(null)

    var didInvokeAction: Boolean = false
        private set

    var toastSetup: ToastSetup? = null
        private set

    init {
        clipToPadding = false

        binding.cstAction.setOnClickListener {
            // Set before notifying the listener, so the flag is already true when the callback
            // reads it.
            didInvokeAction = true
            listener?.onToastActionClicked()
        }
    }

    fun setup(toastSetup: ToastSetup) {
        this.toastSetup = toastSetup
        binding.txtMessage.text = toastSetup.text
        binding.cstAction.isVisible = toastSetup.type == ToastType.DELETE
    }

    override fun animateContentIn(delay: Int, duration: Int) { /* nop */ }
    override fun animateContentOut(delay: Int, duration: Int) { /* nop */ }
}
