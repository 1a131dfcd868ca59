/*
 * Shows one of three layouts for a shared item. Text and links use the text layout, images use the
 * image layout with the item's uri, and files use the file layout with the name split from its
 * extension. setup sets all three visibilities before filling only the chosen layout, so a second
 * call with another type switches layouts.
 */
package com.norlador.dmyst.share

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.norlador.dmyst.databinding.UiSharePreviewBinding
import com.norlador.dmyst.model.DataItem
import com.norlador.dmyst.model.ItemType

/**
 * Preview of the item being shared: its text, its image, or its file name and extension.
 */
class SharePreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * The two-argument inflate attaches the layout's views straight into this ConstraintLayout.
     */
    private val binding = UiSharePreviewBinding.inflate(LayoutInflater.from(context), this)

    fun setup(item: DataItem) {
        binding.llText.isVisible = item.type == ItemType.TEXT || item.type == ItemType.LINK
        binding.llImage.isVisible = item.type == ItemType.IMAGE
        binding.llFile.isVisible = item.type == ItemType.FILE
        when (item.type) {
            ItemType.IMAGE -> binding.imgView.setImageURI(item.uri)
            ItemType.FILE -> {
                // Example: "lease.final.pdf" shows the name "lease.final" and the extension "PDF";
                // a name with no dot shows in full with an empty extension.
                binding.txtFileName.text = item.content.substringBeforeLast('.')
                binding.txtExt.text = item.content.substringAfterLast('.', "").uppercase()
            }
            else -> binding.txtContent.text = item.content
        }
    }
}
