/*
 * Writes feedback to the FEEDBACK collection under its uid in a coroutine on the main dispatcher,
 * so sendFeedback returns before the write finishes and reports no outcome.
 */
package com.norlador.dmyst.services

import com.norlador.dmyst.model.Feedback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FeedbackService(private val firestoreService: FirestoreService) {
    private val scope = CoroutineScope(Job() + Dispatchers.Main)

    fun sendFeedback(feedback: Feedback) {
        scope.launch {
            firestoreService.add(CollectionKey.FEEDBACK, feedback.uid, feedback)
        }
    }
}
