/*
 * Child row storing one key and value pair of setup for a history entry. Rows are removed
 * automatically when their parent history entry is deleted.
 */
package com.seldevia.solving_math_master_project_android.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "setup_parameters",
    foreignKeys =
        [
            ForeignKey(
                entity = HistoryEntry::class,
                parentColumns = arrayOf("id"),
                childColumns = arrayOf("parameter_history_id"),
                onDelete = ForeignKey.CASCADE,
            )],
    indices = [Index(value = ["parameter_history_id"])])
data class SetupParameter(
    @ColumnInfo(name = "parameter_key") val key: String?,
    @ColumnInfo(name = "parameter_value") val value: String?,
    @ColumnInfo(name = "parameter_history_id") val parameterHistoryId: Long,
) {
    @PrimaryKey(autoGenerate = true)
    var fieldId: Long = 0
}
