// Stand-in for Google Mobile Ads' MobileAds: ads are not rebuilt here; initialize only logs.
package com.google.android.gms.ads

import android.content.Context
import android.util.Log

object MobileAds {
    @JvmStatic
    fun initialize(context: Context) {
        Log.i("MobileAds", "initialized")
    }
}
