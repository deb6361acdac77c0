/*
 * Links each arithmetic operator's display symbol, LaTeX form and integer API code, with lookups
 * by symbol or code that return null for unknown input.
 */
package com.seldevia.solving_math_master_project_android.utils

enum class SoMaOperatorType(
    val symbol: String,
    val latex: String,
    val apiValue: Int
) {
    PLUS("+", "+", 0),
    MINUS("-", "-", 1),
    MULTIPLY("·", "\\cdot", 2),
    DIVIDE(":", ":", 3);

    companion object {
        /**
         * Built once from all entries; symbols and codes are each unique, so no entry is lost.
         */
        private val mapBySymbol = values().associateBy { it.symbol }
        private val mapByApiValue = values().associateBy { it.apiValue }

        fun fromSymbol(symbol: String): SoMaOperatorType? {
            return mapBySymbol[symbol]
        }

        fun fromApiValue(apiValue: Int): SoMaOperatorType? {
            return mapByApiValue[apiValue]
        }
    }

    fun string(): String = symbol
}
