/*
 * Holds one lazily built Room database for the history tables and either hands out its DAO or
 * empties every table. Both methods build the same database on first use, so whichever runs first
 * creates it.
 */
package com.seldevia.solving_math_master_project_android.database

import android.content.Context
import androidx.room.Room

object DBManager {

    /**
     * Null until the first call to either method. After that every call reuses this instance, and
     * the context passed on later calls is ignored.
     */
    private var historyInstance: HistoryDataBase? = null

    // Synchronized, so threads that ask at the same time share one database.
    @Synchronized
    fun historyDao(forContext: Context): HistoryDao {
        if (historyInstance == null) {
            historyInstance =
                Room.databaseBuilder(
                        forContext,
                        HistoryDataBase::class.java,
                        "database-history"
                    )
                    .fallbackToDestructiveMigration()
                    .build()
        }
        return historyInstance!!.historyDao()
    }

    /**
     * Locks the same monitor as historyDao, so a clear cannot race a first build and create a
     * second database.
     */
    @Synchronized
    fun clearAll(forContext: Context) {
        if (historyInstance == null) {
            historyInstance =
                Room.databaseBuilder(
                        forContext,
                        HistoryDataBase::class.java,
                        "database-history"
                    )
                    .fallbackToDestructiveMigration()
                    .build()
        }
        // Empties every entity table of the database at once, and Room refuses to run it on the
        // main thread.
        historyInstance!!.clearAllTables()
    }
}
