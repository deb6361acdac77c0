/*
 * This ArrayAdapter of strings keeps the default row binding, which puts the string into
 * item_text. After that binding, it centers the text and applies the theme font color on every
 * getView call, so recycled rows get the same styling.
 */
package com.seldevia.solving_math_master_project_android.service.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.seldevia.solving_math_master_project_android.R
import com.seldevia.solving_math_master_project_android.manager.ColorManager

class PopupTextSelectionAdapter(
    context: Context,
    resource: Int,
    textViewResourceId: Int,
    objects: Array<String>
) : ArrayAdapter<String>(context, resource, textViewResourceId, objects) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The superclass inflates or recycles the row and sets its text first, so the styling
        // below is applied on top of it.
        val view = super.getView(position, convertView, parent)

        val textView = view.findViewById<TextView>(R.id.item_text)
        textView.gravity = Gravity.CENTER
        textView.setTextColor(ColorManager.getThemeFontColor())



        return view
    }
}
