/*
 * Declares the Room queries over the history tables. A parent row is inserted first to obtain its
 * generated id. Child rows carrying that id are inserted next, and reads load parents together
 * with their children.
 */
package com.seldevia.solving_math_master_project_android.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface HistoryDao {
    /**
     * Returns the generated row id, which callers must put into the foreign key column of the rows
     * passed to the next three inserts.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertHistoryEntry(historyEntry: HistoryEntry): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertInputFields(inputFields: List<InputField>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSetupParameters(setupParameters: List<SetupParameter>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSolutionSteps(solutionSteps: SolutionSteps)


    @Transaction
    @Query("SELECT * FROM history_model WHERE latex = :latexString")
    fun getEntryWithRelations(latexString: String): HistoryEntryWithRelations?

    @Query("DELETE FROM history_model WHERE latex = :latexString")
    fun removeEntry(latexString: String)

    @Query("SELECT * FROM history_model")
    fun getAllEntries(): List<HistoryEntry>

    @Transaction
    @Query("SELECT * FROM history_model") fun getHistoryEntriesWithRelations():
            List<HistoryEntryWithRelations>

    /**
     * Deletes the step rows of every entry, while the history rows and their other children stay.
     */
    @Query("DELETE FROM solution_steps")
    fun removeAllSolutionSteps()
}
