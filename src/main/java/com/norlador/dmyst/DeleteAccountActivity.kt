package com.norlador.dmyst

import com.google.firebase.auth.FirebaseAuth
import com.norlador.dmyst.services.FirestoreService
import com.norlador.dmyst.utils.PRAnalytics
import com.norlador.dmyst.utils.PREvent
import kotlinx.coroutines.tasks.await
import org.koin.android.ext.android.inject

/**
 * The logout sequence, with the user document and the sign-in account deleted before sign-out.
 */
class DeleteAccountActivity : LogoutActivity() {
    private val firestoreService by inject<FirestoreService>()

    override suspend fun beforeSignOut() {
        // Without a signed-in user nothing is logged or deleted.
        val user = FirebaseAuth.getInstance().currentUser ?: return
        PRAnalytics.log(PREvent.deleteAccount)
        // If this throws, the sign-in account is not deleted.
        firestoreService.deleteAccount(user.uid)
        user.delete().await()
    }
}
