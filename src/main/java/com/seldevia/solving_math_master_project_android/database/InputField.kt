/*
 * Child row storing one named field and what the user typed for a history entry. Deleting the
 * parent deletes its fields through the cascade.
 */
package com.seldevia.solving_math_master_project_android.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "input_field",
    foreignKeys =
        [
            ForeignKey(
                entity = HistoryEntry::class,
                parentColumns = arrayOf("id"),
                childColumns = arrayOf("target_history_id"),
                onDelete = ForeignKey.CASCADE,
            )],
    indices = [Index("target_history_id")])
data class InputField(
    @ColumnInfo(name = "input_field_name") val fieldName: String?,
    @ColumnInfo(name = "user_input") val userInput: String?,
    @ColumnInfo(name = "target_history_id") val targetHistoryEntryId: Long
) {
    @PrimaryKey(autoGenerate = true)
    var fieldId: Long = 0
}
