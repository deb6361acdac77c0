/*
 * Pairs each saved setting with its key text in string; the texts start lowercase except
 * IsOnboardingIntroShown, which keeps its capital.
 */
package com.seldevia.solving_math_master_project_android.utils

enum class SavingKeys(val string: String) {

    IsRatingDone("isRatingDone"),
    CountRating("countRating"),
    CountInterstitial("countInterstitial"),
    LastApiVersion("lastApiVersion"),
    IsPurchaseDone("isPurchaseDone"),
    IsDSGVOAccepted("isDSGVOAccepted"),
    IsYoutubeDSGVOAccepted("isYoutubeDSGVOAccepted"),
    IsOnboardingIntroShown("IsOnboardingIntroShown"),
}
