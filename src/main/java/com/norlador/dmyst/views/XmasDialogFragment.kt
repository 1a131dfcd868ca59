/*
 * Shows a full-screen dialog with no title and a fixed message from string resources, and closes
 * it from either of its two buttons. It takes no arguments and reports no result. The view binding
 * is created in onCreateView, the window is stretched in onStart, and the text and click handlers
 * are set in onViewCreated.
 */
package com.norlador.dmyst.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.DialogXmasBinding
import com.norlador.dmyst.utils.rs

class XmasDialogFragment : DialogFragment() {

    private var _binding: DialogXmasBinding? = null
    private val binding: DialogXmasBinding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes rather than recreating it.
        retainInstance = true
        setStyle(STYLE_NO_TITLE, R.style.Dialog_NoTitle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogXmasBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Called in onStart, once the dialog window exists, so the dialog fills the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Text is the xmas3 resource string obtained through rs, followed by a space and the two
        // escaped characters in the literal.
        binding.txtXmas3.text = "${R.string.xmas3.rs.string()} \uD83D\uDE0A"

        // Cancel and close do the same thing: each only dismisses the dialog.
        binding.btnCancel.setOnClickListener {
            dismiss()
        }

        binding.btnClose.setOnClickListener {
            dismiss()
        }
    }
}
