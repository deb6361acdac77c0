package com.seldevia.solving_math_master_project_android.manager.onboarding

import com.seldevia.solving_math_master_project_android.R

/**
 * Provides the [OnboardingData] and [OnboardingLayoutData] for all variants/[OnboardingType] in the app.
 */
class OnboardingDataProvider {

    /**
     * The default slide layout settings that is used in all app variants/[OnboardingType].
     */
    val defaultLayout = OnboardingLayoutData(
                            titleColor = R.color.primaryColor,
                            descriptionColor = R.color.label
                        )

    /**
     * The [OnboardingData] for the app introduction.
     */
    val introSingleApp = listOf(OnboardingData(
                            description = R.string.onboardingA,
                            image = R.drawable.onboarding_intro_1),
                        OnboardingData(
                            description = R.string.onboardingB,
                            image = R.drawable.onboarding_intro_2),
                        OnboardingData(
                            description = R.string.onboardingC,
                            image = R.drawable.onboarding_intro_3),
                        OnboardingData(
                            description = R.string.onboardingD,
                            image = R.drawable.onboarding_intro_4),
                        OnboardingData(
                            description = R.string.onboardingE,
                            image = R.drawable.onboarding_intro_5))

    /**
     * The [OnboardingData] for the youtube onboarding.
     */
    val youtube = listOf(OnboardingData(
                            description = R.string.onboardingYoutube1,
                            image = R.drawable.onboarding_youtube_1),
                        OnboardingData(
                            description = R.string.onboardingYoutube2,
                            image = R.drawable.onboarding_youtube_2),
                        OnboardingData(
                            description = R.string.onboardingYoutube4,
                            image = R.drawable.onboarding_youtube_4),
                        OnboardingData(
                            description = R.string.onboardingYoutube5,
                            image = R.drawable.onboarding_youtube_5))
}
