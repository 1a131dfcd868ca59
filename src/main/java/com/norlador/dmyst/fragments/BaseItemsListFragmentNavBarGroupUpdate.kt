/*
 * Suspending action that stores the given group as selected through the fragment's global data
 * service.
 */
package com.norlador.dmyst.fragments

import com.norlador.dmyst.model.Group

internal class BaseItemsListFragmentNavBarGroupUpdate(
    private val fragment: BaseItemsListFragment<*>,
    private val group: Group
) {
    suspend operator fun invoke() {
        fragment.globalDataService.updateSelectedGroup(group)
    }
}
