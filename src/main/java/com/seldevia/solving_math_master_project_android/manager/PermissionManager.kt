/*
 * Handles this app's consent and permission checks. It checks whether the user has paid, judges ad
 * consent from the TCF strings in default shared preferences, shows the DSGVO and YouTube consent
 * dialogs, requests runtime permissions and runs the Google UMP consent flow. initiateUmpConsent
 * must run before isUmpConsentRejectedByUser or presentUmpConsent reads consentInformation,
 * because that lateinit field is set only there and reading it earlier throws. Paid users skip UMP
 * entirely. A rejected consent leads to PurchaseManager.makePurchase, and a state that allows ad
 * requests leads to the caller's ads callback.
 */
package com.seldevia.solving_math_master_project_android.manager

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.seldevia.solving_math_master_project_android.R
import com.seldevia.solving_math_master_project_android.utils.StorageViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object PermissionManager {
    /**
     * Assigned only in initiateUmpConsent and kept for later checks; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var consentInformation: ConsentInformation

    /**
     * Stays false until setIsUmpConsentAccepted runs, so every UMP check reads as not accepted
     * before the first initiateUmpConsent.
     */
    var isUmpConsentAccepted = false

    private val isUmpConsentObtained: Boolean
        get() = this.consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED

    /**
     * A null purchase value counts as not purchased; either a completed purchase or the paid app
     * version is enough.
     */
    fun isPaid(): Boolean =
        StorageViewModel.sharedInstance.isPurchaseDone.value == true || StorageViewModel.isPaidAppVersion()

    /**
     * True when neither payment nor accepted UMP consent is in place.
     */
    fun isUmpPurchaseFlowPending(): Boolean =
        !this.isPaid() && !this.isUmpConsentAccepted

    private fun setIsUmpConsentAccepted(forActivity: Activity) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(forActivity)
        // Both strings hold one digit per purpose or vendor. When both keys are absent the purpose
        // test passes, but the vendor sum is 0, so consent is not accepted.
        val purposeConsents = preferences.getString("IABTCF_PurposeConsents", "")
        val vendorConsents = preferences.getString("IABTCF_VendorConsents", "")

        // Accepted only if no purpose was denied and more than 20 vendors have consented
        val purposeConsentsOk = purposeConsents?.contains("0") != true
        // Adds up the digits, so "1101" gives 3. Any non-digit character makes digitToInt throw.
        val vendorConsentsSum = vendorConsents?.fold(0) { acc, c ->
            acc + c.digitToInt()
        } ?: 0
        // For example, 21 consenting vendors with no denied purpose gives accepted, while exactly
        // 20 gives not accepted.
        val vendorConsentsOk = vendorConsentsSum > 20
        this.isUmpConsentAccepted = purposeConsentsOk && vendorConsentsOk
    }

    /**
     * Rejected means UMP reports status OBTAINED, yet the stored TCF strings failed the check in
     * setIsUmpConsentAccepted.
     */
    fun isUmpConsentRejectedByUser(): Boolean {
        return this.isUmpConsentObtained && !this.isUmpConsentAccepted
    }

    // region Internet Permission

    fun requestPermission(forCode: RequestCode, forActivity: Activity) {
        // The when has no else, so each RequestCode value must map to a manifest permission here.
        val selectedPermissionString: String = when (forCode) {
            RequestCode.Internet -> {
                Manifest.permission.INTERNET
            }
            RequestCode.AccessNetworkState -> {
                Manifest.permission.ACCESS_NETWORK_STATE
            }
        }

        // If the permission is already granted, nothing is shown or requested.
        if (ContextCompat.checkSelfPermission(forActivity, selectedPermissionString)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // Explain why the permission is needed before asking again
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    forActivity,
                    selectedPermissionString
                )
            ) {
                val builder = AlertDialog.Builder(forActivity)
                builder.setMessage("This permission is required to provide the basic app functionality.")
                builder.setTitle("Permission mandatory!")
                builder.setPositiveButton("OK") { _, _ ->
                    makeRequest(forCode, selectedPermissionString, forActivity)
                }
                val dialog = builder.create()
                dialog.show()
            } else {
                // shouldShowRequestPermissionRationale returns false both before the first request
                // and after a permanent denial, so both cases request directly.
                makeRequest(forCode, selectedPermissionString, forActivity)
            }
        }
    }

    private fun makeRequest(
        forCode: RequestCode,
        withPermissionString: String,
        andActivity: Activity
    ) {
        // The result arrives in the activity's onRequestPermissionsResult tagged with
        // forCode.value.
        ActivityCompat.requestPermissions(
            andActivity,
            arrayOf(withPermissionString), forCode.value
        )
    }

    /**
     * Check if any network is available to use
     */
    fun isInternetAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // No active network, or no capabilities for it, counts as offline.
        val activeNetwork = connectivityManager.activeNetwork ?: return false

        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false

        // Only Wi-Fi, cellular and ethernet transports count; a network with any other transport
        // returns false. Whether the network actually reaches the internet is not checked.
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            else -> false
        }
    }

    // endregion

    // region DSGVO Permission

    fun presentDsgvoPopup(inActivity: Activity, isAppStart: Boolean, completion: () -> Unit) {
        // The dialog is skipped only at app start with an earlier acceptance, and then completion
        // is not called. Calls that are not at app start always show it.
        if (isAppStart && StorageViewModel.sharedInstance.isDSGVOAccepted.value == true) {
            return
        }

        // Title and text depend on the paid app version, not on an in-app purchase.
        val dialog = AlertDialog.Builder(inActivity)
            .setTitle(
                if (StorageViewModel.isPaidAppVersion()) R.string.dsgvoTitlePro else R.string.dsgvoTitleLite
            )
            .setMessage(
                if (StorageViewModel.isPaidAppVersion()) R.string.dsgvoTextPro else R.string.dsgvoTextLite
            )
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setPositiveButton(R.string.dsgvoAccept) { _, _ ->
                StorageViewModel.sharedInstance.setIsDSGVOAccepted()
                completion()
            }
            .create()
        // The dialog can't be dismissed, so it closes only through accept, which stores the
        // acceptance and then runs completion.
        dialog.setCancelable(false)
        dialog.show()
    }

    // endregion

    // region Youtube Permission

    fun presentYoutubePopup(
        inContext: Context,
        acceptCompletion: () -> Unit,
        declineCompletion: () -> Unit
    ) {
        val dialog = AlertDialog.Builder(inContext)
            .setTitle(R.string.dsgvoYoutubeTitle)
            .setMessage(R.string.dsgvoYoutubeText)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setPositiveButton(R.string.dsgvoAccept) { _, _ ->
                StorageViewModel.sharedInstance.setIsYoutubeDSGVOAccepted(true)
                acceptCompletion()
            }
            .setNegativeButton(R.string.dsgvoDecline) { _, _ ->
                StorageViewModel.sharedInstance.setIsYoutubeDSGVOAccepted(false)
                declineCompletion()
            }
            .create()
        dialog.setCancelable(false)
        dialog.show()
        // Colors are applied after show().
        ColorManager.setupColors(dialog)
    }

    //endregion

    //region UMP in EU

    fun initiateUmpConsent(forActivity: Activity, startAdsCallback: (() -> Unit)) {
        // Paid users return at once, and startAdsCallback is never called on this path.
        if (this.isPaid()) { return }
        // Reads the stored TCF strings before the update, so the rejection check in the success
        // callback uses the result of the previous run.
        this.setIsUmpConsentAccepted(forActivity)
        val parameters = ConsentRequestParameters
            .Builder()
            .build()
        this.consentInformation = UserMessagingPlatform.getConsentInformation(forActivity)
        consentInformation.requestConsentInfoUpdate(forActivity, parameters, {
            // A user who already rejected is shown the privacy options form instead of the consent
            // form.
            if (this.isUmpConsentRejectedByUser()) {
                this.presentUmpConsent(forActivity, startAdsCallback)
                return@requestConsentInfoUpdate
            }
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(forActivity) { error: FormError? ->
                this.setIsUmpConsentAccepted(forActivity)
                if (error != null) {
                    Log.w("UMP", "${error.errorCode}: ${error.message }")
                    // Retry after a short delay
                    GlobalScope.launch(Dispatchers.Main) {
                        // On a form error the whole flow reruns after 3 seconds, and it keeps
                        // retrying for as long as errors continue.
                        delay(3000L)
                        this@PermissionManager.initiateUmpConsent(forActivity, startAdsCallback)
                    }
                    return@loadAndShowConsentFormIfRequired
                }
                if (this.isUmpConsentRejectedByUser()) {
                    Log.w("UMP", this.consentInformation.consentStatus.toString())
                    PurchaseManager.makePurchase()
                } else if (consentInformation.canRequestAds()) {
                    startAdsCallback()
                }
            }
        },{ error: FormError ->
            Log.w("UMP", "${error.errorCode}: ${error.message }")
            // Retry after a short delay
            GlobalScope.launch(Dispatchers.Main) {
                // A failed consent info update is retried the same way, every 3 seconds with no
                // limit.
                delay(3000L)
                this@PermissionManager.initiateUmpConsent(forActivity, startAdsCallback)
            }
        })
        // This check runs synchronously with the cached consent state, so startAdsCallback can
        // fire here and again inside the update callback; callers must tolerate more than one
        // call.
        if (consentInformation.canRequestAds()) {
            startAdsCallback()
        }
    }

    fun presentUmpConsent(inActivity: Activity, startAdsCallback: (() -> Unit)) {
        if (this.isPaid()) { return }
        // Opens the privacy options form, where the user can change a choice made earlier.
        UserMessagingPlatform.showPrivacyOptionsForm(inActivity) { error: FormError? ->
            if (error != null) {
                // Retry after a short delay
                GlobalScope.launch(Dispatchers.Main) {
                    delay(3000L)
                    // A form error reopens the form after 3 seconds.
                    this@PermissionManager.presentUmpConsent(inActivity, startAdsCallback)
                }
                return@showPrivacyOptionsForm
            }
            // Re-evaluates the stored TCF strings after the user closes the form, before deciding
            // between purchase and ads.
            this.setIsUmpConsentAccepted(inActivity)
            if (this.isUmpConsentRejectedByUser()) {
                Log.w("UMP", this.consentInformation.consentStatus.toString())
                PurchaseManager.makePurchase()
            } else if (consentInformation.canRequestAds()) {
                startAdsCallback()
            }
            // Logs the current UMP consent status at warning level whether or not ads started.
            Log.w("UMP", UserMessagingPlatform.getConsentInformation(inActivity).consentStatus.toString())
        }
    }

    // endregion
}
