package com.seldevia.solving_math_master_project_android.manager.onboarding

/**
 * Keys used by the onboarding.
 *
 * @param value The content of the key.
 */
enum class OnboardingKey(val value: String) {
    /**
     * The key to be used when calling the onboarding popup with required type.
     */
    ONBOARDING_TYPE(value = "ONBOARDING_TYPE"),

    /**
     * The key to be replaced by the app name within onboarding text strings.
     */
    REPLACEMENT_APPNAME(value = "§appname")
}
