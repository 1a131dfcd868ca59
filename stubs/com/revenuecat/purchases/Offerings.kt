// Stand-in for RevenueCat's offering types (a billing service).
package com.revenuecat.purchases

import com.revenuecat.purchases.models.StoreProduct

class Offerings(val current: Offering?)

class Offering(val availablePackages: List<Package>)

class Package(val packageType: PackageType, val product: StoreProduct)

enum class PackageType { MONTHLY, ANNUAL }
