/*
 * Open base fragment that inflates the nav bar layout and exposes its binding to subclasses.
 */
package com.norlador.dmyst.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.norlador.dmyst.databinding.FragBaseNavBarBinding

@Suppress("RedundantVisibilityModifier")
public open class BaseNavBarFragment : Fragment() {

    private var _baseBinding: FragBaseNavBarBinding? = null
    /**
     * Throws if read before onCreateView has run.
     */
    val baseBinding: FragBaseNavBarBinding
        get() = _baseBinding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragBaseNavBarBinding.inflate(inflater, container, false).let {
        // Kept so baseBinding works after inflation; attachToRoot is false because the fragment
        // manager adds the returned view itself.
        _baseBinding = it
        it.root
    }

}
