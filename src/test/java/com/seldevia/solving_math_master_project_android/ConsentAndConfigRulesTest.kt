/*
 * Pins down rules behind the app's settings: when stored consent strings count as accepted and
 * when a purchase flow stays pending, which network transports count as internet, how a fetched
 * API version clears stored solution steps, how tutorial URLs are picked by topic and language,
 * and how video links become embed URLs. Each test calls StorageViewModel and PermissionManager
 * directly rather than going through the screens. setUp runs AppTestSupport.resetApp(), and
 * tearDown resets remote config state and undoes any recorded purchase.
 */
package com.seldevia.solving_math_master_project_android

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.FrameLayout
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.seldevia.solving_math_master_project_android.AppTestSupport.context
import com.seldevia.solving_math_master_project_android.AppTestSupport.launch
import com.seldevia.solving_math_master_project_android.AppTestSupport.offMain
import com.seldevia.solving_math_master_project_android.AppTestSupport.setWifi
import com.seldevia.solving_math_master_project_android.AppTestSupport.waitFor
import com.seldevia.solving_math_master_project_android.database.DBManager
import com.seldevia.solving_math_master_project_android.database.HistoryEntry
import com.seldevia.solving_math_master_project_android.database.SolutionSteps
import com.seldevia.solving_math_master_project_android.manager.PermissionManager
import com.seldevia.solving_math_master_project_android.ui.main.VideoAdapter
import com.seldevia.solving_math_master_project_android.utils.StorageViewModel
import com.seldevia.solving_math_master_project_android.utils.TopicKey
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class ConsentAndConfigRulesTest {
    /**
     * This is StorageViewModel.sharedInstance, the same object the other tests change to steer the
     * running app.
     */
    private val vm = StorageViewModel.sharedInstance

    @Before
    fun setUp() = AppTestSupport.resetApp()

    @After
    fun tearDown() {
        AppTestSupport.resetRemoteConfigState()
        AppTestSupport.unpay()
    }

    @Test
    fun consentNeedsEveryPurposeAndMoreThanTwentyVendorsAndPendsUntilConsentOrPurchase() {
        val activity = launch().get()
        // Writes both consent strings with commit(), so they are stored before initiateUmpConsent
        // reads them, then returns the resulting flag. A null value removes the key from the
        // preferences, which stands for a missing answer.
        fun accepted(purposes: String?, vendors: String?): Boolean {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("IABTCF_PurposeConsents", purposes).putString("IABTCF_VendorConsents", vendors).commit()
            // The callback is empty because only isUmpConsentAccepted is checked afterwards.
            PermissionManager.initiateUmpConsent(activity) {}
            return PermissionManager.isUmpConsentAccepted
        }
        assertFalse(accepted(null, null))
        // Eleven set purpose flags with 21 set vendor flags is accepted. The "01" pattern has the
        // same 21 ones spread over 42 characters and still passes, so what counts is the number of
        // set vendor flags, not the string length.
        assertTrue(accepted("11111111111", "1".repeat(21)))
        assertTrue(accepted("11111111111", "01".repeat(21)))
        // Twenty ones followed by zeros is 24 characters but only 20 accepted vendors, and it
        // fails. A single 0 among the purposes also fails, even with 30 vendors.
        assertFalse(accepted("11111111111", "1".repeat(20) + "0000"))
        assertFalse(accepted("11111011111", "1".repeat(30)))
        // Accepting again just before the rejection shows that the pending flag is clear after
        // accepted consent and is set only once consent is lost.
        assertTrue(accepted("11111111111", "1".repeat(21)))
        assertFalse(PermissionManager.isUmpPurchaseFlowPending())
        assertFalse(accepted(null, null))
        // Without consent the purchase flow stays pending until setIsPurchaseDone records a
        // purchase, which clears it even though consent is still missing.
        assertTrue(PermissionManager.isUmpPurchaseFlowPending())
        vm.setIsPurchaseDone()
        assertFalse(PermissionManager.isUmpPurchaseFlowPending())
    }

    @Test
    fun internetCountsOnlyWifiCellularAndEthernet() {
        val cm = context.getSystemService(ConnectivityManager::class.java)
        // Each call builds fresh capabilities with exactly one transport and installs them on the
        // active network, so earlier transports never carry over.
        fun available(transport: Int): Boolean {
            val caps = ShadowNetworkCapabilities.newInstance()
            shadowOf(caps).addTransportType(transport)
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
            return PermissionManager.isInternetAvailable(context)
        }
        // Cellular, ethernet and Wi-Fi count as internet, while Bluetooth and VPN on their own do
        // not.
        assertTrue(available(NetworkCapabilities.TRANSPORT_CELLULAR))
        assertTrue(available(NetworkCapabilities.TRANSPORT_ETHERNET))
        assertFalse(available(NetworkCapabilities.TRANSPORT_BLUETOOTH))
        assertFalse(available(NetworkCapabilities.TRANSPORT_VPN))
        assertTrue(available(NetworkCapabilities.TRANSPORT_WIFI))
        // After setWifi(false) the check reports no internet.
        setWifi(false)
        assertFalse(PermissionManager.isInternetAvailable(context))
    }

    @Test
    fun onlyAHigherApiVersionClearsStoredSolutionSteps() {
        val activity = launch().get()
        // Runs the main looper's queued work from launch before the database and config are
        // touched.
        shadowOf(Looper.getMainLooper()).idle()
        val dao = DBManager.historyDao(context)
        // Inserts a history entry keyed "x" and attaches empty solution steps to the id of the new
        // row; DAO calls go through offMain.
        fun storeSteps() = offMain { dao.insertSolutionSteps(SolutionSteps("{}", dao.insertHistoryEntry(HistoryEntry("x")))) }
        // Gives null when the entry has no steps, and also when the entry itself is missing.
        fun steps() = offMain { dao.getEntryWithRelations("x") }?.solutionSteps
        // Hands the view model a one-app config with the given apiVersion, then lets
        // updateApiVersion act on it with the activity.
        fun fetched(apiVersion: Int) {
            vm.setSomaApps(JSONArray().put(JSONObject().put("apiVersion", apiVersion).put("calculationsUntilInterstitial", 3)
                .put("appIdentifiers", JSONArray().put("com.seldevia.solving_math.simple_fraction_calculator.free"))))
            vm.updateApiVersion(activity)
        }
        storeSteps()
        fetched(2)
        // The steps are cleared asynchronously, so the test polls until they are gone.
        waitFor { steps() == null }
        // The new version is persisted as lastApiVersion in the calculationRoutine preferences.
        assertEquals(2, activity.getSharedPreferences("calculationRoutine", Context.MODE_PRIVATE).getInt("lastApiVersion", 0))
        offMain { dao.removeEntry("x") }
        storeSteps()
        // Fetching the same version 2 again and then a lower 1 must both leave the fresh steps
        // alone. An absent change cannot be awaited, so a fixed 300 ms sleep gives any background
        // clearing time to run before the check.
        fetched(2)
        fetched(1)
        Thread.sleep(300)
        assertNotNull(steps())
        // The lower version does not overwrite the stored one, so lastApiVersion stays 2.
        assertEquals(2, vm.lastApiVersion.value)
    }

    @Test
    fun tutorialUrlsFollowTheTopicAndDeviceLanguageThenTheDefaultLanguage() {
        vm.setVideoTutorialData(JSONObject()
            .put("SFC", JSONObject().put("de", JSONArray().put("sfc-de")).put("en", JSONArray().put("sfc-en")))
            .put("PQ", JSONObject().put("en", JSONArray().put("pq-en"))))
        // Clears _storedTutorialUrls before changing the locale, so localizedTutorialUrls is built
        // again for the new default language.
        fun urls(language: Locale): List<String> {
            resetTutorialCache()
            Locale.setDefault(language)
            return vm.localizedTutorialUrls.toList()
        }
        // German gives the German SFC link followed by the English one. English gives the English
        // link once, with no duplicate. French has no entry and falls back to English only.
        assertEquals(listOf("sfc-de", "sfc-en"), urls(Locale.GERMAN))
        assertEquals(listOf("sfc-en"), urls(Locale.ENGLISH))
        assertEquals(listOf("sfc-en"), urls(Locale.FRENCH))
        // getVideoTutorialUrls takes an explicit topic and language and does not fall back, so PQ
        // in German and the absent AC topic both give empty lists.
        assertEquals(listOf("pq-en"), vm.getVideoTutorialUrls(TopicKey.PQ, "en"))
        assertEquals(emptyList<String>(), vm.getVideoTutorialUrls(TopicKey.PQ, "de"))
        assertEquals(emptyList<String>(), vm.getVideoTutorialUrls(TopicKey.AC, "en"))
    }

    @Test
    fun videoAdapterLoadsWatchShortsAndTimedLinksAsEmbedUrls() {
        val links = listOf("https://www.youtube.com/watch?v=a1", "https://youtube.com/shorts/b2",
            "https://www.youtube.com/watch?v=c3&t=42s", "https://www.youtube.com/watch?v=d4&t=7")
        vm.setVideoTutorialData(JSONObject().put("SFC", JSONObject().put("en", JSONArray(links))))
        resetTutorialCache()
        // The adapter is built with throwaway parent views and 0 as its last argument;
        // updateVideoUrls then pulls in the four links set above.
        val adapter = VideoAdapter(context, FrameLayout(context), RecyclerView(context), 0)
        adapter.updateVideoUrls()
        // Each position is bound to its own new holder, and the URL read back is the last one that
        // holder's WebView loaded.
        val loaded = links.indices.map {
            val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
            adapter.onBindViewHolder(holder, it)
            shadowOf(holder.binding.webView).lastLoadedUrl
        }
        // The host is kept as given, and both watch?v= and shorts/ become embed/. A t parameter,
        // with or without a trailing s, becomes ?&start= followed by the seconds, so t=42s turns
        // into start=42.
        assertEquals(listOf("https://www.youtube.com/embed/a1", "https://youtube.com/embed/b2",
            "https://www.youtube.com/embed/c3?&start=42", "https://www.youtube.com/embed/d4?&start=7"), loaded)
    }

    /**
     * Empties the private _storedTutorialUrls list of the shared view model through reflection, so
     * the next read of localized URLs builds the list again.
     */
    private fun resetTutorialCache() =
        (StorageViewModel::class.java.getDeclaredField("_storedTutorialUrls").apply { isAccessible = true }
            .get(vm) as MutableList<*>).clear()
}
