/*
 * Maps Play Billing response codes to the few setup errors the purchase flow reports, and turns
 * each into a localized message for a toast.
 */
package com.seldevia.solving_math_master_project_android.manager

import com.seldevia.solving_math_master_project_android.MainActivity
import com.seldevia.solving_math_master_project_android.R

enum class PurchaseSetupError(val value: Int) {
    UNDEFINED(-99),
    SERVICE_DISCONNECTED(-1),
    PLAYSTORE_ERROR(3),
    NO_INTERNET(12),
    UNKNOWN_ERROR(99);

    /**
     * UNDEFINED shares the unknown-error text, so even a cleared state produces a readable
     * message.
     */
    fun localizedString(activity: MainActivity): String {
        return when (this) {
            SERVICE_DISCONNECTED -> activity.getString(R.string.serviceDisconnected)
            PLAYSTORE_ERROR -> activity.getString(R.string.playStoreError)
            NO_INTERNET -> activity.getString(R.string.noInternet)
            UNKNOWN_ERROR -> activity.getString(R.string.unknownError)
            UNDEFINED -> activity.getString(R.string.unknownError)
        }
    }

    companion object {
        fun fromResponseCode(value: Int): PurchaseSetupError {
            // Any code without an entry falls back to UNKNOWN_ERROR: 12 gives NO_INTERNET, while 0
            // or 7 give UNKNOWN_ERROR.
            return entries.find { it.value == value } ?: UNKNOWN_ERROR
        }
    }
}
