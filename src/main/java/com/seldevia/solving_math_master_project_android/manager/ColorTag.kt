/*
 * Maps each color tag to a numeric string code, with a lookup from any value back to its tag.
 */
package com.seldevia.solving_math_master_project_android.manager

enum class ColorTag(val value: String) {
    PRIMARY_DARK("101"),
    PRIMARY("102"),
    PRIMARY_LIGHT("103"),
    SECONDARY_DARK("104"),
    SECONDARY("105"),
    SECONDARY_LIGHT("106"),
    SYSTEM_GRAY("120"),
    THEME_FONT_COLOR("121");

    companion object {
        fun init(value: Any?): ColorTag? {
            // Compares the value's toString() with each code, so 102 and "102" both give PRIMARY;
            // no match gives null.
            return entries.firstOrNull { it.value == value.toString() }
        }
    }
}
