/*
 * Drives the navigation drawer of a launched MainActivity. It covers the remove-ads and restore
 * items with no store and then with a recorded purchase, plus the items that switch between the
 * calculation and history screens or open an invite link. Menu items are fired through
 * NavigationView's menu, and results are read from toasts, dialogs, the ad container and the
 * fragment container. setUp also resets PurchaseManager's static setupError and isSetupRunning,
 * and tearDown undoes any recorded purchase.
 */
package com.seldevia.solving_math_master_project_android

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.FrameLayout
import androidx.core.view.GravityCompat
import androidx.core.view.children
import androidx.drawerlayout.widget.DrawerLayout
import androidx.preference.PreferenceManager
import com.google.android.gms.ads.AdView
import com.google.android.material.navigation.NavigationView
import com.seldevia.solving_math_master_project_android.AppTestSupport.launch
import com.seldevia.solving_math_master_project_android.AppTestSupport.startedIntents
import com.seldevia.solving_math_master_project_android.AppTestSupport.waitFor
import com.seldevia.solving_math_master_project_android.manager.PurchaseManager
import com.seldevia.solving_math_master_project_android.manager.PurchaseSetupError
import com.seldevia.solving_math_master_project_android.ui.history.HistoryFragment
import com.seldevia.solving_math_master_project_android.ui.main.MainFragment
import com.seldevia.solving_math_master_project_android.utils.StorageViewModel
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DrawerJobTest {
    @Before
    fun setUp() {
        AppTestSupport.resetApp()
        PurchaseManager.setupError = PurchaseSetupError.UNDEFINED
        PurchaseManager.isSetupRunning = false
    }

    @After
    fun tearDown() = AppTestSupport.unpay()

    /**
     * Fires the menu item's action as a tap would, without the drawer having to be open.
     */
    private fun MainActivity.tap(item: Int) =
        findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(item, 0)

    /**
     * Counts only AdView children of the ad container, so any other views placed there are
     * ignored.
     */
    private fun MainActivity.ads() = findViewById<FrameLayout>(R.id.adContainer).children.filterIsInstance<AdView>().count()

    @Test
    fun withoutAStoreNothingIsBoughtAndARecordedPurchaseEndsAdsAndPurchases() {
        // The consent strings are written before launch so that the unpaid activity gets its one
        // banner.
        PreferenceManager.getDefaultSharedPreferences(AppTestSupport.context).edit()
            .putString("IABTCF_PurposeConsents", "1111111111").putString("IABTCF_VendorConsents", "1".repeat(30)).commit()
        val unpaid = launch().get()
        assertEquals(1, unpaid.ads())
        unpaid.tap(R.id.remove_ads)
        // With no store, remove ads ends in the playStoreError toast, which arrives
        // asynchronously, hence the wait.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(unpaid.getString(R.string.playStoreError), ShadowToast.getTextOfLatestToast())
        unpaid.tap(R.id.restore_purchase)
        // Restore gets three seconds of main-looper time. The toast count staying at 1 shows it
        // adds no toast, and the purchase stays unrecorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(1, ShadowToast.shownToastCount())
        assertTrue(StorageViewModel.sharedInstance.isPurchaseDone.value != true)

        // With a purchase recorded before the second launch, both items answer with toasts instead
        // of starting a flow. That makes three toasts including the earlier one, with no banner
        // and no dialog.
        StorageViewModel.sharedInstance.setIsPurchaseDone()
        val paid = launch().get()
        paid.tap(R.id.remove_ads)
        paid.tap(R.id.restore_purchase)
        waitFor { ShadowToast.shownToastCount() == 3 }
        assertTrue(ShadowToast.showedToast(paid.getString(R.string.adsHaveAlreadyBeenRemoved)))
        assertTrue(ShadowToast.showedToast(paid.getString(R.string.yourPurchaseHasAlreadyBeenRestored)))
        assertEquals(0, paid.ads())
        assertEquals(0, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun calculationAndHistorySwitchTheScreenAndDiscordOpensItsLink() {
        val activity = launch().get()
        val drawer = activity.findViewById<DrawerLayout>(R.id.main_drawer)
        fun shown() = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView)
        // the screen's frames run the drawer's slide (computeScroll); Robolectric draws none
        fun settled(open: Boolean) = waitFor { drawer.computeScroll(); drawer.isDrawerOpen(GravityCompat.START) == open }
        // Opening and closing are animated, so each step polls settled after the call.
        fun open() { drawer.openDrawer(GravityCompat.START); settled(true) }
        open()
        // Choosing history closes the drawer and puts HistoryFragment in the fragment container;
        // calculation brings MainFragment back the same way.
        activity.tap(R.id.history)
        settled(false)
        assertTrue(shown() is HistoryFragment)
        open()
        activity.tap(R.id.calculation)
        settled(false)
        assertTrue(shown() is MainFragment)

        // The returned list is dropped. nextStartedActivity then gives the intent the discord item
        // starts, a VIEW intent carrying the invite URI.
        activity.startedIntents()
        activity.tap(R.id.discord)
        val link = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals(Uri.parse("https://discord.com/invite/example"), link.data)
    }
}
