/*
 * Shows a full-screen rating popup over a given view and acts on the answer. Send with four or
 * more stars opens the store page through rateApp, and lower ratings only show a thanks toast.
 * Both Send branches mark the rating as answered in StorageViewModel. Cancel, or a touch on the
 * popup outside its buttons, closes it without marking anything.
 */
package com.seldevia.solving_math_master_project_android.service

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RatingBar
import androidx.core.os.bundleOf
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.seldevia.solving_math_master_project_android.R
import com.seldevia.solving_math_master_project_android.manager.ColorManager
import com.seldevia.solving_math_master_project_android.manager.ToastManager
import com.seldevia.solving_math_master_project_android.utils.StorageViewModel

class RatingService {
    fun presentPopUp(inView: View) {
        // The cast throws if inView is a View but not a ViewGroup; attachToRoot is false, so the
        // parent only supplies layout params.
        val popupView = LayoutInflater.from(inView.context).inflate(R.layout.popup_rating, inView as ViewGroup?, false)
        val width = LinearLayout.LayoutParams.MATCH_PARENT
        val height = LinearLayout.LayoutParams.MATCH_PARENT
        // A focusable popup receives key events, so the back key can close it.
        val focusable = true
        val popupWindow = PopupWindow(popupView, width, height, focusable)

        popupWindow.showAtLocation(inView, Gravity.CENTER, 0, 0)

        ColorManager.setupColorsForRatingPopup(popupView)

        val btnCancel = popupView.findViewById<Button>(R.id.btnCancel)
        btnCancel.setOnClickListener {
            popupWindow.dismiss()
        }

        val btnSend = popupView.findViewById<Button>(R.id.btnSend)
        btnSend.setOnClickListener {
            val ratingBar = popupView.findViewById<RatingBar>(R.id.ratingBar)

            // The rating is a float: 4.0 goes to the store, 3.5 gets the toast.
            if(ratingBar.rating >= 4) {
                rateApp(inView.context)
            } else {
                ToastManager.makeToast(
                    inView.context,
                    inView.context.getString(R.string.Thanks)
                )
            }
            // Runs in both branches, so a low rating also counts as answered.
            StorageViewModel.sharedInstance.setRatingIsAnswered()
            popupWindow.dismiss()
        }

        // Receives touches that child views do not consume and closes on the first one, even a
        // down event.
        popupView.setOnTouchListener(fun(view: View, _: MotionEvent): Boolean {
            view.performClick()
            popupWindow.dismiss()
            return true
        })
    }

    fun rateApp(withContext: Context) {
        // A market URI needs an installed app that handles it; without one startActivity throws.
        val uri: Uri = Uri.parse("market://details?id=com.seldevia.solving_math.simple_fraction_calculator.free")
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        try {
            withContext.startActivity(goToMarket)
            StorageViewModel.sharedInstance.setRatingIsAnswered()
        } catch (anfe: ActivityNotFoundException) {
            println("Unexpected fail in Rating App: " + anfe)
            Firebase.analytics.logEvent("error_app", bundleOf("rating" to "ActivityNotFoundException"))
        }
    }
}
