/*
 * Checks the onboarding popup. The first launch starts it, its intro slides can be paged through
 * and closed, and a YOUTUBE variant shows its own slide and closes. A later launch no longer
 * starts the intro. The helpers walk the popup's whole view tree to read visible texts and to
 * press buttons by their label.
 */
package com.seldevia.solving_math_master_project_android

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.seldevia.solving_math_master_project_android.AppTestSupport.launch
import com.seldevia.solving_math_master_project_android.AppTestSupport.startedIntents
import com.seldevia.solving_math_master_project_android.manager.onboarding.OnboardingPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnboardingJobTest {
    @Before
    fun setUp() = AppTestSupport.resetApp()

    /**
     * Returns the first started intent aimed at OnboardingPopup, or null when none was started.
     */
    private fun startedOnboarding(activity: MainActivity): Intent? =
        activity.startedIntents().firstOrNull { it.component?.className == OnboardingPopup::class.java.name }

    /**
     * Returns the view itself followed by all of its descendants, depth first.
     */
    private fun View.all(): List<View> =
        listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()

    /**
     * Keeps visible non-button texts longer than one character, which leaves out single-symbol
     * labels.
     */
    private fun OnboardingPopup.shownText() = window.decorView.all()
        .filter { it is TextView && it !is Button && it.isShown && (it.text.length > 1) }.map { (it as TextView).text.toString() }

    /**
     * Presses the first visible button with exactly this label, then runs the main looper so the
     * slide change takes effect.
     */
    private fun OnboardingPopup.tap(label: String) {
        window.decorView.all().first { it is Button && it.text == label && it.isShown }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun introAndYoutubeSlidesShowAndCloseAndTheIntroIsNotShownAgain() {
        val intro = startedOnboarding(launch().get())!!
        val popup = Robolectric.buildActivity(OnboardingPopup::class.java, intro).setup().get()
        // The expected welcome text is the onboardingA string with §appname replaced by the app
        // name.
        val welcome = popup.getString(R.string.onboardingA).replace("§appname", popup.getString(R.string.app_name))
        assertTrue(welcome in popup.shownText())
        // Four taps on ➔ move from the welcome slide to the onboardingE slide, where ✓ finishes
        // the popup.
        repeat(4) { popup.tap("➔") }
        assertTrue(popup.getString(R.string.onboardingE) in popup.shownText())
        popup.tap("✓")
        assertTrue(popup.isFinishing)

        val youtube = Robolectric.buildActivity(OnboardingPopup::class.java,
            Intent(intro).putExtra("ONBOARDING_TYPE", "YOUTUBE")).setup().get()
        assertTrue(youtube.getString(R.string.onboardingYoutube1) in youtube.shownText())
        youtube.tap("╳")
        assertTrue(youtube.isFinishing)

        // A second launch in the same test starts no onboarding.
        assertEquals(null, startedOnboarding(launch().get()))
    }
}
