package com.seldevia.solving_math_master_project_android.manager.onboarding

import android.content.Context
import android.content.Intent
import com.seldevia.solving_math_master_project_android.utils.StorageViewModel

/**
 * Presents the app onboarding view.
 *
 * There are different versions of the onboarding:
 * [OnboardingType.INTRO] Introduction to the app.
 * [OnboardingType.YOUTUBE] Onboarding about the youtube videos.
 */
class OnboardingManager {

    /**
     * Presents the onboarding. The intro is skipped on app start if it was already shown.
     *
     * @param withType The onboarding type that should be presented.
     * @param inContext The context in which you want to present the onboarding.
     * @param isAppStart Communicates whether the onboarding is triggered during the app start or not.
     */
    fun startOnboarding(withType: OnboardingType, inContext: Context, isAppStart: Boolean = false) {
        // Only the intro at app start is skipped. "== true" treats a null stored value as not
        // shown. Every other call always opens the popup.
        if(withType == OnboardingType.INTRO && isAppStart && StorageViewModel.sharedInstance.isOnboardingIntroShown.value == true) {
            return
        }
        val intent = Intent(inContext, OnboardingPopup::class.java)
        // The enum name is read back with valueOf in OnboardingPopup, so both sides must use the
        // same key.
        intent.putExtra(OnboardingKey.ONBOARDING_TYPE.value, withType.name)
        inContext.startActivity(intent)
    }
}
