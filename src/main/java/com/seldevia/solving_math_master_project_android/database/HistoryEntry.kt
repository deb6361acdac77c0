/*
 * Parent row of the history tables, whose generated id the child tables point at.
 */
package com.seldevia.solving_math_master_project_android.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "history_model")
data class HistoryEntry (
    @ColumnInfo(name = "latex") val latex: String?
) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
