/*
 * Holds the map keys for ad unit IDs, the test banner and interstitial IDs, and a shared context,
 * and reads the real IDs from ProductSetup.
 */
package com.seldevia.solving_math_master_project_android.manager

import android.content.Context
import com.seldevia.solving_math.pq_formula.ProductSetup

class GoogleAds {
    companion object {
        var context: Context? = null
        const val appIdKey = "appID"
        const val calculationBannerIdKey = "bannerAdUnitID"
        const val solutionBannerIdKey = "solutionBannerIdKey"
        const val leftMenuBannerIdKey = "leftMenuBannerIdKey"
        const val interstitialIdKey = "interstitialAdUnitID"
        const val testBannerId = "ca-app-pub-3940256099942544/6300978111"
        const val testInterstitialId = "ca-app-pub-3940256099942544/1033173712"
    }

    /**
     * Looks the key up in the ad ID map from ProductSetup; if the lookup gives null, toString
     * turns it into the text "null" rather than failing.
     */
    fun getId(forKey: String): String {
        val ids = ProductSetup.shared.getAdIds()
        return ids[forKey].toString()
    }
}
