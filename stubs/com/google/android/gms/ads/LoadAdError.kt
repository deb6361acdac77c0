// Stand-in for Google Mobile Ads' LoadAdError: the stand-in loads never fail, so nothing makes one.
package com.google.android.gms.ads

class LoadAdError(val code: Int, val message: String)
