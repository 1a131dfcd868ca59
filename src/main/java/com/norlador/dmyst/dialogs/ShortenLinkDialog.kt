/*
 * Shows a dialog that sends the item's content URL to the Firebase callable function
 * "shortenLink2" and presents the short link it returns. setupView builds the drawer with the
 * action buttons and link label hidden and a "shortening..." message, then onStart starts the
 * request. The success listener stores the link in shortLink and reveals the link, buttons and
 * animation, while any failure swaps the message for an error text. The copy, add-to-group and
 * share handlers all read shortLink, which is set before their buttons are shown.
 */
package com.norlador.dmyst.dialogs

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.DrawerShortenLinkBinding
import com.norlador.dmyst.model.Group
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.model.ItemType
import com.norlador.dmyst.services.CollectionKey
import com.norlador.dmyst.services.FirestoreService
import com.norlador.dmyst.services.PasteboardService
import com.norlador.dmyst.utils.ConsoleLogger
import com.norlador.dmyst.utils.getRs
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.HttpsCallableResult
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * The content of item is the URL sent for shortening, and the uid of group becomes the owner of
 * the saved link item.
 */
class ShortenLinkDialog(
    private val item: Item = Item(),
    private val group: Group = Group()
) : BaseDialog() {
    /**
     * Assigned in setupView, so the view must be built before showSuccess or showFailure touch it.
     */
    private lateinit var binding: DrawerShortenLinkBinding

    private val firestoreService: FirestoreService by inject()
    private val pasteboardService: PasteboardService by inject()

    /**
     * Stays empty until a non-empty short link arrives.
     */
    private var shortLink = ""

    override fun getHeaderTitle() = getRs(R.string.shorten_shorten_link).string()

    override fun setupView(): ViewGroup {
        binding = DrawerShortenLinkBinding.inflate(requireActivity().layoutInflater, null, false)

        // The buttons stay hidden until a link exists, so none of them can act on an empty
        // shortLink.
        setBtnVisible(View.GONE)
        binding.lblLink.visibility = View.GONE

        binding.btnCopy.setOnClickListener {
            pasteboardService.copy(shortLink)
            binding.btnCopy.text = "Copied!"
        }

        binding.btnAddGroup.setOnClickListener {
            // The short link is saved as a new LINK item in the group.
            val item = Item(group.uid, shortLink, ItemType.LINK)

            // closeDialog runs only after batchAddItems returns, and the coroutine is bound to
            // this dialog's lifecycle.
            lifecycleScope.launch {
                firestoreService.batchAddItems(listOf(item), CollectionKey.ITEMS)
                closeDialog()
            }
        }

        binding.btnShare.setOnClickListener {
            // Sends the link as plain text to any app that accepts ACTION_SEND.
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, shortLink)
            }
            requireActivity().startActivity(sendIntent)
        }

        // Set up initial drawer state
        binding.lblDesc.text = "${getRs(R.string.shorten_shortening).string()}..."

        return binding.root
    }

    private fun setBtnVisible(visibility: Int) {
        binding.btnCopy.visibility = visibility
        binding.btnAddGroup.visibility = visibility
        binding.btnShare.visibility = visibility
    }

    override fun onStart() {
        super.onStart()

        // getLink is called on every start of the dialog, so each start sends a new request.
        getLink()
    }

    private fun getLink() {
        // Create Firebase function call to create the link
        val data = hashMapOf(
            "url" to item.content
        )

        FirebaseFunctions.getInstance()
            .getHttpsCallable("shortenLink2")
            .call(data)
            .addOnSuccessListener { result: HttpsCallableResult ->
                // A response that is not a map is ignored
                val responseData = result.data as? HashMap<*, *>
                // When the data is not a map, neither showSuccess nor showFailure runs and the
                // "shortening..." text stays.
                if (responseData != null) {
                    // The expected shape is a map under "url" holding a "shortLink" string; a
                    // missing key, a wrong type or an empty string all lead to showFailure.
                    val response = responseData["url"] as? HashMap<*, *>
                    val shortLink = response?.get("shortLink") as? String
                    if (shortLink?.isNotEmpty() == true) {
                        // The local val shadows the field, so this. is needed to store it.
                        this.shortLink = shortLink
                        showSuccess()
                    } else {
                        showFailure()
                    }
                }
            }
            .addOnFailureListener { ex ->
                ConsoleLogger.error("Link preview failed", ex)
                showFailure()
            }
    }

    private fun showSuccess() {
        // Task listeners may run off the UI thread, so every view change is posted through
        // runOnUiThread; a dialog closed before the answer has no activity and shows nothing.
        activity?.runOnUiThread {
            // Show the success link bar and celebrate!
            binding.lblLink.visibility = View.VISIBLE
            binding.lblYay.visibility = View.VISIBLE

            binding.lblLink.text = shortLink

            setBtnVisible(View.VISIBLE)
            // The description is hidden once the link label takes its place.
            binding.lblDesc.visibility = View.GONE

            binding.lottieView.visibility = View.VISIBLE
            binding.lottieView.playAnimation()
        }
    }

    private fun showFailure() {
        activity?.runOnUiThread {
            // Only the description changes, so the link label stays hidden and the buttons stay
            // gone.
            binding.lblDesc.text = getRs(R.string.error_oops).string()
            setBtnVisible(View.GONE)
        }
    }
}
