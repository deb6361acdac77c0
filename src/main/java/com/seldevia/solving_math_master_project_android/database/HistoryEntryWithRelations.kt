/*
 * Pairs a history entry with every child row whose foreign key equals its id. The steps field
 * holds at most one row and is null when none exists.
 */
package com.seldevia.solving_math_master_project_android.database

import androidx.room.Embedded
import androidx.room.Relation

data class HistoryEntryWithRelations (
    @Embedded val historyEntry: HistoryEntry,
    @Relation(
        parentColumn = "id",
        entityColumn = "target_history_id",
    ) val inputFields: List<InputField> = emptyList(),
    @Relation(
        parentColumn = "id",
        entityColumn = "parameter_history_id",
    ) val setupParameters: List<SetupParameter> = emptyList(),
    @Relation(
        parentColumn = "id",
        entityColumn = "solution_steps_history_id",
    ) val solutionSteps: SolutionSteps?
)
