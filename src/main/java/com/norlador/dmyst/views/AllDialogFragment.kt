/*
 * Shows a dismissible dialog with a banner, a tag label and two buttons that both close it.
 */
package com.norlador.dmyst.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.DialogAllBinding
import com.norlador.dmyst.dialogs.BaseContainedDialog
import com.norlador.dmyst.utils.getColorFromAttr
import com.norlador.dmyst.utils.getRs

class AllDialogFragment: BaseContainedDialog() {
    /**
     * Holds the binding only between onCreateView and onDestroyView. The binding getter throws
     * outside that window, and clearing it lets the views be released while the fragment instance
     * lives on.
     */
    private var _binding: DialogAllBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogAllBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On tablets the layout's default banner is replaced with the tablet image.
        if (routerService.isTablet()) binding.imgBanner.setImageResource(R.mipmap.all_ipad)

        binding.tagView.setup(
            getRs(R.string.all_4).string(),
            getColorFromAttr(requireContext(), R.attr.newTagTextColor),
            getColorFromAttr(requireContext(), R.attr.newTagBgColor)
        )

        binding.btnCancel.setOnClickListener {
            dismiss()
        }
        binding.btnClose.setOnClickListener {
            dismiss()
        }
    }
}
