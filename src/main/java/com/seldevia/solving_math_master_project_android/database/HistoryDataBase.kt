/*
 * Room database joining the four history entities and exposing their single DAO, at schema version
 * 1 without exported schema.
 */
package com.seldevia.solving_math_master_project_android.database

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [HistoryEntry::class, InputField::class,
        SetupParameter::class, SolutionSteps::class],
    version = 1,
    exportSchema = false)

abstract class HistoryDataBase: RoomDatabase() {

    abstract fun historyDao(): HistoryDao

}
