package com.norlador.dmyst.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.fragment.app.DialogFragment
import com.norlador.dmyst.services.RouterService
import org.koin.android.ext.android.inject

/**
 * Centred card dialog; subclasses inflate their own content in onCreateView.
 */
abstract class BaseContainedDialog : DialogFragment() {

    val routerService: RouterService by inject()

    override fun onStart() {
        super.onStart()
        // The layout draws its own card, so the window itself stays transparent.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun openDialog() {
        // Without a fragment manager from the router the dialog is not shown and nothing reports
        // it.
        val fm = routerService.fragmentManager ?: return
        // The class name serves as the fragment tag.
        show(fm, this::class.java.name)
    }

    open fun closeDialog() {
        dismiss()
    }
}
