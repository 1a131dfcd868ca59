/*
 * Obtains the ItemsViewModel through Koin's ViewModel resolution. The instance is bound to the
 * ViewModelStore of whatever owner the producer returns, so repeated calls against the same store
 * give back the same instance. The extras and scope come from the fragment unless a producer
 * supplies extras.
 */
package com.norlador.dmyst.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.norlador.dmyst.viewModel.ItemsViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ItemsViewModelLookup(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> Any?,
    private val extrasProducer: (() -> Any?)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ItemsViewModel {
    override fun invoke(): ItemsViewModel {
        val viewModelStoreOwner = ownerProducer()

        // The owner must be a ViewModelStoreOwner; any other value, including null, makes this
        // cast throw.
        val storeOwner = (viewModelStoreOwner as ViewModelStoreOwner)
        val viewModelStore = storeOwner.viewModelStore
        // Extras from the producer take priority. When the producer is absent or returns null, the
        // fragment's default creation extras are used. A non-null value that is not CreationExtras
        // makes the cast throw.
        val extras = extrasProducer?.invoke() as CreationExtras?
            ?: fragment.defaultViewModelCreationExtras

        val koinScope = fragment.getKoinScope()
        // The key argument is passed as null; the qualifier and parameters come unchanged from the
        // constructor.
        return resolveViewModel(ItemsViewModel::class, viewModelStore, null, extras, qualifier, koinScope, parameters)
    }
}
