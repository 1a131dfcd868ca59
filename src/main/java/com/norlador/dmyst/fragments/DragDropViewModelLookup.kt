/*
 * Fetches a DragDropViewModel as an ordinary Koin instance from the callbacks' scope.
 */
package com.norlador.dmyst.fragments

import android.content.ComponentCallbacks
import com.norlador.dmyst.viewModel.DragDropViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class DragDropViewModelLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> DragDropViewModel {
    override fun invoke(): DragDropViewModel {
        // Unlike ItemsViewModelLookup, no ViewModelStore is involved; the instance comes straight
        // from the scope each call.
        return callbacks.getKoinScope().get(DragDropViewModel::class, qualifier, parameters)
    }
}
