// Stand-in for RevenueCat's customer info types (a billing service).
package com.revenuecat.purchases

class CustomerInfo(val allPurchasedProductIds: Set<String>, val entitlements: EntitlementInfos)

class EntitlementInfos(val all: Map<String, EntitlementInfo>) {
    operator fun get(s: String): EntitlementInfo? = all[s]
}

class EntitlementInfo(val isActive: Boolean)

class LogInResult(val customerInfo: CustomerInfo)

class PurchaseResult(val customerInfo: CustomerInfo)
