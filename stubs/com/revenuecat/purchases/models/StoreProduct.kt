// Stand-in for RevenueCat's product and price (a billing service).
package com.revenuecat.purchases.models

class StoreProduct(val id: String, val price: Price)

class Price(val formatted: String, val amountMicros: Long)
