/*
 * A single toolbar button that shows the icon for one SelectionToolbarType. The icon is tinted
 * with the primary color when enabled and with the disabled color otherwise. Clicks reach the
 * listener only while the button is enabled. setup must be called before isItemEnabled is
 * assigned.
 */
package com.norlador.dmyst.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.UiSelectionToolbarItemBinding
import com.norlador.dmyst.utils.WeakRefDelegate
import com.norlador.dmyst.utils.getColorFromAttr

class SelectionToolbarItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    interface ActionListener {
        fun onSelectionToolbarItemClicked(type: SelectionToolbarType)
    }

    private val binding = UiSelectionToolbarItemBinding.inflate(LayoutInflater.from(context), this)

    var listener: ActionListener? by WeakRefDelegate(null)
    /**
     * Assigned only in setup; any read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var type: SelectionToolbarType

    /**
     * Each change reloads the icon and tints it enabled or disabled; a disabled tool ignores
     * clicks.
     */
    var isItemEnabled: Boolean = true
        set(value) {
            field = value
            // The drawable is reloaded from the resource on every change instead of re-tinting the
            // current one.
            val imgId = type.image()

            // If getDrawable returns null, the tint is skipped and the button shows no image.
            val drawable = ResourcesCompat.getDrawable(context.resources, imgId, null)
            if (value) {
                drawable?.setTint(context.getColorFromAttr(R.attr.primaryColor))
            } else {
                drawable?.setTint(context.getColorFromAttr(R.attr.iconDisabledColor))
            }
            binding.imgBtn.setImageDrawable(drawable)
        }

    init {
        gravity = Gravity.CENTER
        binding.imgBtn.setOnClickListener {
            handleAction()
        }
    }

    private fun handleAction() {
        if (!isItemEnabled) return
        listener?.onSelectionToolbarItemClicked(type)
    }

    fun setup(type: SelectionToolbarType) {
        this.type = type

        // Sets the enabled look at the start; the default of true for isItemEnabled never runs its
        // setter.
        val drawable = ResourcesCompat.getDrawable(context.resources, type.image(), null)
        drawable?.setTint(context.getColorFromAttr(R.attr.primaryColor))

        binding.imgBtn.setImageDrawable(drawable)
    }

}
