/*
 * Checks the first launch under Robolectric. It looks at the title, the four inputs with the
 * operator and calculate buttons, and the drawer's visible entries in order. It also checks that
 * the intro opens once. After the intro is marked as shown through
 * StorageViewModel.sharedInstance, a second launch must start no OnboardingPopup.
 */
package com.seldevia.solving_math_master_project_android

import android.view.View
import com.google.android.material.navigation.NavigationView
import com.seldevia.solving_math_master_project_android.AppTestSupport.launch
import com.seldevia.solving_math_master_project_android.AppTestSupport.startedIntents
import com.seldevia.solving_math_master_project_android.manager.onboarding.OnboardingKey
import com.seldevia.solving_math_master_project_android.manager.onboarding.OnboardingPopup
import com.seldevia.solving_math_master_project_android.utils.StorageViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartJobTest {
    @Before
    fun setUp() = AppTestSupport.resetApp()

    @Test
    fun opensTheCalculationScreenWithTheDrawerAndTheIntroOnlyOnce() {
        val activity = launch().get()
        assertEquals(activity.getString(R.string.app_name), activity.supportActionBar!!.title.toString())
        listOf(R.id.editTextA, R.id.editTextB, R.id.editTextC, R.id.editTextD, R.id.button_math_operator, R.id.button_calculate)
            .forEach { assertTrue(activity.findViewById<View>(it).isShown) }
        val menu = activity.findViewById<NavigationView>(R.id.navigationView).menu
        // Only visible items count, and their order matters, so hiding, adding or reordering a
        // drawer entry breaks this assertion.
        assertEquals(
            listOf(R.id.calculation, R.id.history, R.id.introduction, R.id.popup_rating, R.id.discord,
                R.id.remove_ads, R.id.restore_purchase, R.id.popup_dsgvo),
            (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }.map { it.itemId })
        // single() fails if OnboardingPopup was started zero times or more than once. The intent's
        // type extra must also be INTRO.
        val intro = activity.startedIntents().single { it.component?.className == OnboardingPopup::class.java.name }
        assertEquals("INTRO", intro.getStringExtra(OnboardingKey.ONBOARDING_TYPE.value))

        // The shown flag is set by hand, since the test never goes through the intro itself.
        StorageViewModel.sharedInstance.setIsOnboardingIntroShown()
        activity.finish()
        assertTrue(launch().get().startedIntents().none { it.component?.className == OnboardingPopup::class.java.name })
    }
}
