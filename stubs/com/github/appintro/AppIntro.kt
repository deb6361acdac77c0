// Stand-in for AppIntro 6's AppIntro: a small activity, built in code, showing the added slides one at a time.
package com.github.appintro

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment

abstract class AppIntro : AppCompatActivity() {
    private val slides = mutableListOf<Fragment>()
    private var index = 0
    private var selectedIndicatorColor = Color.DKGRAY
    private var unselectedIndicatorColor = Color.LTGRAY
    private lateinit var slideFrame: FrameLayout
    private lateinit var dots: LinearLayout
    private lateinit var skipButton: Button
    private lateinit var nextButton: Button
    private lateinit var doneButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        // The subclass adds the slides again in its onCreate, so no saved fragments are restored.
        super.onCreate(null)
        slideFrame = FrameLayout(this).apply { id = View.generateViewId() }
        dots = LinearLayout(this).apply { gravity = Gravity.CENTER }
        skipButton = button { onSkipPressed(slides.getOrNull(index)) }
        // Slides change only through this button. AppIntro pages its slides in a ViewPager that
        // can also be swiped; this stub has no swiping.
        nextButton = button { showSlide(index + 1) }.apply { text = "➔" }
        doneButton = button { onDonePressed(slides.getOrNull(index)) }
        val bar = LinearLayout(this).apply {
            gravity = Gravity.CENTER_VERTICAL
            addView(skipButton)
            addView(dots, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
            addView(nextButton)
            addView(doneButton)
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(slideFrame, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
            addView(bar, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        })
        update()
    }

    fun setIndicatorColor(@ColorInt selectedIndicatorColor: Int, @ColorInt unselectedIndicatorColor: Int) {
        this.selectedIndicatorColor = selectedIndicatorColor
        this.unselectedIndicatorColor = unselectedIndicatorColor
        update()
    }

    fun setSkipText(text: CharSequence?) {
        skipButton.text = text
    }

    fun setSkipTextAppearance(@StyleRes appearance: Int) = TextViewCompat.setTextAppearance(skipButton, appearance)

    fun setColorSkipButton(@ColorInt color: Int) = skipButton.setTextColor(color)

    fun setNextArrowColor(@ColorInt color: Int) = nextButton.setTextColor(color)

    fun setDoneText(text: CharSequence?) {
        doneButton.text = text
    }

    fun setDoneTextAppearance(@StyleRes appearance: Int) = TextViewCompat.setTextAppearance(doneButton, appearance)

    fun setColorDoneText(@ColorInt color: Int) = doneButton.setTextColor(color)

    fun addSlide(fragment: Fragment) {
        slides.add(fragment)
        if (slides.size == 1) showSlide(0) else update()
    }

    protected open fun onSkipPressed(currentFragment: Fragment?) {}

    protected open fun onDonePressed(currentFragment: Fragment?) {}

    private fun button(onClick: () -> Unit) = Button(this).apply {
        background = null
        setOnClickListener { onClick() }
    }

    /**
     * No onSlideChanged callback runs here, while AppIntro calls onSlideChanged on each change of
     * slide.
     */
    private fun showSlide(position: Int) {
        index = position
        supportFragmentManager.beginTransaction().replace(slideFrame.id, slides[position]).commit()
        update()
    }

    private fun update() {
        dots.removeAllViews()
        for (i in slides.indices) {
            dots.addView(TextView(this).apply {
                text = "●"
                setPadding(8, 0, 8, 0)
                setTextColor(if (i == index) selectedIndicatorColor else unselectedIndicatorColor)
            })
        }
        val last = index == slides.lastIndex
        nextButton.visibility = if (last) View.GONE else View.VISIBLE
        doneButton.visibility = if (last) View.VISIBLE else View.GONE
    }
}
