package com.seldevia.solving_math_master_project_android.manager.onboarding

/**
 * Each variant that can be included in the installable apps.
 * A variant will present the corresponding onboarding information.
 *
 * Used by the [OnboardingManager].
 */
enum class OnboardingType {
    /**
     * Variant used for the app introduction.
     */
    INTRO,
    /**
     * Variant used for the youtube onboarding.
     */
    YOUTUBE
}
