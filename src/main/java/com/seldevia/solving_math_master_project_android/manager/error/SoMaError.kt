/*
 * Lists every error case the app knows, each tied to the exact key string found in error messages.
 * ErrorManager splits a message at "§", looks up the first part here, and uses the matching case
 * to check how many values must follow before showing the translated text.
 */
package com.seldevia.solving_math_master_project_android.manager.error

/**
 * Each error case has a specific key, that can be used to access the localized error string.
 *
 * @property errorKey The key representing the error.
 */
enum class SoMaError(val errorKey: String) {
    InputParameterError("inputParameterError"),
    InputZeroInDenominator("inputZeroInDenominator"),
    InputTwoPointsAtSameXPosition("inputTwoPointsAtSameXPosition"),
    /**
     * For this key ErrorManager marks empty fields as warnings instead of marking tagged fields as
     * errors.
     */
    NotEnoughInputValues("notEnoughInputValues"),
    TooLongDivisionDigits("tooLongDivisonDigits"),
    ValuesToBig("valuesToBig"),
    MissingBrackets("missingBrackets"),
    TooManyBrackets("toManyBrackets"),
    TooManyOperators("toManyOperators"),
    TooManyDots("toManyDots"),
    OperatorFailure("operatorFailure"),
    WrongFirstSymbol("wrongFirstSymbol"),
    WrongLastSymbol("wrongLastSymbol"),
    UnclearDigitBracketCombination("unclearDigitBracketCombination"),
    TooManyX("toManyX"),
    DigitBehindX("digitBehindX"),
    UnexpectedOperation("unexpectedOperation"),
    PowerOfError("powerOfError"),
    OppositionError("oppositionError"),
    SymbolRuleError("symbolRuleError"),
    TooManyNaturalConstantsInSubstring("toManyNaturalConstantsInSubstring"),
    NaturalConstantInWrongPositionOfSubstring("naturalConstantInWrongPositionOfSubstring"),
    TooManyVariablesInSubstring("toManyVariablesInSubstring"),
    FractionIncomplete("fractionIncomplete"),
    BinomialCoefficientKBiggerThanN("binomialCoefficientKBiggerThanN"),
    FactorialBiggerThan100("factorialBiggerThan100"),
    SumOfProbabilitiesMustBe1("sumOfProbabilitiesMustBe1"),
    SumOfAllKMustBeEqualToN("sumOfAllKMustBeEqualToN"),
    /**
     * Its text takes two values, so ErrorManager shows it only when the message splits into
     * exactly three parts.
     */
    MustBeBiggerThanXAndLessThanY("mustBeBiggerThanXAndLessThanY"),
    /**
     * Both take one value and are shown only when the message has exactly two parts.
     */
    MustBeGreaterThanX("mustBeGreaterThanX"),
    MustBeLessThanX("mustBeLessThanX");

    companion object{
        /**
         * Returns the matching enum value for the [key].
         * If no was found, null is returned.
         */
        fun fromErrorKey(key: String): SoMaError? {
            // Linear scan in declaration order with an exact, case-sensitive comparison against
            // errorKey, so a lookup must use the key string, not the constant name:
            // TooManyBrackets matches only "toManyBrackets".
            values().forEach {
                if(it.errorKey == key) {
                    return it
                }
            }
            // Unknown keys give null, which ErrorManager handles like any case without a
            // value-count check.
            return null
        }
    }
}
