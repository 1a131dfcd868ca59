/*
 * Acts as a producer function that fetches a ContentResolverService from the Koin scope tied to
 * the given ComponentCallbacks, using the stored qualifier and parameters.
 */
package com.norlador.dmyst.fragments

import android.content.ComponentCallbacks
import com.norlador.dmyst.services.ContentResolverService
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ContentResolverServiceLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ContentResolverService {
    override fun invoke(): ContentResolverService {
        // Each call runs a new scope lookup, so the result depends on that scope at call time.
        return callbacks.getKoinScope().get(ContentResolverService::class, qualifier, parameters)
    }
}
