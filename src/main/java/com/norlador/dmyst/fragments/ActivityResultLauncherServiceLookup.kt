/*
 * Resolves an ActivityResultLauncherService from the Koin scope of the given ComponentCallbacks
 * each time it is invoked, so it can act as a lazy producer function.
 */
package com.norlador.dmyst.fragments

import android.content.ComponentCallbacks
import com.norlador.dmyst.services.ActivityResultLauncherService
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ActivityResultLauncherServiceLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ActivityResultLauncherService {
    override fun invoke(): ActivityResultLauncherService {
        // The scope is looked up again on every call; nothing is cached between invocations.
        return callbacks.getKoinScope().get(ActivityResultLauncherService::class, qualifier, parameters)
    }
}
