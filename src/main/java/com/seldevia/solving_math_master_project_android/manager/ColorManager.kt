/*
 * Applies the app's colour scheme at runtime to views, dialogs, menus and system bars. Colours
 * depend on the night-mode flag and on a boolean resource that says whether text is white.
 * setupManager must run first: it stores the Context that every colour lookup reads, and the
 * lateinit property throws if it is read before then. Generic views go through
 * setupColorsForSubviews, which walks the hierarchy and dispatches by widget type to the private
 * setupColor overloads, and each widget picks its palette entry through its tag, converted by
 * ColorTag.init. Palette colours pass through getAdjustedColor and getAdjustedRippleColor, which
 * darken them in dark mode, while text and icon colours come from the theme font helpers.
 */
package com.seldevia.solving_math_master_project_android.manager

import android.app.AlertDialog
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.agog.mathdisplay.MTMathView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.seldevia.solving_math_master_project_android.R
import com.seldevia.solving_math_master_project_android.databinding.FragmentMainBinding

object ColorManager {
    /**
     * Set from the configuration's night bits on every setupManager call; when true, palette
     * colours are darkened and some widgets get dark-mode styling.
     */
    var isDarkMode = false
    /**
     * Read from R.bool.useWhiteTextColor; picks white or dark text and icon colours and decides
     * whether the status bar asks for dark icons.
     */
    private var isWhiteTextColor = false
    /**
     * Assigned only by setupManager with a non-null context; any colour lookup before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    /**
     * Night mode is read from andResources even when forContext is null, so a null context still
     * updates isDarkMode but keeps the previous context and text-colour flag.
     */
    fun setupManager(forContext: Context?, andResources: Resources) {
        isDarkMode = (andResources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

        if (forContext == null) {
            return
        }

        this.context = forContext

        isWhiteTextColor = context.resources.getBoolean(R.bool.useWhiteTextColor)
    }

    fun setupColorsForFragmentMain(withBinding: FragmentMainBinding, forActivity: AppCompatActivity) {
        withBinding.root.setBackgroundColor(ContextCompat.getColor(context, R.color.systemBackground))

        withBinding.tabLayout.setSelectedTabIndicatorColor(getAdjustedColor(ColorTag.SECONDARY))
        withBinding.tabLayout.setBackgroundColor(getAdjustedColor(ColorTag.PRIMARY))
        // Selected and unselected tabs get the same pure theme font colour, so only the indicator
        // marks the selected tab.
        withBinding.tabLayout.setTabTextColors(
            getThemeFontColor(true),
            getThemeFontColor(true)
        )

        forActivity.supportActionBar?.setBackgroundDrawable(
            ColorDrawable(getAdjustedColor(ColorTag.PRIMARY_LIGHT)))

        setupColor(forTitleInSupportActionBar = forActivity.supportActionBar)

        // Update status bar foreground color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and later the decor view pads itself by the system bar insets and paints
            // that padding primary dark, so the colour shows behind the status and navigation
            // bars; returning CONSUMED keeps the insets from reaching child views.
            forActivity.window.decorView.setOnApplyWindowInsetsListener { view, insets ->
                val systemBarsInsets = insets.getInsets(WindowInsets.Type.systemBars())

                view.setPadding(systemBarsInsets.left, systemBarsInsets.top, systemBarsInsets.right, systemBarsInsets.bottom)
                view.setBackgroundColor(getAdjustedColor(ColorTag.PRIMARY_DARK))

                WindowInsets.CONSUMED
            }

            var appearance = 0
            if (!isWhiteTextColor) {
                appearance = appearance or WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            }

            // Light (dark-icon) status bars are requested only when the theme text is not white,
            // and cleared otherwise.
            forActivity.window.insetsController?.setSystemBarsAppearance(
                appearance,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
        } else {
            // Before API 30 the status bar colour is set directly on the window.
            forActivity.window.statusBarColor = getAdjustedColor(ColorTag.PRIMARY_DARK)
            forActivity.window.decorView.setBackgroundColor(getAdjustedColor(ColorTag.PRIMARY_DARK))

            var appearance = 0
            if (!isWhiteTextColor) {
                appearance = appearance or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }

            // Assigning the whole flag set replaces any other system UI flags; with white text
            // this writes 0, which clears the light-status-bar flag.
            forActivity.window.decorView.systemUiVisibility = appearance
        }
    }

    fun setupColorsForRatingPopup(inPopupView: View) {
        val cardView = inPopupView.findViewById<CardView>(R.id.cardView)
        val backgroundView = inPopupView.findViewById<View>(R.id.backgroundView)

        // In dark mode the card gets a 4 px outline with 10 dp corners in place of a shadow, and
        // its elevation is removed.
        if (isDarkMode) {
            val cornerRadiusDP = 10f

            cardView.background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    cornerRadiusDP,
                    context.resources.displayMetrics
                )
                setStroke(4, ContextCompat.getColor(context, R.color.systemGray4))
            }

            cardView.elevation = 0f

            backgroundView.setBackgroundColor(ContextCompat.getColor(context, R.color.tertiarySystemGroupedBackground))
        } else {
            val cardViewElevationDP = 2
            // 2 dp is converted to pixels through the display density, e.g. 6 px at density 3.0.
            cardView.elevation = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                cardViewElevationDP.toFloat(),
                context.resources.displayMetrics
            )

            backgroundView.setBackgroundColor(ContextCompat.getColor(context, R.color.systemFill))
        }

        // Update Cancel Button Foreground Color ...
        inPopupView.findViewById<Button>(R.id.btnCancel).setTextColor(getThemeFontColor(true))

        // Update Button Foreground Color ...
        inPopupView.findViewById<Button>(R.id.btnSend).setTextColor(getThemeFontColor(true))

        // Rating stars use the light primary colour when text is white and the regular primary
        // colour otherwise.
        val primaryTintResource = if (isWhiteTextColor) R.color.primaryLightColor else R.color.primaryColor
        val colorStateList = ColorStateList.valueOf(ContextCompat.getColor(context, primaryTintResource))

        inPopupView.findViewById<RatingBar>(R.id.ratingBar).progressTintList = colorStateList
    }

    /**
     * When inView is a ViewGroup only its children are styled, not inView itself. Each child
     * ViewGroup is first recursed into and then passed to setupColor as well, so a LinearLayout
     * has its children styled and also gets its own background. A view that is not a ViewGroup is
     * styled directly.
     */
    fun setupColorsForSubviews(inView: View) {
        when (inView) {
            is ViewGroup -> {
                for (i in 0 until inView.childCount) {
                    val child = inView.getChildAt(i)

                    if (child is ViewGroup) {
                        setupColorsForSubviews(child)
                    }

                    setupColor(child)
                }
            }

            else -> setupColor(inView)
        }
    }

    /**
     * Branch order matters because when takes the first match: FloatingActionButton extends
     * ImageButton, which extends ImageView, and EditText and Button both extend TextView, so the
     * more specific types are tested first. Views that match no branch are left unchanged.
     */
    private fun setupColor(forView: View) {
        when (forView) {
            is FloatingActionButton -> setupColor(forView)
            is ImageButton -> setupColor(forView)
            is ImageView -> setupColor(forView)
            is EditText -> setupColor(forView)
            is Button -> setupColor(forView)
            is TextView -> setupColor(forView)
            is MTMathView -> setupColor(forView)
            is LinearLayout -> setupColor(forView)
            else -> {
            }
        }
    }

    private fun setupColor(forImageView: ImageView) {
        // The tag is compared with the string "200". Matching images are half transparent in dark
        // mode and opaque otherwise, and other image views are left untouched.
        if (forImageView.tag == "200") {
            forImageView.alpha = if (isDarkMode) 0.5f else 1.0f
            return
        }
    }

    /**
     * Warning and error keep the enabled background and change only the border colour. Disabled
     * uses its own background and draws at alpha 70 of 255, about 27 percent. Stroke width and
     * corner radius are raw pixels.
     */
    fun setupColor(forEditText: EditText, withState: TextFieldStates = TextFieldStates.ENABLED) {
        val backgroundColorResource = when (withState) {
            TextFieldStates.ENABLED, TextFieldStates.WARNING, TextFieldStates.ERROR -> R.color.dynamicTextFieldEnabledBackgroundColor
            TextFieldStates.DISABLED -> R.color.dynamicTextFieldDisabledBackgroundColor
        }

        val borderColorResource = when (withState) {
            TextFieldStates.ENABLED -> R.color.dynamicTextFieldBorderColor
            TextFieldStates.DISABLED -> R.color.dynamicTextFieldBorderColor
            TextFieldStates.WARNING -> R.color.fixedTextFieldBorderColorWarning
            TextFieldStates.ERROR -> R.color.fixedTextFieldBorderColorError
        }

        forEditText.background = GradientDrawable().apply {
            setColor(ContextCompat.getColor(context, backgroundColorResource))
            setStroke(2, ContextCompat.getColor(context, borderColorResource))
            cornerRadius = 16f
            alpha = if (withState == TextFieldStates.DISABLED) 70 else 255
        }
    }

    private fun setupColor(forButton: Button) {
        // A trailing letter on the tag is a shape marker, not part of the colour tag, so it is
        // removed before ColorTag.init. A trailing 'a' also draws the button as an oval. Any other
        // tag is passed to ColorTag.init as the raw tag object.
        val colorTag = if (forButton.tag.toString().last().isLetter()) {
            forButton.tag.toString().dropLast(1)
        } else {
            forButton.tag
        }

        val backgroundColor = getAdjustedColor(ColorTag.init(colorTag))
        val rippleColor = getAdjustedRippleColor(ColorTag.init(colorTag))

        // The ripple has no mask layer, so it is clipped to the content drawable, which is either
        // the oval or the full rectangle.
        forButton.background = RippleDrawable(
            ColorStateList.valueOf(rippleColor),
            if (forButton.tag.toString().last() == 'a')
                ShapeDrawable(OvalShape()).apply {
                    paint.color = backgroundColor
                }
            else
                ColorDrawable(backgroundColor),
            null
        )

        forButton.backgroundTintList = ColorStateList.valueOf(backgroundColor)

        forButton.setTextColor(getThemeFontColor(true))
    }

    private fun setupColor(forImageButton: ImageButton) {
        val backgroundColor = getAdjustedColor(ColorTag.init(forImageButton.tag))
        val rippleColor = getAdjustedRippleColor(ColorTag.init(forImageButton.tag))

        forImageButton.background = RippleDrawable(
            ColorStateList.valueOf(rippleColor),
            ColorDrawable(backgroundColor),
            null
        )

        forImageButton.backgroundTintList = ColorStateList.valueOf(backgroundColor)

        // The icon is tinted with the pure white or black resource, matching the text colour of
        // plain buttons.
        forImageButton.imageTintList =
            ContextCompat.getColorStateList(context, getThemeFontColorRes(true))
    }

    private fun setupColor(forFloatingActionButton: FloatingActionButton) {
        val backgroundColor = getAdjustedColor(ColorTag.init(forFloatingActionButton.tag))
        val rippleColor = getAdjustedRippleColor(ColorTag.init(forFloatingActionButton.tag))
        val themeFontColor = getThemeFontColor(true)

        forFloatingActionButton.background = RippleDrawable(
            ColorStateList.valueOf(rippleColor),
            ColorDrawable(backgroundColor),
            null
        )

        forFloatingActionButton.backgroundTintList = ColorStateList.valueOf(backgroundColor)

        forFloatingActionButton.imageTintList = ColorStateList.valueOf(themeFontColor)
    }

    /**
     * AlertDialog.getButton returns null until the dialog has been created, typically by show(),
     * and the safe calls then skip that button. The positive button is filled with the secondary
     * colour, while the negative button only changes its text colour.
     */
    fun setupColors(forAlertDialog: AlertDialog) {
        val positiveButtonForegroundColor = ContextCompat.getColor(context, R.color.dynamicBackgroundColor)
        val positiveButtonBackgroundColor = ContextCompat.getColor(context, R.color.secondaryColor)

        forAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE)?.apply {
            setTextColor(positiveButtonForegroundColor)
            setBackgroundColor(positiveButtonBackgroundColor)
        }

        val negativeButtonTintResource = if (isWhiteTextColor) R.color.primaryLightColor else R.color.primaryColor
        val negativeButtonForegroundColor = ContextCompat.getColor(context, negativeButtonTintResource)

        forAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(negativeButtonForegroundColor)
    }

    private fun setupColor(forTextView: TextView) {
        // SYSTEM_GRAY and THEME_FONT_COLOR tags choose their own colours. Any other result of
        // ColorTag.init, null included, falls back to R.color.label. THEME_FONT_COLOR uses the
        // fixed font resources rather than pure white or black.
        val tag = ColorTag.init(forTextView.tag)

        val textColorResource =
            when (tag) {
                ColorTag.SYSTEM_GRAY -> R.color.systemGray
                ColorTag.THEME_FONT_COLOR -> getThemeFontColorRes()
                else -> R.color.label
            }

        forTextView.setTextColor(ContextCompat.getColor(context, textColorResource))
    }

    private fun setupColor(forLatexView: MTMathView) {
        forLatexView.setTextColor(ContextCompat.getColor(context, R.color.label))
    }

    private fun setupColor(forLinearLayout: LinearLayout) {
        forLinearLayout.setBackgroundColor(getAdjustedColor(ColorTag.init(forLinearLayout.tag)))
    }

    /**
     * Each item title is rewrapped in a span covering its full length, so the theme text colour
     * overrides the menu's default. Icons, when present, get the same colour.
     */
    fun setupColor(forMenu: Menu) {
        for (i in 0 until forMenu.size()) {
            val item = forMenu.getItem(i)

            val title = item.title
            val spannableString = SpannableString(title)
            val color = ContextCompat.getColor(context, getThemeFontColorRes(true))

            spannableString.setSpan(ForegroundColorSpan(color),
                0,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            item.title = spannableString

            item.icon?.setTint(getThemeFontColor(true))
        }
    }

    fun setupColor(forActionBarDrawerToggle: ActionBarDrawerToggle) {
        val color = getThemeFontColorRes(true)

        // SRC_ATOP paints the colour only over the drawable's opaque pixels, which recolours the
        // drawer arrow but keeps its shape.
        forActionBarDrawerToggle.drawerArrowDrawable.setColorFilter(
            ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_ATOP
        )
    }

    /**
     * A null action bar is ignored; otherwise the title is replaced by a spannable copy coloured
     * with the pure theme font colour.
     */
    fun setupColor(forTitleInSupportActionBar: ActionBar?) {
        forTitleInSupportActionBar?.let{
            val spannableString = SpannableString(it.title.toString())
            val color = getThemeFontColor(true)

            spannableString.setSpan(
                ForegroundColorSpan(color),
                0,
                spannableString.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )

            it.title = spannableString
        }
    }

    // Darkens the color by the given factor while dark mode is active
    private fun adjustColorBrightness(color: Int, factor: Float = 0.7f): Int {
        // Light mode returns the colour unchanged. In dark mode each RGB channel is scaled and
        // alpha is kept: with factor 0.7, a channel of 200 becomes 140 and 255 becomes 178.
        // coerceIn keeps the results within 0..255 if a factor above 1 is passed.
        if (!isDarkMode) {
            return color
        }

        val alpha = Color.alpha(color)
        val red = (Color.red(color) * factor).toInt().coerceIn(0, 255)
        val green = (Color.green(color) * factor).toInt().coerceIn(0, 255)
        val blue = (Color.blue(color) * factor).toInt().coerceIn(0, 255)

        return Color.argb(alpha, red, green, blue)
    }

    /**
     * Maps the six palette tags to their resource colours; null and any other tag give 0, a fully
     * transparent colour.
     */
    private fun getAdjustedColor(forTag: ColorTag?) =
        when (forTag) {
            ColorTag.PRIMARY_DARK -> adjustColorBrightness(ContextCompat.getColor(context, R.color.primaryDarkColor))
            ColorTag.PRIMARY -> adjustColorBrightness(ContextCompat.getColor(context, R.color.primaryColor))
            ColorTag.PRIMARY_LIGHT -> adjustColorBrightness(ContextCompat.getColor(context, R.color.primaryLightColor))
            ColorTag.SECONDARY_DARK -> adjustColorBrightness(ContextCompat.getColor(context, R.color.secondaryDarkColor))
            ColorTag.SECONDARY -> adjustColorBrightness(ContextCompat.getColor(context, R.color.secondaryColor))
            ColorTag.SECONDARY_LIGHT -> adjustColorBrightness(ContextCompat.getColor(context, R.color.secondaryLightColor))
            else -> 0
        }

    /**
     * Each tag ripples with a neighbouring shade: PRIMARY_DARK with primary, PRIMARY with primary
     * light, PRIMARY_LIGHT with primary dark, and SECONDARY with secondary light. A null tag gives
     * -1, opaque white, which is not darkened. Every other tag, such as SECONDARY_DARK, ripples
     * black.
     */
    private fun getAdjustedRippleColor(forTag: ColorTag?) =
        when (forTag) {
            null -> -1
            ColorTag.PRIMARY_DARK -> adjustColorBrightness(ContextCompat.getColor(context, R.color.primaryColor))
            ColorTag.PRIMARY -> adjustColorBrightness(ContextCompat.getColor(context, R.color.primaryLightColor))
            ColorTag.PRIMARY_LIGHT  -> adjustColorBrightness(ContextCompat.getColor(context, R.color.primaryDarkColor))
            ColorTag.SECONDARY  -> adjustColorBrightness(ContextCompat.getColor(context, R.color.secondaryLightColor))
            else -> adjustColorBrightness(ContextCompat.getColor(context, R.color.black))
        }

    /**
     * With isClearColorRequired the result is pure Color.WHITE or Color.BLACK; otherwise it comes
     * from the fixed font colour resources. In both cases isWhiteTextColor decides the choice.
     */
    fun getThemeFontColor(isClearColorRequired: Boolean = false): Int {
        if (isClearColorRequired) {
            return if (isWhiteTextColor) Color.WHITE else Color.BLACK
        }

        return if (isWhiteTextColor) ContextCompat.getColor(context, R.color.fixedFontColorWhite) else ContextCompat.getColor(context, R.color.fixedFontColorDark)
    }

    /**
     * Returns resource ids that mirror getThemeFontColor, for callers that need an id, such as
     * getColorStateList.
     */
    private fun getThemeFontColorRes(isClearColorRequired: Boolean = false) =
        if (isClearColorRequired)
            if (isWhiteTextColor) R.color.white else R.color.black
        else
            if (isWhiteTextColor) R.color.fixedFontColorWhite else R.color.fixedFontColorDark
}
