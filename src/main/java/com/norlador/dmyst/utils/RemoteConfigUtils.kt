package com.norlador.dmyst.utils

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class RemoteConfigUtils {
    companion object {
        /**
         * False when the remote value is empty or not fetched; otherwise true only if this build
         * is older.
         */
        fun shouldShowMinVersion(): Boolean {
            val minVersion =
                FirebaseRemoteConfig.getInstance().getString("minVersion")

            if (minVersion.isNotEmpty()) {
                // Hard-coded, so it must be raised with every release or the check compares
                // against a stale version.
                val currentVersion = "1.37"
                if (currentVersion.isNotEmpty()) {
                    // if there is a minVersion and the current app version is less, flag the version dialog
                    return compareVersions(currentVersion, minVersion) < 0
                }
            }
            return false
        }

        /**
         * Negative when version1 is older: "1.37" vs "1.4" gives -1 because 37 > 4 is compared
         * numerically, not as text.
         */
        private fun compareVersions(version1: String, version2: String): Int {
            val comparator = Comparator<String> { v1, v2 ->
                val v1Parts = v1.split(".").map { it.toInt() }
                val v2Parts = v2.split(".").map { it.toInt() }
                // first position where the versions differ; if none, the longer version is greater
                val firstDiff = v1Parts.zip(v2Parts).firstOrNull { (v1Int, v2Int) -> v1Int != v2Int }
                if (firstDiff != null) {
                    return@Comparator firstDiff.first.compareTo(firstDiff.second)
                }
                // Equal prefixes: "1.4" vs "1.4.0" gives -1, so the longer one counts as newer.
                return@Comparator v1Parts.size.compareTo(v2Parts.size)
            }
            return comparator.compare(version1, version2)
        }
    }
}
