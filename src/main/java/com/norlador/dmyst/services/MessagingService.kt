package com.norlador.dmyst.services

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * To communicate to other objects in the Hierarchy
 */
class MessagingService {

    /**
     * These have no replay, so an event sent while nothing is collecting is lost.
     */
    val drawerOpened = MutableSharedFlow<Boolean>()
    val splitViewChanged = MutableSharedFlow<Boolean>()
    val imagePasted = MutableSharedFlow<Boolean>()

}
