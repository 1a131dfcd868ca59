/*
 * Producer that always returns the fragment it was built with, fitting the ownerProducer slot of
 * ItemsViewModelLookup.
 */
package com.norlador.dmyst.fragments

import androidx.fragment.app.Fragment

class FragmentOwnerProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
