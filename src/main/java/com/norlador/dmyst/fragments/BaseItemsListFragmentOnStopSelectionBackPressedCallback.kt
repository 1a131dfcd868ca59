/*
 * Back-press handler created disabled; once enabled, back presses call the fragment's
 * onDoneClicked instead.
 */
package com.norlador.dmyst.fragments

import androidx.activity.OnBackPressedCallback

class BaseItemsListFragmentOnStopSelectionBackPressedCallback(
    private val fragment: BaseItemsListFragment<*>
) : OnBackPressedCallback(false) {
    override fun handleOnBackPressed() {
        fragment.onDoneClicked()
    }
}
