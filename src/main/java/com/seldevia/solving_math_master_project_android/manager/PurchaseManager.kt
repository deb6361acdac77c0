/*
 * Handles the purchase and restoring of a single one-time product through the Play Billing client.
 * setupInAppPurchase stores the activity and, unless the user has already paid, connects and loads
 * the product details that makePurchase needs to launch the billing flow. Billing results arrive
 * in the shared listener, which marks the purchase as done and restarts the activity;
 * restorePurchases reaches the same outcome by querying existing purchases. setupInAppPurchase
 * must run first, since makePurchase and restorePurchases use the lateinit activity it assigns.
 * Setup failures wait in setupError until the next purchase attempt reports them.
 */
package com.seldevia.solving_math_master_project_android.manager

import android.util.Log
import androidx.core.os.bundleOf
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.common.collect.ImmutableList
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.seldevia.solving_math.pq_formula.ProductSetup
import com.seldevia.solving_math_master_project_android.MainActivity
import com.seldevia.solving_math_master_project_android.R
import com.seldevia.solving_math_master_project_android.utils.StorageViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object PurchaseManager {
    /**
     * Assigned by setupInAppPurchase; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: MainActivity

    private var billingClient: BillingClient? = null
    /**
     * Set only by a successful product query; makePurchase reads null as setup still loading or
     * failed.
     */
    private var productDetails: ProductDetails? = null
    private const val tag = "InAppPurchaseTag"
    /**
     * UNDEFINED means no failure is recorded, which makePurchase takes as a cue to retry setup
     * rather than show an error.
     */
    internal var setupError = PurchaseSetupError.UNDEFINED
    /**
     * Keeps setupBilling from opening a second connection while one is in progress; cleared on
     * setup failure, on disconnect and when the product query returns.
     */
    var isSetupRunning = false

    /**
     * ITEM_ALREADY_OWNED is handled like a success so the local paid state is restored; every
     * other outcome, including OK with a null list or a user cancel, falls through to the consent
     * check.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                completePurchase(purchase)
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            setPurchase()
        } else {
            presentUmpConsentIfRequired()
        }
    }


    fun setupInAppPurchase(forActivity: MainActivity) {
        activity = forActivity

        // Users who have already paid never get a billing client.
        if (PermissionManager.isPaid()) return
        setupBilling()
    }

    fun makePurchase() {
        if (PermissionManager.isPaid()) {
            ToastManager.makeToast(activity, activity.getString(R.string.adsHaveAlreadyBeenRemoved))
            return
        }
        // Example: on the first tap with no product and no error, setupBilling starts and a retry
        // runs after 1000 ms. If the query has set productDetails by then, the flow launches. If
        // setup failed, the retry shows the error toast. If setup is still running, setupBilling
        // returns early and another retry is scheduled.
        if (productDetails == null) {
            if (setupError == PurchaseSetupError.UNDEFINED) {
                setupBilling()
                // Try again once the billing setup has had time to load the product.
                GlobalScope.launch(Dispatchers.Main) {
                    delay(1000)
                    makePurchase()
                }
            } else {
                ToastManager.makeToast(activity, setupError.localizedString(activity))
                // Clearing the error lets the next tap start setup again instead of repeating the
                // same toast.
                setupError = PurchaseSetupError.UNDEFINED
                presentUmpConsentIfRequired()
            }
            return
        }
        val productDetailsParamsList = ImmutableList.of(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails!!)
                .build()
        )

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()

        // The outcome is delivered to purchasesUpdatedListener, not returned here.
        billingClient?.launchBillingFlow(activity, billingFlowParams)
    }

    fun restorePurchases() {
        if (PermissionManager.isPaid()) {
            ToastManager.makeToast(activity, activity.getString(R.string.yourPurchaseHasAlreadyBeenRestored))
            return
        }
        // The client stays null until setupBilling has run, so in that case no query happens and
        // no toast appears.
        billingClient?.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        ) { billingResult, purchases ->
            Firebase.analytics.logEvent("iap", bundleOf("response_code" to billingResult.responseCode))

            // A non-OK response only logs the analytics event and shows nothing to the user.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Only a PURCHASED entry counts, so pending purchases lead to the
                // nothing-to-restore toast.
                val purchase = purchases.firstOrNull { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                if (purchase != null) {
                    Log.i(tag, purchase.toString())
                    Log.i(tag, "restorePurchase: ALREADY PURCHASED")
                    setPurchase()
                    Firebase.analytics.logEvent("purchase", bundleOf("purchase" to "restore_purchase"))
                } else {
                    activity.runOnUiThread {
                        ToastManager.makeToast(activity, activity.getString(R.string.NothingtoRestore))
                    }
                }
            }
        }
    }

    fun closeConnection() {
        billingClient?.endConnection()
    }

    private fun setupBilling() {
        if (isSetupRunning) return
        isSetupRunning = true

        // Each setup run builds a new client in place of the previous one, with pending one-time
        // purchases enabled.
        billingClient = BillingClient.newBuilder(activity)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()

        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    queryProduct()
                } else {
                    // Codes without a matching entry become UNKNOWN_ERROR.
                    setupError = PurchaseSetupError.fromResponseCode(billingResult.responseCode)
                    isSetupRunning = false
                    closeConnection()
                }
            }

            // Treated as a failed setup, so the next makePurchase shows the error, clears it and
            // can retry.
            override fun onBillingServiceDisconnected() {
                setupError = PurchaseSetupError.UNKNOWN_ERROR
                isSetupRunning = false
                closeConnection()
            }
        })
    }

    /**
     * Looks up the one product whose id ProductSetup supplies; on success the connection stays
     * open for the billing flow.
     */
    internal fun queryProduct() {
        val productList = listOf(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(ProductSetup.shared.getInAppPurchaseProductId())
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        )
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()

        billingClient?.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && productDetailsList.isNotEmpty()) {
                productDetails = productDetailsList[0]
            } else {
                setupError = PurchaseSetupError.fromResponseCode(billingResult.responseCode)
                closeConnection()
            }
            // Cleared in both branches so that a later setupBilling can proceed.
            isSetupRunning = false
        }
    }

    private fun completePurchase(item: Purchase) {
        purchase = item

        // Purchases in other states are stored but do not mark the app as paid.
        if (item.purchaseState == Purchase.PurchaseState.PURCHASED) {
            activity.runOnUiThread {
                Log.i(tag, "completePurchase: PURCHASED")
                setPurchase()
                Firebase.analytics.logEvent("purchase", bundleOf("purchase" to "normal_purchase"))
            }
        }
    }

    private var purchase: Purchase? = null

    /**
     * The paid flag is stored before the activity restarts, and the confirmation toast follows.
     */
    private fun setPurchase() {
        activity.runOnUiThread {

            StorageViewModel.sharedInstance.setIsPurchaseDone()

            activity.restart()
            ToastManager.makeToast(activity, activity.getString(R.string.RemoveAds))
        }
    }

    /**
     * Shows the consent form only when the user has rejected it before; ads are set up again once
     * the form completes.
     */
    private fun presentUmpConsentIfRequired() {
        if (PermissionManager.isUmpConsentRejectedByUser()) {
            PermissionManager.presentUmpConsent(activity) {
                activity.setupAds()
            }
        }
    }
}
