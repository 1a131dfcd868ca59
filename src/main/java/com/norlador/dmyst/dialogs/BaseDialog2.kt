/*
 * Gives subclasses a full-screen dialog that cannot be cancelled, with their content placed inside
 * a shared base layout. onCreateView wraps that layout in a transparent FrameLayout and puts the
 * view from setupView into its inner container. The injected router service decides whether tablet
 * styling applies and supplies the default FragmentManager for openDialog. The toast service holds
 * the root view from onCreateView until closeDialog or onDestroyView releases it. A dialog
 * restored from saved state dismisses itself instead of rebuilding, and closeDialog is the shared
 * exit: release toasts, hide the keyboard, then dismiss.
 */
package com.norlador.dmyst.dialogs

import android.app.Dialog
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.FrameLayout.LayoutParams
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.DialogBase2Binding
import com.norlador.dmyst.services.RouterService
import com.norlador.dmyst.services.ToastService
import com.norlador.dmyst.utils.ConsoleLogger
import com.norlador.dmyst.utils.dismissKeyboard
import com.norlador.dmyst.utils.toPixel
import org.koin.android.ext.android.inject

abstract class BaseDialog2 : DialogFragment() {

    val routerService: RouterService by inject()
    val toastService: ToastService by inject()

    lateinit var baseBinding: DialogBase2Binding

    private lateinit var rootView: ViewGroup

    open val showNavBar : Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A restored fragment (non-null state) closes straight away instead of showing stale
        // content. The early return skips the handler post and setCancelable; closeDialog copes
        // because rootView is not yet initialized.
        if (savedInstanceState != null) {
            closeDialog()
            return
        }

        // Empty handler post to work around a DialogFragment leak
        val handler = Handler()
        handler.post {
            ConsoleLogger.info("[DialogFragment] Empty Handler to resolve DialogFragment leak: onCreate")
        }
        // Back presses and outside taps do nothing, so the cancel button, or a subclass calling
        // closeDialog, is the way out.
        setCancelable(false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ThemedDialog (requireContext())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog?.window
        val wlp = window?.attributes

        // The window attributes object is changed in place; if there is no dialog or window, no
        // animation is set.
        wlp?.windowAnimations = R.style.DialogAnimation
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The extra FrameLayout gives the base layout a parent that can apply margins, and its
        // transparent background shows through the tablet inset.
        rootView = FrameLayout(requireContext())
        rootView.setBackgroundResource(android.R.color.transparent)
        baseBinding = DialogBase2Binding.inflate(layoutInflater, null, false)

        val rootParams = LayoutParams(MATCH_PARENT, MATCH_PARENT)

        // On tablets the dialog is inset with rounded corners
        if (routerService.isTablet()) {
            val margin = 40.toPixel()
            rootParams.setMargins(margin, margin, margin, margin)
            val drawable = GradientDrawable()
            // The corner radius is in pixels; clipToOutline together with this drawable background
            // clips the dialog's children to the rounded shape.
            drawable.cornerRadius = 20f
            baseBinding.root.clipToOutline = true
            baseBinding.root.background = drawable
        }

        rootView.addView(baseBinding.root, rootParams)

        baseBinding.btnCancel.setOnClickListener {
            closeDialog()
        }

        val contentParams = LayoutParams(MATCH_PARENT, MATCH_PARENT)
        // setupView runs only after baseBinding is inflated, so subclasses may use it there; the
        // returned view fills the inner container.
        val view = setupView()
        baseBinding.innerContainer.addView(view, contentParams)

        // Toasts are attached to this dialog's root while it is open; closeDialog or
        // onDestroyView unregisters the same view.
        toastService.registerParentView(rootView)

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A dialog destroyed without closeDialog, e.g. with its activity, lets go of its root too.
        if (::rootView.isInitialized) {
            toastService.unregisterParentView(rootView)
        }
    }

    /**
     * A FragmentManager passed in takes priority over the router's. If neither is available the
     * dialog is silently not shown. The class name is used as the tag.
     */
    fun openDialog(override: FragmentManager? = null) {
        if(override != null) {
            show(override, this::class.java.name)
        }
        else {
            val fm = routerService.fragmentManager
            if(fm != null)
                show(fm, this::class.java.name)
        }
    }

    /**
     * The isInitialized check lets this run from onCreate, before any view exists, without
     * touching the toast service.
     */
    open fun closeDialog() {
        if (::rootView.isInitialized) {
            toastService.unregisterParentView(rootView)
        }
        this.dismissKeyboard()
        dismiss()
    }

    /**
     * Setup the rest of your contents here
     * Returns a composed view into the main content frame
     */
    abstract fun setupView() : ViewGroup

    /**
     * Implement a header title here
     */
    abstract fun getHeaderTitle(): String
}
