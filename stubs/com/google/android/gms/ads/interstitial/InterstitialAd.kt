// Stand-in for Google Mobile Ads' InterstitialAd: ads are not rebuilt here; load and show only log what they do.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.gms.ads.AdRequest

class InterstitialAd private constructor(private val adUnitId: String) {
    fun show(activity: Activity) {
        Log.i("InterstitialAd", "Interstitial $adUnitId shown on ${activity.javaClass.simpleName}")
    }

    companion object {
        /** Calls back on the main thread, as a real load finishes later. */
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: InterstitialAdLoadCallback) {
            Handler(Looper.getMainLooper()).post {
                Log.i("InterstitialAd", "Interstitial $adUnitId loaded")
                loadCallback.onAdLoaded(InterstitialAd(adUnitId))
            }
        }
    }
}
