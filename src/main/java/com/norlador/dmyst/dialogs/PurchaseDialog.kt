/*
 * Shows a purchase sheet that lists subscription packages as selectable cards, runs a purchase or
 * restore through PurchaseService, and keeps a header banner in step with the premium state.
 * setupView fills the static feature rows, fetches the packages and starts a collector on
 * isPremium that refreshes the banner on each emission; onDestroy cancels that collector. A card
 * tap stores that card's index in selectedIndex and rebuilds all cards, and the continue button
 * buys packages[selectedIndex]. Purchase and restore share the isPurchasing flag, so a tap on
 * either is ignored while one of them is pending.
 */
package com.norlador.dmyst.dialogs

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.DrawerPurchaseBinding
import com.norlador.dmyst.databinding.ViewPurchaseCardBinding
import com.norlador.dmyst.services.PurchaseService
import com.norlador.dmyst.utils.ConsoleLogger
import com.norlador.dmyst.utils.Utils
import com.norlador.dmyst.utils.getRs
import com.norlador.dmyst.utils.toPixel
import com.norlador.dmyst.utils.toPixelF
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PackageType
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * When message is given, it replaces the banner text, but only while the user is not premium.
 */
class PurchaseDialog(private val message: String? = null) : BaseDialog() {
    private lateinit var binding: DrawerPurchaseBinding
    private val purchaseService: PurchaseService by inject()

    private var job: Job? = null
    /**
     * Set before a coroutine is launched and cleared after its try/catch, so the flag is released
     * after both success and failure.
     */
    private var isPurchasing = false
    /**
     * Stays empty until getOfferings returns, and purchaseBtnAction does nothing while it is
     * empty.
     */
    private var packages = listOf<Package>()
    /**
     * Defaults to 0, so the first card is highlighted before any tap.
     */
    private var selectedIndex = 0

    companion object {
        const val entitlementId = "pro"
    }

    override fun getHeaderTitle(): String = ""

    override fun setupView(): ViewGroup {
        binding = DrawerPurchaseBinding.inflate(requireActivity().layoutInflater, null, false)

        binding.btnContinue.setOnClickListener { purchaseBtnAction() }
        binding.btnRestore.setOnClickListener { restoreBtnAction() }

        val point1Background = GradientDrawable()
        point1Background.setColor(Color.parseColor("#3d8eff"))
        point1Background.setCornerRadius(20.toPixelF())
        binding.imgPoint1.background = point1Background

        binding.txtTitlePoint1.text = getRs(R.string.feature_bigger_collections).string()
        binding.txtSubPoint1.text = getRs(R.string.feature_bigger_collections_sub).string()

        val point4Background = GradientDrawable()
        point4Background.setColor(Color.parseColor("#7542f6"))
        point4Background.setCornerRadius(20.toPixelF())
        binding.imgPoint4.background = point4Background

        binding.txtTitlePoint4.text = getRs(R.string.feature_one_sub).string()
        binding.txtSubPoint4.text = getRs(R.string.feature_one_sub_sub).string()

        // Fills the banner from the current isPremium value at once, before the collector below
        // starts reacting to later changes.
        updatePremiumBanner()
        setupOfferings()
        registerListeners()

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterListeners()
    }

    private fun restoreBtnAction() {
        if (isPurchasing) return
        isPurchasing = true

        lifecycleScope.launch {
            try {
                purchaseService.restorePurchase()
            } catch (error: Exception) {
                ConsoleLogger.error("Purchase restore error", error)
                showFailedAlert()
            }
            // Runs after the catch, so a failed restore still lets the buttons work again.
            isPurchasing = false
        }
    }

    private fun purchaseBtnAction() {
        if (packages.isEmpty()) return
        if (isPurchasing) return
        isPurchasing = true

        lifecycleScope.launch {
            try {
                // selectedIndex only ever comes from a card tag, which is the position of that
                // card's package in packages.
                purchaseService.makePurchase(requireActivity(), packages[selectedIndex])
            } catch (error: Exception) {
                ConsoleLogger.error("Purchase error", error)
                showFailedAlert()
            }
            isPurchasing = false
        }
    }

    private fun showFailedAlert() {
        val builder = Utils.alertDialogBuilder(
            requireActivity(),
            getRs(R.string.purchase_purchase_failed).string(),
            getRs(R.string.error_oops).string()
        )

        builder.setPositiveButton("OK") { _, _ -> }
        builder.create().show()
    }

    /**
     * Premium users get the congrats title and the activated text; everyone else gets the premium
     * title and the sync text, with message taking the text's place if one was given.
     */
    fun updatePremiumBanner() {
        binding.txt.text =
            getRs(if (purchaseService.isPremium().value) R.string.purchase_congrats else R.string.settings_premium).string()
                .uppercase()
        binding.txtMessage.text =
            getRs(if (purchaseService.isPremium().value) R.string.purchase_premium_activated else R.string.purchase_sync_across).string()

        if (message != null && !purchaseService.isPremium().value) {
            binding.txtMessage.text = message
        }
    }

    private fun registerListeners() {
        // collect never finishes on its own, so the job is kept for unregisterListeners to cancel.
        job = lifecycleScope.launch {
            purchaseService.isPremium().collect {
                updatePremiumBanner()
            }
        }
    }

    private fun unregisterListeners() {
        job?.cancel()
        job = null
    }

    private fun setupOfferings() {
        lifecycleScope.launch {
            try {
                // On failure the error is only logged, packages keeps its old value and no cards
                // are drawn.
                packages = purchaseService.getOfferings()
                setupOfferingsView()
            } catch (error: Exception) {
                ConsoleLogger.error("Offering fetch error", error)
            }
        }
    }

    private fun setupOfferingsView() {
        // Clearing first lets onClick call this again without duplicating cards.
        binding.cardsParent.removeAllViews()
        // Only index 1 gets a spacer, so any card after the second sits directly against the one
        // before it.
        for ((index, item) in packages.withIndex()) {
            // Spacer between the first and the second card
            if (index == 1) {
                val layout = LinearLayout(binding.cardsParent.context)
                layout.layoutParams =
                    LinearLayout.LayoutParams(10.toPixel(), 1)
                binding.cardsParent.addView(layout)
            }
            binding.cardsParent.addView(createPurchaseView(item, index))
        }
    }

    private fun createPurchaseView(item: Package, index: Int): View {
        // cstRoot is passed only for layout parameters; the caller adds the card to cardsParent.
        val binding = ViewPurchaseCardBinding.inflate(requireActivity().layoutInflater, this.binding.cstRoot, false)

        // The tag carries the package index back to onClick.
        binding.purchaseCard.tag = index
        binding.purchaseCard.setOnClickListener(this::onClick)

        if (index == selectedIndex) {
            binding.purchaseCard.setBackgroundResource(R.drawable.bg_purchase_selected)
            binding.purchaseCard.alpha = 1.0f
        } else {
            binding.purchaseCard.setBackgroundResource(R.drawable.bg_purchase_unselected)
            binding.purchaseCard.alpha = 0.5f
        }

        binding.lblMonthNumber.text = if (item.packageType == PackageType.ANNUAL) "12" else "1"
        binding.lblTime.text =
            getRs(if (item.packageType == PackageType.ANNUAL) R.string.purchase_months else R.string.purchase_month).string()
                .uppercase()
        // Keeps only the first two characters of the lowercased month label.
        val month = getRs(R.string.purchase_month).string().lowercase().substring(0, 2)
        binding.lblFullPrice.text = item.product.price.formatted
        // Annual packages show a per-month amount: amountMicros / 1,000,000 / 12, formatted to two
        // decimals with a dollar sign in front, so 47,990,000 micros gives 3.999… which prints as
        // "$4.00 / " plus the two-letter month label. Other packages show their formatted price
        // followed by " / " and the same label.
        binding.lblMonthPrice.text =
            StringBuilder(if (item.packageType == PackageType.ANNUAL) "\$" else "")
                .append(if (item.packageType == PackageType.ANNUAL) String.format("%.2f", item.product.price.amountMicros / 1_000_000.0 / 12.0) else item.product.price.formatted)
                .append(" / ").append(month).toString()

        return binding.purchaseCard
    }

    private fun onClick(sender: View?) {
        // Any tag that is not an Int is ignored; otherwise the card's index becomes the selection
        // and every card is redrawn, so only that card gets the selected background and full
        // alpha.
        if (sender == null) return
        val tag = sender.tag
        if (tag is Int) {
            selectedIndex = tag
            setupOfferingsView()
        }
    }
}
