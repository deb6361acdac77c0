/*
 * Shows onboarding slides as an AppIntro activity. onCreate reads the type name that
 * OnboardingManager put into the intent, styles the indicators and buttons for light or dark mode,
 * and then adds one slide per OnboardingData entry of that type. Both skip and done close the
 * activity. For the intro they first record in StorageViewModel that it was shown, which lets
 * OnboardingManager skip it on later app starts.
 */
package com.seldevia.solving_math_master_project_android.manager.onboarding

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import com.github.appintro.AppIntro
import com.github.appintro.AppIntroFragment
import com.seldevia.solving_math_master_project_android.R
import com.seldevia.solving_math_master_project_android.manager.ColorManager
import com.seldevia.solving_math_master_project_android.utils.StorageViewModel

/**
 * Activity used for the onboarding popup.
 */
class OnboardingPopup: AppIntro() {

    /**
     * Set in onCreate before setupSlides or the button handlers read it; reading it earlier
     * throws.
     */
    private lateinit var currentType: OnboardingType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The extra must exist and be an exact OnboardingType name, otherwise the !! or valueOf
        // throws and the activity fails to start.
        currentType = OnboardingType.valueOf(value = intent.getStringExtra(OnboardingKey.ONBOARDING_TYPE.value)!!)
        setupLayout()
        setupSlides()
    }

    /**
     * Configures the activity layout settings.
     */
    private fun setupLayout() {
        // define colors
        val activeIndicatorColor = if(ColorManager.isDarkMode) R.color.primaryLightColor else R.color.primaryColor
        // Alpha 200 of 255 keeps the active color mostly opaque, while the inactive one at 128 is
        // about half transparent; dark mode swaps which resource color is active.
        val activeIndicatorColorTransparent = ColorUtils.setAlphaComponent(ContextCompat.getColor(this, activeIndicatorColor), 200)
        val inactiveIndicatorColorTransparent = ColorUtils.setAlphaComponent(ContextCompat.getColor(this, if(ColorManager.isDarkMode) R.color.primaryColor else R.color.primaryLightColor), 128)
        val doneTextColor = ContextCompat.getColor(this, R.color.secondaryColor)

        // set colors
        setIndicatorColor(selectedIndicatorColor = activeIndicatorColorTransparent, unselectedIndicatorColor = inactiveIndicatorColorTransparent)
        // Skip and done show single symbols that share one text appearance.
        setSkipText("╳")
        setSkipTextAppearance(R.style.onboardingBottomNavigationbutton)
        setColorSkipButton(activeIndicatorColorTransparent)
        setNextArrowColor(activeIndicatorColorTransparent)
        setDoneText("✓")
        setDoneTextAppearance(R.style.onboardingBottomNavigationbutton)
        setColorDoneText(doneTextColor)
    }

    /**
     * Adds the slide data to the onboarding scroll view.
     */
    private fun setupSlides() {
        val onboardingDataProvider = OnboardingDataProvider()
        val layoutData = onboardingDataProvider.defaultLayout

        // The when covers every OnboardingType, so adding a type needs a new branch here.
        val slides = when(currentType) {
            OnboardingType.INTRO -> {
                onboardingDataProvider.introSingleApp
            }
            OnboardingType.YOUTUBE -> {
                onboardingDataProvider.youtube
            }
        }
        // The REPLACEMENT_APPNAME marker in each description is replaced by the app name; all
        // slides share the default title and description colors.
        slides.forEach {
            // adds the slides to the view
            addSlide(AppIntroFragment.createInstance(
                description = getString(it.description).replace(OnboardingKey.REPLACEMENT_APPNAME.value, getString(R.string.app_name)),
                imageDrawable = it.image,
                titleColor = layoutData.titleColor,
                descriptionColor = layoutData.descriptionColor
            ))
        }
    }

    override fun onSkipPressed(currentFragment: Fragment?) {
        super.onSkipPressed(currentFragment)

        // Skipping counts as having seen the intro, the same as finishing it.
        if(currentType == OnboardingType.INTRO) {
            // remember the onboarding was presented
            StorageViewModel.sharedInstance.setIsOnboardingIntroShown()
        }
        // Closes the popup and returns to the activity that started it.
        finish()
    }

    override fun onDonePressed(currentFragment: Fragment?) {
        super.onDonePressed(currentFragment)

        if(currentType == OnboardingType.INTRO) {
            // remember the onboarding was presented
            StorageViewModel.sharedInstance.setIsOnboardingIntroShown()
        }
        finish()
    }
}
