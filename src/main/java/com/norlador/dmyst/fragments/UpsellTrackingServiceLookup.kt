/*
 * Producer function resolving an UpsellTrackingService from the Koin scope of the given
 * ComponentCallbacks, forwarding the optional qualifier and parameters.
 */
package com.norlador.dmyst.fragments

import android.content.ComponentCallbacks
import com.norlador.dmyst.services.UpsellTrackingService
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class UpsellTrackingServiceLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> UpsellTrackingService {
    override fun invoke(): UpsellTrackingService {
        // Each invocation performs a new lookup, so nothing is held between calls.
        return callbacks.getKoinScope().get(UpsellTrackingService::class, qualifier, parameters)
    }
}
