/*
 * Emits whether the given Firestore document snapshot exists into the shared flow.
 */
package com.norlador.dmyst.services

import com.google.firebase.firestore.DocumentSnapshot
import kotlinx.coroutines.flow.MutableSharedFlow

internal suspend fun emitUserExists(
    flow: MutableSharedFlow<Boolean>,
    snapshot: DocumentSnapshot
) = flow.emit(snapshot.exists())
