/*
 * Wraps a Koin lookup of RouterService as a function object: invoking it resolves the service from
 * the scope of the stored ComponentCallbacks using the given qualifier and parameters, with no
 * caching.
 */
package com.norlador.dmyst.fragments

import android.content.ComponentCallbacks

import com.norlador.dmyst.services.RouterService

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class BaseItemsListFragmentInjectRouterService(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> RouterService {
    override fun invoke(): RouterService {
        return callbacks.getKoinScope()
            .get(RouterService::class, qualifier, parameters)
    }
}
