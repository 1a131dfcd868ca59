/*
 * Fixed values read across the app: a service endpoint, purchase and entitlement identifiers, a
 * fixed group identifier, the regular and premium quota limits, and two temporary file names.
 */
package com.norlador.dmyst.utils

class Constants {
    companion object {
        val endpoint = "https://functions.app.example/"

        const val purchasesApiKey = "YOUR_PURCHASES_API_KEY"

        const val entitlementId = "pro"

        const val allGroupUid = "ZavSUMxnQXxkegLKuUsaZ"

        /**
         * Premium storage is ten times the regular size, and the premium item limit is five times
         * the regular one (100 against 20).
         */
        const val premiumStorageSize: Long = 500_000_000
        const val regularStorageSize: Long = 50_000_000
        const val regularFileSizeLimit: Int = 10_000_000
        const val regularItemLimit: Int = 20
        const val regularGroupLimit: Int = 5
        const val premiumItemLimit: Int = 100

        /**
         * The two names differ only by a trailing digit, so two temporary files can exist side by
         * side.
         */
        const val tempFileName = "dmyst_temp_file_123123321"
        const val tempFileName2 = "dmyst_temp_file_1231233212"
    }
}
