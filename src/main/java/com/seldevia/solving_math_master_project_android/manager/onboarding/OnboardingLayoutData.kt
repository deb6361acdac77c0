package com.seldevia.solving_math_master_project_android.manager.onboarding

/**
 * Contains the text color settings for an onboarding slide.
 *
 * @param titleColor The color id that is used for the title color in the slide.
 * @param descriptionColor The color id that is used for the description in the slide.
 */
data class OnboardingLayoutData(val titleColor: Int, val descriptionColor: Int)
