/*
 * A dialog lists one ToolsView row per PRTool value, in enum declaration order. When a row is
 * tapped, the dialog closes and reports that row's tool to its listener.
 */
package com.norlador.dmyst.views

import android.view.View
import android.view.ViewGroup

import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.DialogToolsBinding
import com.norlador.dmyst.dialogs.BaseDialog
import com.norlador.dmyst.utils.WeakRefDelegate
import com.norlador.dmyst.utils.rs

class ToolsDialogFragment : BaseDialog() {
    private lateinit var binding: DialogToolsBinding

    var listener by WeakRefDelegate<ToolsDialogFragmentListener>(null)

    override fun getHeaderTitle(): String {
        return R.string.toolbox_toolbox.rs.string()
    }

    override fun setupView(): ViewGroup? {
        // binding is lateinit and set only here, so reading it before setupView runs throws.
        binding = DialogToolsBinding.inflate(requireActivity().layoutInflater, null, false)
        PRTool.values().forEach {
            val newView = ToolsView(requireContext()).apply {
                setTool(it)
                setOnClickListener(::onClick)
            }
            binding.llContent.addView(newView)
        }
        return binding.root
    }

    /**
     * Only ToolsView clicks do anything. The dialog closes first, and the listener then receives
     * the row's tool.
     */
    private fun onClick(v: View) {
        if (v is ToolsView) {
            closeDialog()
            listener?.onToolSelected(v.value)
        }
    }
}
