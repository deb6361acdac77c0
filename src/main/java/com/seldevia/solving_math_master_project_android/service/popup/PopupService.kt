/*
 * Shows a dropdown list of strings below a button and passes the tapped string to a callback. The
 * function inflates the list layout and fills it through PopupTextSelectionAdapter. It wraps the
 * list in a PopupWindow with a rounded, colored background and shows it below the button. The item
 * click listener then calls completion and dismisses the window.
 */
package com.seldevia.solving_math_master_project_android.service.popup

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import com.seldevia.solving_math_master_project_android.R

fun showSelectionPopup(
    forButton: Button,
    withData: Array<String>,
    andWidth: Int,
    inContext: Context,
    completion: (String) -> Unit
) {
    val layoutInflater =
        inContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val popupView = layoutInflater.inflate(R.layout.popup_selection, null)

    val listView = popupView.findViewById<ListView>(R.id.listView)
    listView.adapter = PopupTextSelectionAdapter(
        inContext,
        R.layout.item_selection,
        R.id.item_text,
        withData
    )
    val popupWindow = PopupWindow(
        popupView,
        andWidth,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    // With both flags set, the list can take touches and a touch outside the popup closes it.
    popupWindow.isFocusable = true
    popupWindow.isOutsideTouchable = true

    // The eight values are x and y radii for the four corners, so every corner is rounded by 40
    // px.
    val radii = floatArrayOf(40f, 40f, 40f, 40f, 40f, 40f, 40f, 40f)
    val roundRectShape = RoundRectShape(radii, null, null)
    val shapeDrawable = ShapeDrawable(roundRectShape)
    shapeDrawable.paint.color = ContextCompat.getColor(inContext, R.color.secondaryColor)
    popupWindow.setBackgroundDrawable(shapeDrawable)

    // Center the popup horizontally under the button
    val anchorWidth = forButton.width
    // This is andWidth from the constructor. For example, a 300 px button and a 500 px popup give
    // an xOffset of -100, which shifts the popup left so both centers line up.
    val popupWidth = popupWindow.width
    val xOffset = (anchorWidth - popupWidth) / 2


    // The 10 px y offset leaves a small gap between the button and the list.
    popupWindow.showAsDropDown(forButton, xOffset, 10)
    listView.setOnItemClickListener { parent, view, position, id ->
        val selectedValue = parent.getItemAtPosition(position) as String
        completion(selectedValue)
        popupWindow.dismiss()
    }
}
