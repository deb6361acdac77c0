/*
 * Feeds remote config values from a JSON file and checks how the running app uses them. Tutorial
 * videos on the result page stay locked until YouTube consent and load as embed URLs. The video
 * row appears once tutorials arrive after it was first bound without them. Other apps are listed
 * in the drawer in the device language and open their store page. Config is set before launch or
 * before an activity restart, and tearDown resets the remote config state.
 */
package com.seldevia.solving_math_master_project_android

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.navigation.NavigationView
import com.seldevia.solving_math_master_project_android.AppTestSupport.calculate
import com.seldevia.solving_math_master_project_android.AppTestSupport.context
import com.seldevia.solving_math_master_project_android.AppTestSupport.launch
import com.seldevia.solving_math_master_project_android.AppTestSupport.offMain
import com.seldevia.solving_math_master_project_android.AppTestSupport.setWifi
import com.seldevia.solving_math_master_project_android.AppTestSupport.startedIntents
import com.seldevia.solving_math_master_project_android.AppTestSupport.waitFor
import com.seldevia.solving_math_master_project_android.database.DBManager
import com.seldevia.solving_math_master_project_android.database.HistoryEntry
import com.seldevia.solving_math_master_project_android.database.SolutionSteps
import com.seldevia.solving_math_master_project_android.manager.onboarding.OnboardingKey
import com.seldevia.solving_math_master_project_android.manager.onboarding.OnboardingPopup
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class RemoteConfigJobTest {
    /**
     * Holds the config file; JUnit deletes the folder after each test.
     */
    @get:Rule val tmp = TemporaryFolder()

    @Before
    fun setUp() = AppTestSupport.resetApp()

    @After
    fun tearDown() = AppTestSupport.resetRemoteConfigState()

    /**
     * Every value is turned into a string, so a nested JSONObject is stored as its JSON text, and
     * the file's path goes into the firebase.remoteconfig.file system property. newFile fails when
     * the name already exists, so this can be called once per test.
     */
    private fun useConfig(vararg values: Pair<String, Any>) {
        val file = tmp.newFile("remoteconfig.json")
        file.writeText(JSONObject(values.associate { it.first to it.second.toString() }).toString())
        System.setProperty("firebase.remoteconfig.file", file.path)
    }

    /**
     * One SFC tutorial in English, given as a watch link.
     */
    private fun useTutorials() = useConfig("videoTutorials" to JSONObject().put("SFC", JSONObject()
        .put("en", JSONArray().put("https://www.youtube.com/watch?v=abc"))))

    /** The result list's last row, the video row, once the Result page shows the steps. */
    private fun MainActivity.videoRow(): View {
        // Waits for the result page and at least four rows, then scrolls to the last row and waits
        // until it is bound, since rows off screen have no holder.
        waitFor { findViewById<ViewPager2>(R.id.mainViewPager).currentItem == 1 &&
            (findViewById<RecyclerView>(R.id.solutionRecyclerView)?.adapter?.itemCount ?: 0) >= 4 }
        val list = findViewById<RecyclerView>(R.id.solutionRecyclerView)
        val last = list.adapter!!.itemCount - 1
        list.scrollToPosition(last)
        waitFor { list.findViewHolderForAdapterPosition(last) != null }
        return list.findViewHolderForAdapterPosition(last)!!.itemView
    }

    @Test
    fun tutorialVideosAreLockedUntilYoutubeConsentAndLoadAsEmbedUrls() {
        useTutorials()
        setWifi(true)
        val activity = launch().get()
        // These inputs lead to a result list whose last row is the video row.
        activity.calculate("<1", "<5", "<4", "<7")
        val row = activity.videoRow()
        val blocking = row.findViewById<View>(R.id.blockingView)
        val lock = row.findViewById<ImageButton>(R.id.privacyButton)
        fun assertLocked(locked: Boolean) {
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(if (locked) View.VISIBLE else View.GONE, blocking.visibility)
            assertEquals(if (locked) R.drawable.icon_lock_locked else R.drawable.icon_lock_open,
                shadowOf(lock.drawable).createdFromResId)
        }
        // The row is visible because tutorials exist, but it starts behind the blocking view with
        // the locked icon.
        assertEquals(View.VISIBLE, row.visibility)
        assertLocked(true)
        // Accepting from the banner's dialog unlocks the row, and declining from the lock button's
        // dialog locks it again.
        row.findViewById<View>(R.id.blockingViewTextBanner).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertLocked(false)
        lock.performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertLocked(true)

        // The returned list is dropped, so nextStartedActivity reads the intent the manual button
        // starts, the popup in its YOUTUBE variant.
        activity.startedIntents()
        row.findViewById<Button>(R.id.manualButton).performClick()
        val onboarding = shadowOf(activity).nextStartedActivity
        assertEquals(OnboardingPopup::class.java.name, onboarding.component!!.className)
        assertEquals("YOUTUBE", onboarding.getStringExtra(OnboardingKey.ONBOARDING_TYPE.value))

        // The tutorial's WebView has loaded the embed URL even though the row is locked at this
        // point.
        val videos = row.findViewById<RecyclerView>(R.id.videoRecyclerView)
        waitFor { videos.findViewHolderForAdapterPosition(0) != null }
        val web = videos.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<WebView>(R.id.web_view)
        assertEquals("https://www.youtube.com/embed/abc", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun videoRowShowsOnceTutorialsArriveAfterItWasBoundWithout() {
        // Without tutorials in the config, the first result's video row is bound hidden.
        setWifi(true)
        val controller = launch()
        val activity = controller.get()
        activity.calculate("<1", "<5", "<4", "<7")
        assertEquals(View.GONE, activity.videoRow().visibility)

        // The config now has tutorials. Cycling the activity through stop and restart runs onStart
        // again, and the next result picks them up.
        useTutorials()
        controller.pause().stop().restart().start().resume()
        // Back on the input page, a different calculation rebinds the result list, and the video
        // row becomes visible.
        activity.findViewById<ViewPager2>(R.id.mainViewPager).currentItem = 0
        waitFor { activity.findViewById<View>(R.id.editTextA)?.isShown == true }
        activity.calculate("<2", "<5", "<4", "<7")
        waitFor { activity.videoRow().visibility == View.VISIBLE }
    }

    @Test
    fun remoteAppsShowInTheDrawerInTheDeviceLanguageAndOpenTheirStorePage() {
        // German as the device language selects German app names where an entry has one.
        Locale.setDefault(Locale.GERMAN)
        val ownName = context.getString(R.string.app_name)
        // Each app entry lists its identifier plus a .paid one, a shouldShow flag and names by
        // language.
        fun app(show: Boolean, id: String, vararg names: Pair<String, String>) = JSONObject()
            .put("shouldShow", show).put("appIdentifiers", JSONArray().put(id).put("$id.paid"))
            .put("appName", JSONObject(names.toMap()))
        // The hidden entry must not appear. Geometry has only an English name, so it falls back to
        // that. The last entry matches the app's own identifier, carries its own name and also has
        // apiVersion 2.
        val apps = JSONArray()
            .put(app(false, "com.example.hidden", "en" to "Hidden", "de" to "Versteckt"))
            .put(app(true, "com.example.other", "en" to "Other Calculator", "de" to "Anderer Rechner"))
            .put(app(true, "com.example.geo", "en" to "Geometry"))
            .put(app(true, "com.seldevia.solving_math.simple_fraction_calculator.free", "en" to ownName, "de" to ownName)
                .put("apiVersion", 2).put("calculationsUntilInterstitial", 3))
        useConfig("allApps" to JSONObject().put("apps", apps))
        val dao = DBManager.historyDao(context)
        // Solution steps stored before launch, which the config's apiVersion 2 is expected to
        // clear.
        offMain { dao.insertSolutionSteps(SolutionSteps("{}", dao.insertHistoryEntry(HistoryEntry("x")))) }

        val controller = launch()
        val activity = controller.get()
        val menu = activity.findViewById<NavigationView>(R.id.navigationView).menu
        // The drawer gets its submenu asynchronously, once the config has been read.
        waitFor { (0 until menu.size()).any { menu.getItem(it).hasSubMenu() } }
        // leaving and coming back runs onStart again, which hands the apps to the drawer once more
        controller.pause().stop().restart().start().resume()
        // single() also checks that the second onStart did not add a second submenu.
        val other = (0 until menu.size()).map { menu.getItem(it) }.single { it.hasSubMenu() }
        assertEquals(context.getString(R.string.Otherapps), other.title.toString())
        val sub = other.subMenu!!
        // Group 1 holds the listed apps: the German name of the other app and the English fallback
        // for Geometry. Neither the hidden entry nor the app itself is listed. The submenu holds
        // four items in all.
        assertEquals(listOf("Anderer Rechner", "Geometry"),
            (0 until sub.size()).map { sub.getItem(it) }.filter { it.groupId == 1 }.map { it.title.toString() })
        assertEquals(4, sub.size())
        // The own entry's apiVersion 2 clears the steps stored before launch.
        waitFor { offMain { dao.getEntryWithRelations("x") }!!.solutionSteps == null }

        activity.startedIntents()
        // Item id 1 is the first listed app, and it opens the market details page for that app's
        // first identifier, not its .paid one.
        menu.performIdentifierAction(1, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("market://details?id=com.example.other", shadowOf(activity).nextStartedActivity.data.toString())
    }
}
