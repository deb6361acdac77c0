/*
 * Keeps the activity and the latest loaded interstitial in a singleton so ad calls can be made
 * from anywhere. start must run first, because setupInterstitial and showInterstitial force-unwrap
 * the stored activity. Each entry point returns at once when PermissionManager.isPaid() is true,
 * so a paying user gets neither a banner nor an interstitial.
 */
package com.seldevia.solving_math_master_project_android.manager

import android.app.Activity
import android.view.ViewGroup
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

object AdManager {
    private var activity: Activity? = null
    private var interstitialAd: InterstitialAd? = null

    fun start(withActivity: Activity) {
        activity = withActivity
        MobileAds.initialize(withActivity)
    }

    /**
     * Returns null when paid; otherwise returns a banner that is already added to the container
     * and already asked to load.
     */
    fun setupAdBanner(inContainer: ViewGroup, forKey: String): AdView? {
        if (PermissionManager.isPaid()) return null
        val adView = AdView(inContainer.context)
        adView.adUnitId = GoogleAds().getId(forKey)
        adView.adSize = AdSize.BANNER
        inContainer.addView(adView)
        adView.loadAd(AdRequest.Builder().build())
        return adView
    }

    fun setupInterstitial() {
        if (PermissionManager.isPaid()) return
        InterstitialAd.load(activity!!, GoogleAds().getId(GoogleAds.interstitialIdKey), AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                // Assigns to the object's field, which the callback's parameter of the same name
                // would otherwise shadow.
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    AdManager.interstitialAd = interstitialAd
                }
            })
    }

    // Shows the loaded interstitial once, then loads the next one.
    fun showInterstitial() {
        if (PermissionManager.isPaid()) return
        val ad = interstitialAd ?: return
        interstitialAd = null
        ad.show(activity!!)
        setupInterstitial()
    }
}
