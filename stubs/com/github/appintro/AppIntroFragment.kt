// Stand-in for AppIntro 6's AppIntroFragment: a slide, built in code, with an image and a description.
package com.github.appintro

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

class AppIntroFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(32, 32, 32, 32)
            addView(ImageView(context).apply { setImageResource(args.getInt(IMAGE)) }, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
            addView(TextView(context).apply {
                text = args.getCharSequence(DESCRIPTION)
                gravity = Gravity.CENTER
                textSize = 18f
                setTextColor(ContextCompat.getColor(context, args.getInt(DESCRIPTION_COLOR)))
            })
        }
    }

    companion object {
        private const val DESCRIPTION = "description"
        private const val IMAGE = "imageDrawable"
        private const val DESCRIPTION_COLOR = "descriptionColor"

        /** The slides have no title, so titleColor is not used. */
        @JvmStatic
        fun createInstance(
            description: CharSequence?,
            @DrawableRes imageDrawable: Int,
            @ColorRes titleColor: Int,
            @ColorRes descriptionColor: Int
        ) = AppIntroFragment().apply {
            arguments = bundleOf(DESCRIPTION to description, IMAGE to imageDrawable, DESCRIPTION_COLOR to descriptionColor)
        }
    }
}
