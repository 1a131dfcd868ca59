/*
 * Returns a ToastService from the Koin scope of the held component whenever invoked; qualifier and
 * parameters are optional and passed straight to the scope's get call without being checked.
 */
package com.norlador.dmyst.fragments

import android.content.ComponentCallbacks

import com.norlador.dmyst.services.ToastService

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class BaseItemsListFragmentInjectToastService(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ToastService {
    override fun invoke(): ToastService {
        return callbacks.getKoinScope()
            .get(ToastService::class, qualifier, parameters)
    }
}
