/*
 * Producer that fetches a SettingsService from the Koin scope belonging to the given
 * ComponentCallbacks, using the optional qualifier and parameters.
 */
package com.norlador.dmyst.fragments

import android.content.ComponentCallbacks
import com.norlador.dmyst.services.SettingsService
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class SettingsServiceLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> SettingsService {
    override fun invoke(): SettingsService {
        // Resolution happens on every invoke, so callers that need one instance must hold the
        // result themselves.
        return callbacks.getKoinScope().get(SettingsService::class, qualifier, parameters)
    }
}
