/*
 * Collects a feedback message, with optional email and name, and sends it along with the signed-in
 * user's id and premium state. setupView wires the submit button and styles the nav bar. onSend
 * checks the input, locks the button into a thank-you state, passes a Feedback to FeedbackService
 * and closes the dialog after two seconds. The services are injected through Koin.
 */
package com.norlador.dmyst.dialogs

import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.DrawerFeedbackBinding
import com.norlador.dmyst.model.Feedback
import com.norlador.dmyst.services.FeedbackService
import com.norlador.dmyst.services.PurchaseService
import com.norlador.dmyst.services.auth.AuthService
import com.norlador.dmyst.utils.getColorFromAttr
import com.norlador.dmyst.utils.rs
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class FeedbackDialog: BaseDialog() {

    private val feedbackService: FeedbackService by inject();
    private val authService: AuthService by inject();
    private val purchaseService: PurchaseService by inject();

    private lateinit var binding: DrawerFeedbackBinding

    override fun getHeaderTitle(): String {
        return ""
    }

    override fun setupView(): ViewGroup {
        binding = DrawerFeedbackBinding.inflate(requireActivity().layoutInflater)

        binding.btnSubmit.setOnClickListener {
            onSend()
        }

        baseBinding.navBar.setBackgroundColor(requireActivity().getColorFromAttr(R.attr.itemListBgColor))
        baseBinding.navSep.visibility = ViewGroup.GONE

        binding.txtTitle.text = "🛠️ ${R.string.feedback_help_us.rs.string()}"

        return binding.root
    }

    private fun onSend() {
        val email =  binding.txtEmail.text.toString()
        val fullName = binding.txtFullName.text.toString()
        val message = binding.txtMessage.text.toString()

        // With no signed-in id, or an empty message, the method returns silently and shows no
        // error; empty email or name are accepted.
        val firebaseId = authService.firebaseUserId ?: return

        if (message.isEmpty()) return

        // Removing the listener and clickability keeps a second tap from sending a duplicate.
        binding.btnSubmit.isClickable = false
        binding.btnSubmit.setOnClickListener(null)
        binding.progressBar.visibility = ViewGroup.VISIBLE
        binding.btnSubmit.text = R.string.feedback_thank_you.rs.string()
        binding.btnSubmit.setTextColor(requireActivity().getColor(android.R.color.white))
        binding.btnSubmit.setBackgroundResource(R.drawable.bg_rounded_feedback_submit__done_4)

        // The premium state is read once, at send time.
        val feedback = Feedback(email, fullName, message, firebaseId, purchaseService.isPremium().value)
        feedbackService.sendFeedback(feedback)

        // The dialog does not wait for sendFeedback to finish; it closes after a fixed 2000 ms,
        // unless its lifecycle ends first and cancels the coroutine.
        lifecycleScope.launch {
            delay(2000)
            closeDialog()
        }
    }
}
