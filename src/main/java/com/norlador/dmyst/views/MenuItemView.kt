/*
 * A menu row that is configured once through setup with an id, icon, text and styling, and reports
 * taps to its listener by that id.
 */
package com.norlador.dmyst.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.RowMenuItem2Binding
import com.norlador.dmyst.utils.WeakRefDelegate
import com.norlador.dmyst.utils.getColorFromAttr
import com.norlador.dmyst.utils.toPixel

class MenuItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): ConstraintLayout(context, attrs) {

    interface ActionListener {
        fun onMenuItemClicked(uid: String)
    }

    private val binding = RowMenuItem2Binding.inflate(LayoutInflater.from(context), this)
    private lateinit var uid: String
    var listener: ActionListener? by WeakRefDelegate(null)

    /**
     * textColor and iconTint are theme attribute ids resolved through getColorFromAttr. A null
     * textColor keeps the layout's default colour, and a missing icon drawable leaves the image
     * empty.
     */
    fun setup(uid: String, icon: Int, text: String, indent: Boolean, textColor: Int? = null, iconTint: Int = R.attr.iconColor2) {
        this.uid = uid
        // The click handler is attached only here, after uid is set, so onClick never reads the
        // lateinit uid before it has a value.
        binding.btnMenuItem.setOnClickListener(::onClick)
        val drawable = AppCompatResources.getDrawable(context, icon)?.apply {
            setTint(getColorFromAttr(context, iconTint))
        }
        binding.imgIcon.setImageDrawable(drawable)
        binding.txtTitle.setText(text)
        if (textColor != null) {
            binding.txtTitle.setTextColor(getColorFromAttr(context, textColor))
        }
        // Indented rows start the icon at 32 instead of 20, both passed through toPixel.
        if (indent) {
            binding.imgIcon.layoutParams = (binding.imgIcon.layoutParams as LayoutParams).apply {
                marginStart = 32.toPixel()
            }
        }
        else {
            binding.imgIcon.layoutParams = (binding.imgIcon.layoutParams as LayoutParams).apply {
                marginStart = 20.toPixel()
            }
        }
    }

    private fun onClick(v: View) {
        listener?.onMenuItemClicked(uid)
    }
}
