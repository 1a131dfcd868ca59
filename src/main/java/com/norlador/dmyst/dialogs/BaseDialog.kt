package com.norlador.dmyst.dialogs

import android.app.Dialog
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.FrameLayout.LayoutParams
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.DialogBaseBinding
import com.norlador.dmyst.services.RouterService
import com.norlador.dmyst.services.ToastService
import com.norlador.dmyst.utils.dismissKeyboard
import com.norlador.dmyst.utils.getColorFromAttr
import com.norlador.dmyst.utils.toPixel
import org.koin.android.ext.android.inject

/**
 * Full-screen dialog shell: a nav bar with title, back, cancel and left/right button rows above
 * the content that setupView returns.
 */
abstract class BaseDialog : DialogFragment() {

    val routerService: RouterService by inject()
    val toastService: ToastService by inject()

    /**
     * Set in onCreateView; the nav-button helpers read it, so they throw if called earlier.
     */
    lateinit var baseBinding: DialogBaseBinding

    private lateinit var rootView: ViewGroup

    /**
     * Window animation style, applied in onActivityCreated once the dialog window exists.
     */
    open val animation: Int = R.style.DialogAnimation

    /**
     * Colour attribute of the nav bar; 0 keeps the layout's colour.
     */
    open val barColorAttr: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A restored instance is dismissed at once instead of being rebuilt with its state lost.
        if (savedInstanceState != null) {
            closeDialog()
            return
        }
        // Not cancelable, so back presses and outside taps do nothing; the cancel button goes
        // through closeDialog.
        setCancelable(false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ThemedDialog(requireContext())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = animation
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A transparent FrameLayout wraps the content so the tablet margins below stay
        // see-through.
        rootView = FrameLayout(requireContext())
        rootView.setBackgroundResource(android.R.color.transparent)
        // Inflated without a parent; it gets rootParams when added to the frame below.
        baseBinding = DialogBaseBinding.inflate(layoutInflater, null, false)

        val rootParams = LayoutParams(MATCH_PARENT, MATCH_PARENT)

        // On tablets the dialog is inset with rounded corners
        if (routerService.isTablet()) {
            val margin = 40.toPixel()
            rootParams.setMargins(margin, margin, margin, margin)
            val drawable = GradientDrawable()
            // cornerRadius is in pixels and does not go through toPixel, unlike the margin.
            drawable.cornerRadius = 20f
            // clipToOutline makes the content clip to the drawable's rounded outline instead of
            // drawing over the corners.
            baseBinding.root.clipToOutline = true
            baseBinding.root.background = drawable
        }

        rootView.addView(baseBinding.root, rootParams)

        baseBinding.txtTitle.text = getHeaderTitle()
        if (barColorAttr != 0) {
            baseBinding.navBar.setBackgroundColor(requireContext().getColorFromAttr(barColorAttr))
        }
        baseBinding.btnCancel.setOnClickListener {
            closeDialog()
        }

        val contentParams = LayoutParams(MATCH_PARENT, MATCH_PARENT)
        // A null from setupView leaves the content frame empty.
        setupView()?.let { baseBinding.innerContainer.addView(it, contentParams) }

        if (getEnableToastRegister()) {
            // closeDialog and onDestroyView both unregister, so a normal close calls
            // unregisterParentView twice for the same root, registered or not.
            toastService.registerParentView(rootView)
        }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A dialog destroyed without closeDialog, e.g. with its activity, lets go of its root too.
        unregisterToastView()
    }

    fun addRightNavButton(text: String, colorAttr: Int): AppCompatButton {
        return addNavButton(baseBinding.llRightBtns, text, colorAttr)
    }

    fun addLeftNavButton(text: String, colorAttr: Int): AppCompatButton {
        return addNavButton(baseBinding.llLeftBtns, text, colorAttr)
    }

    fun addRightNavButton(icon: Drawable): ImageButton {
        val button = ImageButton(requireContext())
        button.setImageDrawable(icon)
        button.setBackgroundResource(android.R.color.transparent)
        // Icon buttons make the right row visible; text buttons added through addNavButton leave
        // visibility unchanged.
        baseBinding.llRightBtns.addView(button, LinearLayout.LayoutParams(44.toPixel(), 44.toPixel()))
        baseBinding.llRightBtns.visibility = View.VISIBLE
        return button
    }

    /**
     * A colorAttr of 0 gives the primary colour.
     */
    private fun addNavButton(row: LinearLayout, text: String, colorAttr: Int): AppCompatButton {
        val button = AppCompatButton(requireContext())
        button.text = text
        button.isAllCaps = false
        button.setBackgroundResource(android.R.color.transparent)
        button.setTextColor(requireContext().getColorFromAttr(if (colorAttr != 0) colorAttr else R.attr.primaryColor))
        row.addView(button, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
        return button
    }

    fun openDialog(override: FragmentManager? = null) {
        // An explicit manager takes precedence over the router's; with neither, nothing is shown.
        val fm = override ?: routerService.fragmentManager ?: return
        // The class name is the fragment tag, so every instance of one dialog type shares a tag.
        show(fm, this::class.java.name)
    }

    open fun closeDialog() {
        unregisterToastView()
        // The keyboard is dismissed before dismiss, while the dialog's views are still attached.
        this.dismissKeyboard()
        dismiss()
    }

    fun unregisterToastView() {
        // closeDialog can run from onCreate before onCreateView, when rootView is not yet set.
        if (::rootView.isInitialized) {
            toastService.unregisterParentView(rootView)
        }
    }

    /**
     * Whether toasts shown while the dialog is open attach to it instead of the screen below.
     */
    open fun getEnableToastRegister(): Boolean = false

    /**
     * Setup the rest of your contents here
     * Returns a composed view into the main content frame
     */
    abstract fun setupView(): ViewGroup?

    /**
     * Implement a header title here
     */
    abstract fun getHeaderTitle(): String
}
