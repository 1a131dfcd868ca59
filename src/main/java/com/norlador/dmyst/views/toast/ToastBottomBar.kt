/*
 * Shows a ToastView inside a Material transient bottom bar, passing it as both the content and the
 * animation callback, and clears the bar's background, padding and margins.
 */
package com.norlador.dmyst.views.toast

import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.google.android.material.snackbar.BaseTransientBottomBar

class ToastBottomBar(
    parent: ViewGroup,
    val content: ToastView
) : BaseTransientBottomBar<ToastBottomBar>(parent, content, content)
{
    init {
        view.setBackgroundColor(
            ContextCompat.getColor(view.context, android.R.color.transparent)
        )

        view.setPadding(0, 0, 0, 0)

        // Keep the bar flush with the parent instead of the default inset margins
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(0, 0, 0, 0)
            view.layoutParams = params
            view.requestLayout()

            // Returning the insets unconsumed lets them keep propagating, while the margins are
            // reset on every inset dispatch.
            insets
        }
    }
}
