/*
 * Stores calculator input as history rows through a DAO and puts stored rows back into the input
 * views. The two writers, setDefaultHistoryEntry and saveInputInHistory, run as GlobalScope
 * coroutines on the IO dispatcher. Each inserts a HistoryEntry keyed by a LaTeX string first, then
 * passes the ID it returns to every input field, setup parameter and solution-step row.
 * setInputFromHistory reads the entry held in the StorageViewModel, matches each stored name to a
 * view whose id has the same decimal string, sets its text, and then clears that entry.
 */
package com.seldevia.solving_math_master_project_android.service

import android.content.Context
import android.widget.Button
import com.seldevia.solving_math.pq_formula.ProductSetup
import com.seldevia.solving_math_master_project_android.database.DBManager
import com.seldevia.solving_math_master_project_android.database.HistoryEntry
import com.seldevia.solving_math_master_project_android.database.InputField
import com.seldevia.solving_math_master_project_android.database.SetupParameter
import com.seldevia.solving_math_master_project_android.database.SolutionSteps
import com.seldevia.solving_math_master_project_android.utils.StorageViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HistoryService {
    companion object {
        /**
         * Bundle keys that must be present in the bundle returned by getDefaultHistoryEntry.
         */
        const val keyLatex = "latex"
        const val keyParameters = "parameters"
        const val keySetupParameters = "setupParameters"

        /**
         * Inserts the default entry only once: a later call finds it by its LaTeX string and
         * returns.
         */
        fun setDefaultHistoryEntry(context: Context) {
            GlobalScope.launch(Dispatchers.IO) {
                val defaultHistoryEntry = ProductSetup.shared.getDefaultHistoryEntry()
                // A missing string ends the coroutine with an exception before anything is
                // written.
                val latex = defaultHistoryEntry.getString(keyLatex)!!

                val savedEntry = DBManager.historyDao(context).getEntryWithRelations(latex)

                // do not save if a default entry exists
                if(savedEntry != null) {
                    return@launch
                }

                // The entry row comes first because its returned ID is needed by every child row
                // below.
                val historyEntry = HistoryEntry(latex)
                val historyEntryID = DBManager.historyDao(context).insertHistoryEntry(historyEntry)

                val inputFields = mutableListOf<InputField>()
                val parameters = defaultHistoryEntry.getBundle(keyParameters)
                // Each bundle key becomes a field name and its string becomes the input; a missing
                // bundle or a non-string value throws after the entry row already exists.
                for(fieldName in parameters!!.keySet()) {
                    val fieldValue = parameters.getString(fieldName)
                    inputFields.add(
                        InputField(fieldName, fieldValue!!, historyEntryID)
                    )
                }
                DBManager.historyDao(context).insertInputFields(inputFields)

                val setupParameters = mutableListOf<SetupParameter>()
                val existingSetupParameters = defaultHistoryEntry.getBundle(keySetupParameters)
                for(key in existingSetupParameters!!.keySet()) {
                    val value = existingSetupParameters.getString(key)
                    setupParameters.add(
                        SetupParameter(key, value!!, historyEntryID)
                    )
                }
                DBManager.historyDao(context).insertSetupParameters(setupParameters)
            }
        }

        /**
         * Sets view text directly, so it must be called where those views may be changed.
         */
        fun setInputFromHistory(storageViewModel: StorageViewModel) {
            if(storageViewModel.historyEntry == null) return
            // first throws if no view id matches, for example a stored name "42" with no view of
            // id 42; removeHistoryEntry is then not reached.
            storageViewModel.historyEntry!!.inputFields.forEach { inputField ->
                val view = ProductSetup.shared.allFields.first { field ->
                    field.id.toString() == inputField.fieldName
                }
                view.setText(inputField.userInput)
            }
            storageViewModel.historyEntry!!.setupParameters.forEach { setupParameter ->
                val view = ProductSetup.shared.getElementsForHistorySetupParameters().first { paramButton ->
                    paramButton.id.toString() == setupParameter.key
                }
                // Only Button texts are restored; any other matching view is left as it is.
                if(view is Button) {
                    view.text = setupParameter.value
                } else {
                    println("Parameter kann nicht zugeordnet werden")
                }
            }

            // Clearing the entry stops the same history from being applied again.
            storageViewModel.removeHistoryEntry()
        }

        fun saveInputInHistory(
            context: Context,
            latexString: String,
            solutionStepsString: String
        ) {
            // Deleting by LaTeX string first means saving the same expression twice replaces its
            // rows instead of adding a second entry.
            GlobalScope.launch(Dispatchers.IO) {
                // remove old value
                DBManager.historyDao(context).removeEntry(latexString)

                val historyEntry = HistoryEntry(latexString)
                val historyEntryID = DBManager.historyDao(context).insertHistoryEntry(historyEntry)

                val inputFields = mutableListOf<InputField>()
                // Every field is stored, including empty ones, under its view id as a string,
                // which is the form setInputFromHistory matches against.
                ProductSetup.shared.allFields.forEach { field ->
                    inputFields.add(
                        InputField(field.id.toString(), field.text.toString(), historyEntryID)
                    )
                }

                DBManager.historyDao(context).insertInputFields(inputFields)

                // ProductSetup builds the parameter rows and is given the new ID so they link to
                // this entry.
                val parameters = ProductSetup.shared.getHistorySetupParameters(historyEntryID)
                DBManager.historyDao(context).insertSetupParameters(parameters)

                val solutionSteps = SolutionSteps(solutionStepsString, historyEntryID)
                DBManager.historyDao(context).insertSolutionSteps(solutionSteps)
            }
        }
    }
}
