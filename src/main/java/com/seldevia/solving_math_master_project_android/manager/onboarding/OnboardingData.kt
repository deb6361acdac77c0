package com.seldevia.solving_math_master_project_android.manager.onboarding

/**
 * Contains all data required to present a slide in the onboarding.
 *
 * @param description The id of the string resource that is used for the description in the slide.
 * @param image The id of the drawable resource that is used in the slide.
 */
data class OnboardingData(val description: Int, val image: Int) {
}
