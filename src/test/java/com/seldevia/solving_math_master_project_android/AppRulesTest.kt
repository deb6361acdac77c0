/*
 * Robolectric tests of app rules that need no server. They cover the rating and interstitial
 * counters kept in shared preferences and the rating popup they trigger, the low-star rating path,
 * billing error messages, when onboarding screens start, and the colours and shapes picked from
 * view tags. Each test first resets app state through AppTestSupport.resetApp. Most tests launch
 * MainActivity to get a real window for popups and started intents.
 * StorageViewModel.sharedInstance outlives a single activity, which the counter test relies on to
 * check that values persist.
 */
package com.seldevia.solving_math_master_project_android

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.google.android.material.navigation.NavigationView
import com.seldevia.solving_math_master_project_android.AppTestSupport.launch
import com.seldevia.solving_math_master_project_android.AppTestSupport.startedIntents
import com.seldevia.solving_math_master_project_android.AppTestSupport.waitFor
import com.seldevia.solving_math_master_project_android.manager.ColorManager
import com.seldevia.solving_math_master_project_android.manager.PurchaseSetupError
import com.seldevia.solving_math_master_project_android.manager.onboarding.OnboardingManager
import com.seldevia.solving_math_master_project_android.manager.onboarding.OnboardingPopup
import com.seldevia.solving_math_master_project_android.manager.onboarding.OnboardingType
import com.seldevia.solving_math_master_project_android.service.RatingService
import com.seldevia.solving_math_master_project_android.utils.StorageViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppRulesTest {
    /**
     * The same instance every launched activity reads, so values set here are the ones the app
     * sees.
     */
    private val storage = StorageViewModel.sharedInstance

    @Before
    fun setUp() = AppTestSupport.resetApp()

    /**
     * The activity's content frame, passed to the app as the parent view for popups.
     */
    private fun MainActivity.content() = findViewById<ViewGroup>(android.R.id.content)

    @Test
    fun countersCountDownPersistAndResetAndTheRatingIsAskedOnce() {
        val activity = launch().get()
        val prefs = activity.getSharedPreferences("calculationRoutine", Context.MODE_PRIVATE)
        // Reads both counters as a pair; 99 marks a key the app has not written.
        fun counts() = prefs.getInt("countRating", 99) to prefs.getInt("countInterstitial", 99)
        fun popup() = shadowOf(activity.application).latestPopupWindow

        // Traced from the asserts. Four updates leave rating at 1 and interstitial at -1. The
        // fifth brings rating to 0 and resets interstitial to 2, with no popup yet. The sixth
        // shows the popup, resets rating to 4 and lowers interstitial to 1.
        repeat(4) { storage.updateCounter(activity.content()) }
        assertEquals(1 to -1, counts())
        storage.updateCounter(activity.content())
        assertEquals(0 to 2, counts())
        assertNull(popup())
        storage.updateCounter(activity.content())
        assertEquals(4 to 1, counts())
        val asked = popup()!!
        assertTrue(asked.isShowing)

        // Once the rating is answered, six more updates neither open a new popup nor move the
        // rating counter off 4.
        storage.setRatingIsAnswered()
        repeat(6) { storage.updateCounter(activity.content()) }
        assertSame(asked, popup())
        assertEquals(4, counts().first)
        // A fresh launch reads countRating back as 4, so the value outlives the activity.
        assertEquals(4, launch().get().let { storage.countRating.value })
    }

    @Test
    fun ratingBelowFourStarsThanksWithoutTheStore() {
        val activity = launch().get()
        // Drains the intents started during launch, so the later check sees only those caused by
        // the rating.
        activity.startedIntents()
        RatingService().presentPopUp(activity.content())
        val popup = shadowOf(activity.application).latestPopupWindow!!.contentView
        // Three stars is below four, so sending must thank by toast, start no store intent and
        // still mark the rating done.
        popup.findViewById<RatingBar>(R.id.ratingBar).rating = 3f
        popup.findViewById<Button>(R.id.btnSend).performClick()

        // Runs the main looper until the thanks text is the latest toast.
        waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.Thanks) }
        assertEquals(emptyList<Any>(), activity.startedIntents())
        assertEquals(true, storage.isRatingDone.value)
    }

    @Test
    fun billingResponseCodesGiveTheStoreMessages() {
        val activity = launch().get()
        // Each billing response code maps to its own string resource; the generic ERROR code gives
        // the unknown-error text.
        mapOf(BillingResponseCode.SERVICE_DISCONNECTED to R.string.serviceDisconnected,
            BillingResponseCode.BILLING_UNAVAILABLE to R.string.playStoreError,
            BillingResponseCode.NETWORK_ERROR to R.string.noInternet,
            BillingResponseCode.ERROR to R.string.unknownError).forEach { (code, message) ->
            assertEquals(activity.getString(message), PurchaseSetupError.fromResponseCode(code).localizedString(activity))
        }
    }

    @Test
    fun onlyTheIntroAtAppStartIsLeftOutOnceShown() {
        val activity = launch().get()
        activity.startedIntents()
        // With the intro marked shown, an INTRO start with the last argument true starts nothing.
        storage.setIsOnboardingIntroShown()
        OnboardingManager().startOnboarding(OnboardingType.INTRO, activity, true)
        assertEquals(emptyList<Any>(), activity.startedIntents())

        // Choosing the introduction menu item still opens the intro, and a YOUTUBE start with the
        // same flag is not skipped. Both open OnboardingPopup with the type in the ONBOARDING_TYPE
        // extra.
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.introduction, 0)
        OnboardingManager().startOnboarding(OnboardingType.YOUTUBE, activity, true)
        // Sorted, because the order in which the two intents start is not part of the rule.
        assertEquals(listOf("INTRO", "YOUTUBE"), activity.startedIntents().map {
            assertEquals(OnboardingPopup::class.java.name, it.component?.className)
            it.getStringExtra("ONBOARDING_TYPE")
        }.sorted())
    }

    @Test
    fun buttonAndTextTagsPickTheirColourAndShape() {
        val context = AppTestSupport.context
        ColorManager.setupManager(context, context.resources)
        // The tag picks the style. As the asserts show, 105a gives an oval ripple tinted
        // secondaryColor, 102 a plain ripple tinted primaryColor, and 120 grey text.
        val oval = Button(context).apply { tag = "105a" }
        val key = Button(context).apply { tag = "102" }
        val grey = TextView(context).apply { tag = "120" }
        // One call styles all three children of the container.
        ColorManager.setupColorsForSubviews(LinearLayout(context).apply { addView(oval); addView(key); addView(grey) })

        assertEquals(ContextCompat.getColor(context, R.color.secondaryColor), oval.backgroundTintList!!.defaultColor)
        assertTrue(((oval.background as RippleDrawable).getDrawable(0) as ShapeDrawable).shape is OvalShape)
        assertEquals(ContextCompat.getColor(context, R.color.primaryColor), key.backgroundTintList!!.defaultColor)
        assertTrue((key.background as RippleDrawable).getDrawable(0) is ColorDrawable)
        assertEquals(ContextCompat.getColor(context, R.color.systemGray), grey.currentTextColor)
    }
}
