/*
 * Looks up a StorageService in the Koin scope of the given ComponentCallbacks whenever invoked,
 * with the stored qualifier and parameters.
 */
package com.norlador.dmyst.fragments

import android.content.ComponentCallbacks
import com.norlador.dmyst.services.StorageService
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class StorageServiceLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> StorageService {
    override fun invoke(): StorageService {
        // The scope is queried afresh on each call; no result is stored.
        return callbacks.getKoinScope().get(StorageService::class, qualifier, parameters)
    }
}
