/*
 * Emits the list currently held in the reference's element into the state flow.
 */
package com.norlador.dmyst.services

import com.norlador.dmyst.model.Item
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.MutableStateFlow

internal suspend fun emitRecentItems(
    flow: MutableStateFlow<List<Item>>,
    list: Ref.ObjectRef<List<Item>>
) = flow.emit(list.element)
