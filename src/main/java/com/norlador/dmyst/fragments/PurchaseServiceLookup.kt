/*
 * Looks up a PurchaseService in the Koin scope of the given ComponentCallbacks each time it is
 * invoked, passing along the stored qualifier and parameters.
 */
package com.norlador.dmyst.fragments

import android.content.ComponentCallbacks
import com.norlador.dmyst.services.PurchaseService
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PurchaseServiceLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> PurchaseService {
    override fun invoke(): PurchaseService {
        // No instance is kept here; every call queries the scope again.
        return callbacks.getKoinScope().get(PurchaseService::class, qualifier, parameters)
    }
}
