/*
 * Sets up one calculation screen through a single shared instance, and init must get the view
 * binding before any method that reads fields, or the lateinit binding throws. Four text fields A
 * to D form two fractions, A/B and C/D, joined by the operator label on buttonMathOperator. The
 * same fields feed a LaTeX preview, a JSON body for the API URL and history entries keyed by view
 * id. Ad unit ids, the purchase product id and a limit of four fields are fixed values.
 */
package com.seldevia.solving_math.pq_formula

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.core.os.bundleOf
import com.seldevia.solving_math_master_project_android.database.SetupParameter
import com.seldevia.solving_math_master_project_android.databinding.FragmentCalculationBinding
import com.seldevia.solving_math_master_project_android.manager.GoogleAds
import com.seldevia.solving_math_master_project_android.manager.KeyboardManager
import com.seldevia.solving_math_master_project_android.service.HistoryService
import com.seldevia.solving_math_master_project_android.utils.TopicKey

class ProductSetup {
    val topicKey = TopicKey.SFC

    companion object {
        /**
         * One instance is shared by all callers, so each init call replaces the binding every
         * caller sees.
         */
        val shared = ProductSetup()
    }

    private lateinit var binding: FragmentCalculationBinding

    fun init(withBinding: FragmentCalculationBinding) {
        this.binding = withBinding
    }

    fun getAdIds(): Map<String, String> {
        return mapOf(
            GoogleAds.appIdKey to "ca-app-pub-0000000000000000~0000000000",
            GoogleAds.calculationBannerIdKey to "ca-app-pub-0000000000000000/0000000000",
            GoogleAds.interstitialIdKey to "ca-app-pub-0000000000000000/0000000000",
            GoogleAds.leftMenuBannerIdKey to "ca-app-pub-0000000000000000/0000000000",
            GoogleAds.solutionBannerIdKey to "ca-app-pub-0000000000000000/0000000000"
        )
    }

    /**
     * Parameter bundles are keyed by view id as a string, so they match only views with the same
     * ids; the LaTeX string equals what getLatexFormula gives for 1, 5, 4, 7 and +.
     */
    fun getDefaultHistoryEntry(): Bundle {
        var defaultVariables = bundleOf(
            binding.editTextA.id.toString() to "1",
            binding.editTextB.id.toString() to "5",
            binding.editTextC.id.toString() to "4",
            binding.editTextD.id.toString() to "7",
        )
        var defaultOperations = bundleOf(
            binding.buttonMathOperator.id.toString() to "+"
        )

        return bundleOf(
            HistoryService.keyLatex to "\\frac{1}{5} + \\frac{4}{7}",
            HistoryService.keyParameters to defaultVariables,
            HistoryService.keySetupParameters to defaultOperations
        )
    }

    fun getInAppPurchaseProductId(): String {
        return "remove_ads_sfc"
    }

    /**
     * Wraps the completion in the callback passed to KeyboardManager.setupDefault for the
     * binding's keyboard.
     */
    fun setKeyboard(completion: (() -> Unit)) {
        KeyboardManager.setupDefault(binding.keyboard) {
            completion()
        }
    }

    /**
     * Tags 0 to 3 give each field's position, and getApiValues sends them as tagA to tagD, so this
     * must run first or those tags go out as null.
     */
    fun setTextFieldTags() {
        binding.editTextA.tag = 0
        binding.editTextB.tag = 1
        binding.editTextC.tag = 2
        binding.editTextD.tag = 3
    }

    /**
     * Builds a new array on each access, in the order A, B, C, D that matches the tags.
     */
    val allFields: Array<EditText> get() {
        return arrayOf(
            binding.editTextA,
            binding.editTextB,
            binding.editTextC,
            binding.editTextD
        )
    }

    /**
     * Example: fields 2, 3, 1, 6 with operator - give \frac{2}{3} - \frac{1}{6}, since field text
     * goes in as typed.
     */
    fun getLatexFormula(withOperatorType: String): String {
        return "\\frac{" + binding.editTextA.text + "}{" + binding.editTextB.text + "} $withOperatorType \\frac{" + binding.editTextC.text + "}{" + binding.editTextD.text + "}"
    }

    // Builds the JSON request body from the four fields, their tags and the operator type
    fun getApiValues(withOperatorType: Int): String {
        // Inputs go in as quoted strings, while tags and calcType go in as bare values.
        return "{ \"inputA\": \"" + binding.editTextA.text + "\", \"tagA\":" + binding.editTextA.tag + ", \"inputB\": \"" + binding.editTextB.text + "\", \"tagB\":" + binding.editTextB.tag + ", \"inputC\": \"" + binding.editTextC.text + "\", \"tagC\":" + binding.editTextC.tag + ", \"inputD\": \"" + binding.editTextD.text + "\", \"tagD\":" + binding.editTextD.tag + ", \"calcType\":" + withOperatorType + "}"
    }

    fun getApiUrl(): String {
        // A system property named soma.api.url overrides the built-in endpoint.
        return System.getProperty("soma.api.url") ?: "https://api.example/dev/calculations/somaSFC"
    }

    /**
     * Stores the operator button's current label under its view id, linked to the given history
     * entry id.
     */
    fun getHistorySetupParameters(id: Long): List<SetupParameter> {
        return listOf(
            SetupParameter(
                binding.buttonMathOperator.id.toString(),
                binding.buttonMathOperator.text.toString(),
                id
            )
        )
    }

    fun getElementsForHistorySetupParameters(): List<View> {
        return listOf(binding.buttonMathOperator)
    }

    fun getMaximumCountOfEnabledFields(): Int {
        return 4
    }
}
