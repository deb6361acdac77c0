/*
 * Tests the rules behind a calculation without a server. They cover how step LaTeX is cleaned
 * before display, how LanguageManager picks strings for the device locale, and which fields an
 * error marks along with the toast text it builds. They also cover how TextFieldManager disables
 * fields once enough are filled, the operator symbol table, and how the history DAO stores an
 * entry with its input fields, setup parameters and solution steps. setUp resets app state and
 * prepares ColorManager, whose colours the error borders use. Database calls go through offMain
 * and asynchronous results through waitFor.
 */
package com.seldevia.solving_math_master_project_android

import android.graphics.drawable.GradientDrawable
import android.widget.EditText
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.agog.mathdisplay.MTMathView
import com.seldevia.solving_math_master_project_android.AppTestSupport.context
import com.seldevia.solving_math_master_project_android.AppTestSupport.offMain
import com.seldevia.solving_math_master_project_android.AppTestSupport.waitFor
import com.seldevia.solving_math_master_project_android.database.DBManager
import com.seldevia.solving_math_master_project_android.database.HistoryEntry
import com.seldevia.solving_math_master_project_android.database.InputField
import com.seldevia.solving_math_master_project_android.database.SetupParameter
import com.seldevia.solving_math_master_project_android.database.SolutionSteps
import com.seldevia.solving_math_master_project_android.manager.ColorManager
import com.seldevia.solving_math_master_project_android.manager.LanguageManager
import com.seldevia.solving_math_master_project_android.manager.TextFieldManager
import com.seldevia.solving_math_master_project_android.manager.error.ErrorManager
import com.seldevia.solving_math_master_project_android.service.HistoryService
import com.seldevia.solving_math_master_project_android.ui.main.SolutionRecycleAdapter
import com.seldevia.solving_math_master_project_android.utils.SoMaOperatorType
import java.util.Locale
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CalculationRulesTest {
    @Before
    fun setUp() {
        AppTestSupport.resetApp()
        ColorManager.setupManager(context, context.resources)
    }

    /**
     * Builds EditTexts tagged with their index 0, 1 and so on. ErrorManager addresses fields by
     * these tags, so tag "1" is the second field.
     */
    private fun fields(vararg texts: String) = texts.mapIndexed { i, t -> EditText(context).apply { tag = i; setText(t) } }.toTypedArray()

    @Test
    fun stepLatexIsCorrectedUntilItSettles() {
        fun shown(latex: String): String {
            // Builds one step with an empty title. The adapter appends a video collection row
            // after the steps, as the check on position 1 shows.
            val adapter = SolutionRecycleAdapter(arrayOf(mapOf("title" to "", "latexString" to latex)), context, FrameLayout(context), RecyclerView(context))
            val holder = adapter.onCreateViewHolder(FrameLayout(context), adapter.getItemViewType(0))
            adapter.onBindViewHolder(holder, 0)
            assertEquals(SolutionRecycleAdapter.TYPE_VIDEO_COLLECTION, adapter.getItemViewType(1))
            return holder.itemView.findViewById<MTMathView>(R.id.latexView).latex
        }
        // Traced from the cases: brackets become \left and \right, a trailing .0 is dropped, +-
        // becomes -, -- becomes +, * becomes \cdot, =+ becomes =, and a 1 before x is dropped
        // together with the space. \color gets a \; prefix. "3.0+-2" needs two rules to reach
        // "3-2", and the lone ")" after II is left alone.
        assertEquals("\\left(x\\right)", shown("(x)"))
        assertEquals("3-2", shown("3.0+-2"))
        assertEquals("1.05+x", shown("1.05--x"))
        assertEquals("2\\cdot 3=6", shown("2*3=+6"))
        assertEquals("5", shown("5.0"))
        assertEquals("2+x", shown("2+ 1x"))
        assertEquals("II) \\left(a\\right)", shown("II) (a)"))
        assertEquals("\\;\\color{red}{1}", shown("\\color{red}{1}"))
    }

    @Test
    fun languageManagerTranslatesTitlesKeysAndWordsInTheDeviceLanguage() {
        // The default Locale stands for the device language here, so each assertion depends on the
        // locale set just before it.
        Locale.setDefault(Locale.ENGLISH)
        // The "Step n" prefix and the four spaces are kept, and only the key after them is
        // translated.
        assertEquals("Step 2    Add the numerators", LanguageManager.translateTitle("Step 2    addNumerators", context))
        assertEquals("Reduce the fraction", LanguageManager.translateTitle("reduceFraction", context))
        assertEquals("", LanguageManager.translateTitle(null, context))
        // An unknown key comes back unchanged with its prefix, and null gives an empty string.
        assertEquals("Step 3    noSuchKey", LanguageManager.translateTitle("Step 3    noSuchKey", context))
        assertEquals("noSuchKey", LanguageManager.translateKey("noSuchKey", context))
        assertEquals("\\frac{1}{2}\\quad Reduce the fraction, x",
            LanguageManager.localizeKeys("\\frac{1}{2}\\quad reduceFraction, x", context))
        Locale.setDefault(Locale.GERMAN)
        assertEquals("Schritt 2    Zähler addieren", LanguageManager.translateTitle("Step 2    addNumerators", context))
        // Java's legacy code "in" for Indonesian is reported as "id".
        Locale.setDefault(Locale("in"))
        assertEquals("id", LanguageManager.getDeviceLanguage())
        // For a language with no translations the English text is used.
        Locale.setDefault(Locale("xx"))
        assertEquals("Reduce the fraction", LanguageManager.translateKey("reduceFraction", context))
    }

    @Test
    fun errorsMarkTheTaggedOrEmptyFieldsAndFillTheMessageArguments() {
        fun marked(fields: Array<EditText>, color: Int) =
            fields.indices.filter { (fields[it].background as? GradientDrawable)?.let { d -> shadowOf(d).strokeColor } == context.getColor(color) }
        val error = R.color.fixedTextFieldBorderColorError
        var all = fields("1", "", "x", "")
        // "tags" lists several field tags and "tag" names one; only those fields get the error
        // border.
        ErrorManager.makeErrorCall(JSONObject("""{"errorMessage":"inputZeroInDenominator","tags":["1","3"]}"""), all, null)
        assertEquals(listOf(1, 3), marked(all, error))
        all = fields("1", "", "x", "")
        ErrorManager.makeErrorCall(JSONObject("""{"errorMessage":"inputParameterError","tag":"2"}"""), all, null)
        assertEquals(listOf(2), marked(all, error))
        // With no tag, notEnoughInputValues marks the empty fields, 1 and 3, in the warning colour
        // instead.
        ErrorManager.makeErrorCall(JSONObject("""{"errorMessage":"notEnoughInputValues"}"""), all, null)
        assertEquals(listOf(1, 3), marked(all, R.color.fixedTextFieldBorderColorWarning))

        // Arguments after § fill the message, e.g. 2 and 5 give "greater than 2 and less than 5".
        // Of these three calls, the asserts expect only two toasts, both from the calls that carry
        // § arguments.
        ErrorManager.makeErrorCall(JSONObject("""{"errorMessage":"mustBeGreaterThanX"}"""), all, context)
        ErrorManager.makeErrorCall(JSONObject("""{"errorMessage":"mustBeBiggerThanXAndLessThanY§2§5"}"""), all, context)
        ErrorManager.makeErrorCall(JSONObject("""{"errorMessage":"mustBeLessThanX§7"}"""), all, context)
        waitFor { ShadowToast.showedToast("The value must be greater than 2 and less than 5.") && ShadowToast.showedToast("The value must be less than 7.") }
        assertEquals(2, ShadowToast.shownToastCount())
    }

    @Test
    fun fieldLimitDisablesOnlyTheEmptyFieldsOnceReached() {
        val all = fields("", "", "", "")
        // With a limit of 2, one filled field leaves all four enabled. Two filled fields, 0 and 2,
        // disable the empty ones, 1 and 3.
        TextFieldManager.init(all, context, 2)
        all[0].setText("1")
        TextFieldManager.enableFieldsToTopicRequirement()
        assertEquals(listOf(true, true, true, true), all.map { it.isEnabled })
        all[2].setText("2")
        TextFieldManager.enableFieldsToTopicRequirement()
        assertEquals(listOf(true, false, true, false), all.map { it.isEnabled })
        // Clearing with text empties every field and enables them all again.
        TextFieldManager.clearAllFields(withText = true)
        assertEquals(listOf(true, true, true, true), all.map { it.isEnabled && it.text.isEmpty() })
    }

    @Test
    fun operatorSymbolsMapToTheirLatexAndApiValues() {
        // The multiply symbol is the middle dot "·", mapped to \cdot and API value 2; "*" is not a
        // known symbol and gives null.
        assertEquals(listOf("+" to 0, "-" to 1, "\\cdot" to 2, ":" to 3),
            listOf("+", "-", "·", ":").map { SoMaOperatorType.fromSymbol(it)!!.let { t -> t.latex to t.apiValue } })
        assertNull(SoMaOperatorType.fromSymbol("*"))
    }

    @Test
    fun savingAFormulaAgainReplacesItsEntryAndCascadesToItsChildren() {
        val activity = AppTestSupport.launch().get()
        val dao = DBManager.historyDao(activity)
        val latex = "\\frac{1}{2} + \\frac{3}{4}"
        val a = activity.findViewById<EditText>(R.id.editTextA)
        a.setText("1")
        // Saving reads the activity's input fields, so editTextA is changed between the two saves
        // to show the stored input is replaced.
        HistoryService.saveInputInHistory(activity, latex, "first")
        waitFor { offMain { dao.getEntryWithRelations(latex) }?.solutionSteps != null }
        a.setText("9")
        HistoryService.saveInputInHistory(activity, latex, "second")
        waitFor { offMain { dao.getEntryWithRelations(latex) }?.solutionSteps?.jsonString == "second" }
        // Only one entry with this LaTeX remains. It holds the second save's input "9", and its
        // only setup parameter is the operator "+".
        val entries = offMain { dao.getHistoryEntriesWithRelations() }.filter { it.historyEntry.latex == latex }
        assertEquals(1, entries.size)
        assertEquals("9", entries[0].inputFields.single { it.fieldName == R.id.editTextA.toString() }.userInput)
        assertEquals(listOf("+"), entries[0].setupParameters.map { it.value })
        val db = AppTestSupport.database()
        // Counts child rows whose foreign key points at no history row; 0 shows that replacing the
        // entry left no orphans in any of the three tables.
        val orphans = listOf("input_field" to "target_history_id", "setup_parameters" to "parameter_history_id", "solution_steps" to "solution_steps_history_id")
            .sumOf { (table, key) -> offMain { db.query("SELECT COUNT(*) FROM $table WHERE $key NOT IN (SELECT id FROM history_model)", null).use { it.moveToFirst(); it.getInt(0) } } }
        assertEquals(0, orphans)
    }

    @Test
    fun relationLookupReturnsEachEntryWithOnlyItsOwnChildren() {
        val dao = DBManager.historyDao(context)
        offMain {
            // Each insert returns the new row id, used below as the parent key of that entry's
            // children.
            val first = dao.insertHistoryEntry(HistoryEntry("a"))
            val second = dao.insertHistoryEntry(HistoryEntry("b"))
            dao.insertInputFields(listOf(InputField("A", "1", first), InputField("B", "2", first), InputField("A", "7", second)))
            dao.insertSetupParameters(listOf(SetupParameter("op", ":", first)))
            dao.insertSolutionSteps(SolutionSteps("steps", first))
        }
        val a = offMain { dao.getEntryWithRelations("a") }!!
        assertEquals(listOf("1", "2"), a.inputFields.map { it.userInput })
        assertEquals(listOf(":"), a.setupParameters.map { it.value })
        assertEquals("steps", a.solutionSteps!!.jsonString)
        val b = offMain { dao.getEntryWithRelations("b") }!!
        assertEquals(listOf("7"), b.inputFields.map { it.userInput })
        assertEquals(0, b.setupParameters.size)
        // An entry with no steps has a null solutionSteps rather than an empty one, and an unknown
        // LaTeX gives null.
        assertNull(b.solutionSteps)
        assertNull(offMain { dao.getEntryWithRelations("none") })
        val sizes = offMain { dao.getHistoryEntriesWithRelations() }.associate { it.historyEntry.latex to it.inputFields.size }
        assertEquals(listOf(2, 1), listOf(sizes["a"], sizes["b"]))
        // Deleting all steps keeps the entries and their input fields.
        offMain { dao.removeAllSolutionSteps() }
        assertEquals(listOf(2, null), offMain { dao.getEntryWithRelations("a") }!!.let { listOf(it.inputFields.size, it.solutionSteps) })
    }
}
