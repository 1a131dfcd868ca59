/*
 * Tracks whether the signed-in user has an active premium entitlement through the RevenueCat
 * Purchases SDK, publishes it in the isPremium state flow, and shows the upsell and storage-limit
 * dialogs. The SDK is configured when the service is constructed. initialize then logs in under
 * the auth user id. Login, refresh, purchase and restore each pass the returned CustomerInfo to
 * updateFromCustomerInfo, the only place that can set isPremium to true. reset logs out and clears
 * the flag. canSubmitItem combines the flag with the global counts and leaves the decision to
 * SubmitCheck.
 */
package com.norlador.dmyst.services

import android.app.Activity
import android.content.Context

import com.norlador.dmyst.MainApplication
import com.norlador.dmyst.R
import com.norlador.dmyst.dialogs.PurchaseDialog
import com.norlador.dmyst.services.auth.AuthService
import com.norlador.dmyst.utils.PRAnalytics
import com.norlador.dmyst.utils.PREvent
import com.norlador.dmyst.utils.PremiumCheckStatus
import com.norlador.dmyst.utils.SubmitCheck
import com.norlador.dmyst.utils.Utils
import com.norlador.dmyst.utils.getRs
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import com.revenuecat.purchases.awaitCustomerInfo
import com.revenuecat.purchases.awaitLogIn
import com.revenuecat.purchases.awaitOfferings
import com.revenuecat.purchases.awaitPurchase
import com.revenuecat.purchases.awaitRestore

import kotlinx.coroutines.flow.MutableStateFlow

class PurchaseService(private val context: Context, private val authService: AuthService, private val globalDataService: GlobalDataService) {
    /**
     * Set to true once any purchased product id matches legacyProductIds; no code here sets it
     * back to false.
     */
    private var isLegacyPurchaser = false

    private val legacyProductIds = listOf("dm_12_1y", "dm_2_1m")
    private val legacyEntitlementId = "pro"

    private val featureEntitlementId = "pro_updated"
    private val legacyOfferingId = "testing_identifier"
    private val featureOfferingId = "feature_offering"

    /**
     * Starts false and keeps its last value until updateFromCustomerInfo or reset emits again.
     */
    val isPremium = MutableStateFlow(false)

    // The same flow in the call form isPremium().
    @JvmName("isPremiumFlow")
    fun isPremium() = isPremium

    init {
        // Must run before any Purchases.sharedInstance call below; it uses the application
        // context, not the injected one.
        Purchases.configure(
            PurchasesConfiguration.Builder(
                MainApplication.appContext,
                "REVENUECAT_API_KEY"
            ).build()
        )
    }

    /**
     * Only the "pro" entitlement decides premium: an active "pro" entitlement emits true, and an
     * inactive or missing one emits false. For example, products ["dm_2_1m", "x"] without an
     * active "pro" entitlement mark the user as legacy but emit false.
     */
    private suspend fun updateFromCustomerInfo(customerInfo: CustomerInfo) {
        val purchaserIds = customerInfo.allPurchasedProductIds

        purchaserIds.forEach { purchaserId ->
            if (legacyProductIds.any {
                    purchaserId == it
                }) {
                isLegacyPurchaser = true
            }
        }

        val entitlementInfo = customerInfo.entitlements[legacyEntitlementId]

        isPremium.emit(entitlementInfo?.isActive ?: false)
    }

    suspend fun initialize() {
        // Without an auth user id the SDK is not logged in and isPremium keeps its previous value.
        val firebaseUserId = authService.getFirebaseUserId() ?: return

        // None of the await calls in this class are caught, so their failures reach the caller and
        // isPremium is left unchanged.
        val customerInfo = Purchases.sharedInstance.awaitLogIn(firebaseUserId).customerInfo

        updateFromCustomerInfo(customerInfo)
    }

    suspend fun getPurchaserInfo() {
        val customerInfo = Purchases.sharedInstance.awaitCustomerInfo()

        updateFromCustomerInfo(customerInfo)
    }

    suspend fun getOfferings(): List<Package> {
        // A missing current offering yields an empty list instead of null.
        val offerings = Purchases.sharedInstance.awaitOfferings().current

        return offerings?.availablePackages ?: listOf()
    }

    suspend fun makePurchase(activity: Activity, packageItem: Package) {
        // The activity hosts the store's purchase flow; only the CustomerInfo from a completed
        // purchase reaches updateFromCustomerInfo.
        val customerInfo = Purchases.sharedInstance.awaitPurchase(
            PurchaseParams.Builder(activity, packageItem).build()
        ).customerInfo

        updateFromCustomerInfo(customerInfo)
    }

    suspend fun restorePurchase() {
        val customerInfo = Purchases.sharedInstance.awaitRestore()

        updateFromCustomerInfo(customerInfo)
    }

    suspend fun reset() {
        // The logout result is not awaited; premium is cleared right away whatever the SDK
        // returns.
        Purchases.sharedInstance.logOut()
        isPremium.emit(false)
    }

    // Show dialog, prompt purchase
    fun showFreeStorageFileLimitReached() {
        showPurchaseGuard("Add larger files with premium")
    }

    fun showFreeStorageLimitReached() {
        showPurchaseGuard(R.string.storage_tagline.getRs().string())
    }

    fun showPremiumStorageLimitReached(activity: Activity) {
        val title = R.string.storage_storage_space.getRs().string()
        val message = R.string.storage_storage_space_warning.getRs().string()

        // The OK button has an empty handler, so pressing it only dismisses the dialog.
        val dialog = Utils.alertDialogBuilder(activity, title, message).apply {
            setPositiveButton("OK") { _, _ -> }
        }

        dialog.create().show()
    }

    fun showPurchaseGuard(message: String? = null) {
        // The analytics event is logged before the dialog opens, once per call, and the message is
        // passed through as given, null included.
        PRAnalytics.log(PREvent.guardShown)

        PurchaseDialog(message).openDialog()
    }

    fun canSubmitItem(groupItemCount: Int): PremiumCheckStatus {
        // Reads a snapshot of the current premium flag, the global item count, the number of
        // groups and the caller's group count at call time.
        return SubmitCheck.canSubmitItem(
            isPremium.value,
            globalDataService.itemCount.value.toInt(),
            globalDataService.groups.value.size,
            groupItemCount
        )
    }
}
