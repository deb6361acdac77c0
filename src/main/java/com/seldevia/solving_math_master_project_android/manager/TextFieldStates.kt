/*
 * Display states that a text field can be colored with through ColorManager.
 */
package com.seldevia.solving_math_master_project_android.manager

enum class TextFieldStates {
    ENABLED,
    DISABLED,
    WARNING,
    ERROR
}
