/*
 * Holds a shared set of EditText fields and controls which of them can be edited. init must run
 * first because allFields is lateinit; it also stores the field limit and context.
 * enableFieldsToTopicRequirement disables empty fields once the number of filled fields reaches
 * the limit, and colors each field through ColorManager. clearAllFields either empties and
 * re-enables every field, or keeps the text and only reapplies the limit.
 */
package com.seldevia.solving_math_master_project_android.manager

import android.content.Context
import android.widget.EditText

object TextFieldManager {
    lateinit var allFields: Array<EditText>
    /**
     * Zero means no limit, so enableFieldsToTopicRequirement returns without changing anything.
     */
    private var maximumCountOfEnabledFields = 0
    private var applicationContext: Context? = null


    /*
    Mark: Init
     */
    fun init(withAllFields: Array<EditText>, context: Context, andMaximumCountOfEnabledFields: Int = 0) {
        allFields = withAllFields
        // Focusing a field does not open the soft keyboard.
        allFields.forEach { it.showSoftInputOnFocus = false }
        maximumCountOfEnabledFields = andMaximumCountOfEnabledFields
        applicationContext = context
    }

    // If more then 1 focused field: return the first one
    // If no field is focused: null
    val focusedTextField: EditText? get() {
        val focusedFields = allFields.filter { it.isFocused }
        return if (focusedFields.isNotEmpty()) {
            focusedFields.first()
        } else {
            null
        }
    }

    fun clearAllFields(withText: Boolean) {
        allFields.forEach { textField ->
            if (withText) {
                // Emptying a field also lifts any limit-based disabling, whatever the limit is.
                textField.setText("")
                textField.isEnabled = true
                ColorManager.setupColor(forEditText = textField, withState = TextFieldStates.ENABLED)
            } else {
                // The text is kept and only the enabled state is recomputed from it.
                enableFieldsToTopicRequirement()
            }
        }
    }

    fun enableFieldsToTopicRequirement() {
        if (maximumCountOfEnabledFields == 0) {
            return
        }
        val usedTextFields = allFields.filter { it.text.isNotEmpty() }
        // Example: with a limit of 2 and fields "3", "5" and "", 2 fields are used, so the empty
        // field is disabled and the filled ones stay editable.
        val hasLimitReached = usedTextFields.size >= maximumCountOfEnabledFields
        allFields.forEach { textField ->
            val shouldDisable = textField.text.isEmpty() && hasLimitReached
            textField.isEnabled = !shouldDisable
            if (shouldDisable) {
                ColorManager.setupColor(forEditText = textField, withState = TextFieldStates.DISABLED)
            } else {
                ColorManager.setupColor(forEditText = textField, withState = TextFieldStates.ENABLED)
            }
        }
    }
}
