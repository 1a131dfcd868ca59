/*
 * Producer function that looks up a MessagingService in the Koin scope of the given
 * ComponentCallbacks, applying the stored qualifier and parameters.
 */
package com.norlador.dmyst.fragments

import android.content.ComponentCallbacks
import com.norlador.dmyst.services.MessagingService
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class MessagingServiceLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> MessagingService {
    override fun invoke(): MessagingService {
        // The lookup is repeated on each invocation rather than cached.
        return callbacks.getKoinScope().get(MessagingService::class, qualifier, parameters)
    }
}
