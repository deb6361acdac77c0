// Stand-in for UMP's UserMessagingPlatform: no consent form exists here; forms finish without error on the main thread.
package com.google.android.ump

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

object UserMessagingPlatform {
    private val consentInformation = ConsentInformation()

    fun getConsentInformation(context: Context): ConsentInformation = consentInformation

    fun loadAndShowConsentFormIfRequired(activity: Activity, listener: OnConsentFormDismissedListener) {
        // Consent status is not checked here, unlike UMP, which shows a form only if required.
        Handler(Looper.getMainLooper()).post { listener.onConsentFormDismissed(null) }
    }

    fun showPrivacyOptionsForm(activity: Activity, listener: OnConsentFormDismissedListener) {
        Handler(Looper.getMainLooper()).post { listener.onConsentFormDismissed(null) }
    }

    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(formError: FormError?)
    }
}
