/*
 * Covers privacy consent and advertising on a launched activity. The first test opens the privacy
 * drawer item's dialog, whose accept stores the choice, applies consent and hands the activity to
 * GoogleAds. The second shows that, with consent, three containers each hold a banner and an
 * interstitial appears once its countdown runs out. Consent is simulated by writing consent
 * strings straight into the default preferences. Banner unit IDs are compared with
 * GoogleAds().getId for each key, and the interstitial is detected through its log line.
 */
package com.seldevia.solving_math_master_project_android

import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import androidx.preference.PreferenceManager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.ads.AdView
import com.google.android.material.navigation.NavigationView
import com.seldevia.solving_math.pq_formula.CalculationFragment
import com.seldevia.solving_math_master_project_android.AppTestSupport.calculate
import com.seldevia.solving_math_master_project_android.AppTestSupport.context
import com.seldevia.solving_math_master_project_android.AppTestSupport.launch
import com.seldevia.solving_math_master_project_android.AppTestSupport.setWifi
import com.seldevia.solving_math_master_project_android.AppTestSupport.waitFor
import com.seldevia.solving_math_master_project_android.manager.GoogleAds
import com.seldevia.solving_math_master_project_android.manager.PermissionManager
import com.seldevia.solving_math_master_project_android.ui.main.MainFragment
import com.seldevia.solving_math_master_project_android.ui.main.SolutionFragment
import com.seldevia.solving_math_master_project_android.utils.StorageViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PrivacyAndAdsJobTest {
    @Before
    fun setUp() = AppTestSupport.resetApp()

    /** What a consent form writes when every purpose and 21 vendors are accepted. */
    private fun writeConsent() = PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putString("IABTCF_PurposeConsents", "11111111111")
        .putString("IABTCF_VendorConsents", "1".repeat(21)).commit()

    @Test
    fun privacyItemShowsDsgvoPopupWhoseAcceptGoesOnToConsentAndAds() {
        val activity = launch().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Nothing was written before launch, so consent is not accepted at this point.
        assertFalse(PermissionManager.isUmpConsentAccepted)
        // Cleared so that the final assertSame proves that accepting set it again, to this
        // activity.
        GoogleAds.context = null
        // Written after launch but before the dialog, so the consent check that follows accepting
        // finds these values.
        writeConsent()

        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.popup_dsgvo, 0)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The dialog shows the dsgvoTextLite text, and its positive button accepts.
        assertEquals(activity.getString(R.string.dsgvoTextLite), shadowOf(dialog).message.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Accepting sets the view model flag and persists isDSGVOAccepted in the
        // calculationRoutine preferences.
        assertEquals(true, StorageViewModel.sharedInstance.isDSGVOAccepted.value)
        assertTrue(activity.getSharedPreferences("calculationRoutine", Context.MODE_PRIVATE).getBoolean("isDSGVOAccepted", false))
        assertTrue(PermissionManager.isUmpConsentAccepted)
        assertSame(activity, GoogleAds.context)
    }

    @Test
    fun withConsentTheThreeContainersHoldBannersAndTheInterstitialShowsWhenItsCounterRunsOut() {
        writeConsent()
        setWifi(true)
        val activity = launch().get()
        // Starts the interstitial countdown at zero before the first calculation.
        StorageViewModel.sharedInstance.setInterstitialCounterToZero()
        activity.calculate("<1", "<2", "<1", "<3")
        val calculate = activity.findViewById<Button>(R.id.button_calculate)
        val pager = activity.findViewById<ViewPager2>(R.id.mainViewPager)
        // The result page is index 1 of the pager.
        waitFor { pager.currentItem == 1 }

        val main = activity.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single()
        // The test waits until a SolutionFragment exists with a view before reading its container.
        waitFor { main.childFragmentManager.fragments.any { it is SolutionFragment && it.view != null } }
        val pages = main.childFragmentManager.fragments
        // The left-menu banner's container is a sibling of the fragment container, found among its
        // parent's children by id.
        val content = activity.findViewById<ViewGroup>(R.id.fragmentContainerView).parent as ViewGroup
        val containers = mapOf(
            GoogleAds.leftMenuBannerIdKey to (0 until content.childCount).map { content.getChildAt(it) }.single { it.id == R.id.adContainer },
            GoogleAds.calculationBannerIdKey to pages.single { it is CalculationFragment }.requireView().findViewById(R.id.adContainer),
            GoogleAds.solutionBannerIdKey to pages.single { it is SolutionFragment }.requireView().findViewById<ViewGroup>(R.id.adContainer))
            .mapValues { it.value as ViewGroup }
        // Banners are added asynchronously, and each container must end up with exactly one.
        waitFor { containers.values.all { it.childCount == 1 } }
        // Each banner's ad unit is the ID GoogleAds returns for its container's key.
        containers.forEach { (key, container) -> assertEquals(GoogleAds().getId(key), (container.getChildAt(0) as AdView).adUnitId) }

        // Only InterstitialAd log messages that mention shown count as a displayed interstitial.
        fun shown() = ShadowLog.getLogsForTag("InterstitialAd").map { it.msg }.filter { it.contains("shown") }
        // Starting from zero, the first calculation leaves the counter at -1 and shows no
        // interstitial.
        assertEquals(-1, StorageViewModel.sharedInstance.countInterstitial.value)
        assertEquals(emptyList<String>(), shown())
        pager.currentItem = 0
        waitFor { calculate.isShown }
        // Going back to the input page and calculating again shows one interstitial on
        // MainActivity and leaves the counter at 2.
        calculate.performClick()
        waitFor { shown().isNotEmpty() }
        assertEquals(listOf("Interstitial ${GoogleAds().getId(GoogleAds.interstitialIdKey)} shown on MainActivity"), shown())
        assertEquals(2, StorageViewModel.sharedInstance.countInterstitial.value)
    }
}
