/*
 * Shows a screen whose continue button opens the app's store listing, and hides the main
 * activity's app bar once the activity exists.
 */
package com.norlador.dmyst.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.norlador.dmyst.MainActivity
import com.norlador.dmyst.databinding.FragForceUpdateBinding
import com.norlador.dmyst.utils.openLink

class ForceUpdateFragment : Fragment() {
    companion object {
        fun newInstance() = ForceUpdateFragment()
    }

    private var _binding: FragForceUpdateBinding? = null
    /**
     * Non-null access to the binding; throws if used before onCreateView has set it.
     */
    private val binding get() = _binding!!


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragForceUpdateBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Wiring happens here, after onCreateView, so the binding is already set; the as? cast below
     * means a host other than MainActivity just skips hiding the app bar.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.btnContinue.setOnClickListener {
            // Opens the app's store listing page through the openLink extension.
            this.requireActivity().openLink("https://play.google.com/store/apps/details?id=com.norlador.dmyst")

        }

        (requireActivity() as? MainActivity)?.hideAppBarLayout()
    }

}
