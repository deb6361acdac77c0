/*
 * Wires a numeric keypad's buttons to edit whichever field TextFieldManager reports as focused,
 * and runs the caller's completion for the calculate button. Digit, slash and point keys insert at
 * the caret or over the selection, minus toggles a leading sign, and backspace removes text before
 * the caret. Every edit ends with TextFieldManager.enableFieldsToTopicRequirement so other fields
 * can react. With no focused field, every key except calculate does nothing.
 */
package com.seldevia.solving_math_master_project_android.manager

import android.text.Selection
import com.seldevia.solving_math_master_project_android.databinding.LayoutKeypad1Binding

object KeyboardManager {

    /**
     * setOnClickListener replaces any earlier listener, so calling this again rebinds the keys and
     * swaps in the new completion.
     */
    fun setupDefault(keyboard: LayoutKeypad1Binding, completion: () -> Unit) {
        keyboard.button0.setOnClickListener { setValueToTextField("0") }
        keyboard.button1.setOnClickListener { setValueToTextField("1") }
        keyboard.button2.setOnClickListener { setValueToTextField("2") }
        keyboard.button3.setOnClickListener { setValueToTextField("3") }
        keyboard.button4.setOnClickListener { setValueToTextField("4") }
        keyboard.button5.setOnClickListener { setValueToTextField("5") }
        keyboard.button6.setOnClickListener { setValueToTextField("6") }
        keyboard.button7.setOnClickListener { setValueToTextField("7") }
        keyboard.button8.setOnClickListener { setValueToTextField("8") }
        keyboard.button9.setOnClickListener { setValueToTextField("9") }

        keyboard.buttonMinus.setOnClickListener { setMinusToTextField() }
        keyboard.buttonSlash.setOnClickListener { setValueToTextField("/") }
        keyboard.buttonPoint.setOnClickListener { setValueToTextField(".") }
        keyboard.buttonBackspace.setOnClickListener { useBackspaceOnFocussedTextField() }
        keyboard.buttonCalculate.setOnClickListener { completion() }
    }

    fun setValueToTextField(text: String) {
        TextFieldManager.focusedTextField?.let { textField ->
            val startPos = maxOf(textField.selectionStart, 0)
            val endPos = maxOf(textField.selectionEnd, 0)
            textField.text.replace(minOf(startPos, endPos), maxOf(startPos, endPos), text)
            TextFieldManager.enableFieldsToTopicRequirement()
        }
    }

    fun setMinusToTextField(){
        TextFieldManager.focusedTextField?.let { textField ->
        if(textField.text.isNotEmpty() && textField.text.subSequence(0,1).toString() == "-"){
            textField.setText(textField.text.subSequence(1,textField.text.length).toString())
            Selection.setSelection(textField.text, textField.text.length)
        }else{
            textField.setText("-"+textField.text)
            Selection.setSelection(textField.text, textField.text.length)
        }
            TextFieldManager.enableFieldsToTopicRequirement()
        }
    }
    private fun useBackspaceOnFocussedTextField() {
        TextFieldManager.focusedTextField?.let { textField ->
            setValueToTextField("")
            // setValueToTextField("") has already removed any selected range. The character just
            // before the caret is then deleted, and at position 0 nothing is deleted.
            val caretPositionStart = textField.selectionStart
            if (caretPositionStart > 0) {
                textField.text.delete(caretPositionStart - 1, caretPositionStart)
            }
            TextFieldManager.enableFieldsToTopicRequirement()
        }
    }
}
