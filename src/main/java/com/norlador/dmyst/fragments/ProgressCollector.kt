/*
 * On each progress value, rechecks the fragment's upload state; the Float itself goes unread.
 */
package com.norlador.dmyst.fragments

import kotlinx.coroutines.flow.FlowCollector

private class ProgressCollector(
    private val fragment: ItemsFragment
) : FlowCollector<Float> {
    override suspend fun emit(value: Float) = fragment.verifyUploadState()
}
