package com.norlador.dmyst.dialogs

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import com.norlador.dmyst.R

/**
 * A full-screen dialog with no title bar that uses the CustomDialog theme unless another theme is
 * given.
 */
class ThemedDialog : Dialog {

    constructor(context: Context) : this(context, R.style.CustomDialog)

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {

        // The window feature has to be requested before any content is set, which is why it is
        // done in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener) {

        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window is stretched to fill its parent, and its background is made transparent so
        // the layout draws its own backdrop.
        super.onCreate(savedInstanceState)

        window?.run {

            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // Neither a back press nor a touch outside the dialog cancels it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Because the dialog is not cancelable, super ignores the back press; dismiss still closes
        // it, but the cancel listener is not called.
        dismiss()
    }

    fun adjustDialogHeight(newScreenHeight: Int) {
        var modifiedScreenHeight = newScreenHeight

        // Any height below 50, including zero and negative values, falls back to full height. For
        // example, 30 gives MATCH_PARENT and 800 gives 800 pixels.
        if (newScreenHeight < 50) {
            modifiedScreenHeight = WindowManager.LayoutParams.MATCH_PARENT
        }

        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, modifiedScreenHeight)
    }
}
