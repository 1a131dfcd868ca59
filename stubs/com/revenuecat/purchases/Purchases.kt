// Stand-in for RevenueCat (a billing service) that answers unpaid; test-only hook: Purchases.approvePurchases(entitlementId) makes later purchases succeed and grant that entitlement.
package com.revenuecat.purchases

import android.app.Activity
import android.content.Context
import com.revenuecat.purchases.models.Price
import com.revenuecat.purchases.models.StoreProduct

class Purchases private constructor() {
    /** null once logged out (anonymous). */
    internal var appUserID: String? = null

    /** Kept per configured instance (one per app start), so nothing carries over to another run of the app. */
    internal var approvedEntitlement: String? = null

    /** app user id -> (product id -> entitlement id) of the purchases made since configure. */
    internal val purchases = mutableMapOf<String?, MutableMap<String, String>>()

    internal val customerInfo: CustomerInfo
        get() {
            val bought = purchases[appUserID].orEmpty()
            return CustomerInfo(bought.keys.toSet(), EntitlementInfos(bought.values.associateWith { EntitlementInfo(true) }))
        }

    fun logOut() {
        appUserID = null
    }

    companion object {
        private var instance: Purchases? = null

        @JvmStatic
        fun configure(configuration: PurchasesConfiguration): Purchases = Purchases().also { instance = it }

        @JvmStatic
        val sharedInstance: Purchases
            get() = instance ?: throw UninitializedPropertyAccessException("Purchases is not configured")

        /** For tests only (nothing in the app calls it): later purchases succeed and grant entitlementId. */
        @JvmStatic
        fun approvePurchases(entitlementId: String) {
            sharedInstance.approvedEntitlement = entitlementId
        }
    }
}

class PurchasesConfiguration private constructor() {
    class Builder(context: Context, apiKey: String) {
        fun build() = PurchasesConfiguration()
    }
}

class PurchaseParams private constructor(val packageToPurchase: Package) {
    class Builder(activity: Activity, private val packageToPurchase: Package) {
        fun build() = PurchaseParams(packageToPurchase)
    }
}

class PurchasesTransactionException(val userCancelled: Boolean) : Exception("Purchase was cancelled")

suspend fun Purchases.awaitLogIn(appUserID: String): LogInResult {
    this.appUserID = appUserID
    return LogInResult(customerInfo)
}

suspend fun Purchases.awaitCustomerInfo(): CustomerInfo = customerInfo

/**
 * Always these two packages; RevenueCat serves the offerings set up for the app.
 */
suspend fun Purchases.awaitOfferings(): Offerings = Offerings(
    Offering(
        listOf(
            Package(PackageType.MONTHLY, StoreProduct("monthly", Price("$1.99", 1_990_000))),
            Package(PackageType.ANNUAL, StoreProduct("annual", Price("$11.99", 11_990_000)))
        )
    )
)

/** Fails like a cancelled purchase unless a test called Purchases.approvePurchases. */
suspend fun Purchases.awaitPurchase(purchaseParams: PurchaseParams): PurchaseResult {
    val entitlement = approvedEntitlement ?: throw PurchasesTransactionException(userCancelled = true)
    purchases.getOrPut(appUserID) { mutableMapOf() }[purchaseParams.packageToPurchase.product.id] = entitlement
    return PurchaseResult(customerInfo)
}

/**
 * Restores only purchases made since configure in this process; RevenueCat restores from the store
 * account.
 */
suspend fun Purchases.awaitRestore(): CustomerInfo = customerInfo
