/*
 * Child row storing the solution steps of a history entry as one JSON string. Deleting the parent
 * history row deletes this row too.
 */
package com.seldevia.solving_math_master_project_android.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "solution_steps",
    foreignKeys =
        [
            ForeignKey(
                entity = HistoryEntry::class,
                parentColumns = arrayOf("id"),
                childColumns = arrayOf("solution_steps_history_id"),
                onDelete = ForeignKey.CASCADE,
            )],
    indices = [Index(value = ["solution_steps_history_id"])])
data class SolutionSteps(
    @ColumnInfo(name = "solution_steps_json") val jsonString: String?,
    @ColumnInfo(name = "solution_steps_history_id") val solutionStepsHistoryId: Long
) {
    @PrimaryKey(autoGenerate = true)
    var solutionStepsId: Long = 0
}
