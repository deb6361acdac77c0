/*
 * Implements the Room database that stores calculation history in SQLite. createOpenHelper wires a
 * RoomOpenHelper delegate to the open helper. The delegate creates one parent table,
 * history_model, and three child tables that point to it through cascading foreign keys. On open
 * it checks the on-disk schema against expected descriptions, turns on foreign keys and starts
 * invalidation tracking. The base class's mDatabase and mCallbacks are shared with the delegate,
 * historyDao lazily builds one DAO per database instance, and clearAllTables wipes every row
 * inside a transaction.
 */
package com.seldevia.solving_math_master_project_android.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryDataBase_Impl extends HistoryDataBase {
  // Volatile so that a DAO published by one thread inside historyDao's synchronized block is seen
  // fully built by other threads reading it without the lock.
  private volatile HistoryDao _historyDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate's 1 is the schema version. RoomOpenHelper compares the first string argument
    // with the value stored in room_master_table on open, so it must stay identical to the value
    // inserted by createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Parent table: every child row below refers to one of these AUTOINCREMENT ids.
        db.execSQL("CREATE TABLE IF NOT EXISTS `history_model` (`latex` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `input_field` (`input_field_name` TEXT, `user_input` TEXT, `target_history_id` INTEGER NOT NULL, `fieldId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`target_history_id`) REFERENCES `history_model`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexes the foreign key column so that cascade deletes and lookups by history id do not
        // scan the whole child table; the same pattern repeats for the other two child tables.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_input_field_target_history_id` ON `input_field` (`target_history_id`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `setup_parameters` (`parameter_key` TEXT, `parameter_value` TEXT, `parameter_history_id` INTEGER NOT NULL, `fieldId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`parameter_history_id`) REFERENCES `history_model`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_setup_parameters_parameter_history_id` ON `setup_parameters` (`parameter_history_id`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `solution_steps` (`solution_steps_json` TEXT, `solution_steps_history_id` INTEGER NOT NULL, `solutionStepsId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`solution_steps_history_id`) REFERENCES `history_model`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_solution_steps_solution_steps_history_id` ON `solution_steps` (`solution_steps_history_id`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema identity that RoomOpenHelper reads back and checks on later opens.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c16dddfd58ef7a84b64cf38700918bef')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `history_model`");
        db.execSQL("DROP TABLE IF EXISTS `input_field`");
        db.execSQL("DROP TABLE IF EXISTS `setup_parameters`");
        db.execSQL("DROP TABLE IF EXISTS `solution_steps`");
        // Callbacks are told about the destructive migration only after all four tables are gone.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Stored first so that base-class operations started from callbacks already see the open
        // database.
        mDatabase = db;
        // Foreign key enforcement is per connection and off by default in SQLite, so without this
        // the CASCADE clauses in createAllTables would do nothing.
        db.execSQL("PRAGMA foreign_keys = ON");
        // Tracking is set up before user onOpen callbacks run, so queries they start can already
        // be observed.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Clears FTS sync triggers before a migration; none of the four tables here are FTS
        // tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Each table gets the same treatment: an expected TableInfo is built and compared with
        // TableInfo.read on the live database. The first mismatch returns a failure carrying both
        // descriptions, and later tables are not checked. Column arguments are name, type, notNull
        // and primary-key position, with 0 meaning not part of the key.
        final HashMap<String, TableInfo.Column> _columnsHistoryModel = new HashMap<String, TableInfo.Column>(2);
        _columnsHistoryModel.put("latex", new TableInfo.Column("latex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // id is NOT NULL and is the first and only primary-key column, matching INTEGER PRIMARY
        // KEY AUTOINCREMENT NOT NULL in createAllTables.
        _columnsHistoryModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistoryModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistoryModel = new TableInfo("history_model", _columnsHistoryModel, _foreignKeysHistoryModel, _indicesHistoryModel);
        final TableInfo _existingHistoryModel = TableInfo.read(db, "history_model");
        if (!_infoHistoryModel.equals(_existingHistoryModel)) {
          return new RoomOpenHelper.ValidationResult(false, "history_model(com.seldevia.solving_math_master_project_android.database.HistoryEntry).\n"
                  + " Expected:\n" + _infoHistoryModel + "\n"
                  + " Found:\n" + _existingHistoryModel);
        }
        final HashMap<String, TableInfo.Column> _columnsInputField = new HashMap<String, TableInfo.Column>(4);
        _columnsInputField.put("input_field_name", new TableInfo.Column("input_field_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInputField.put("user_input", new TableInfo.Column("user_input", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInputField.put("target_history_id", new TableInfo.Column("target_history_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInputField.put("fieldId", new TableInfo.Column("fieldId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInputField = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are referenced table, on-delete action, on-update action, local columns and
        // referenced columns, and they must agree with the CREATE TABLE text or validation fails.
        _foreignKeysInputField.add(new TableInfo.ForeignKey("history_model", "CASCADE", "NO ACTION", Arrays.asList("target_history_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesInputField = new HashSet<TableInfo.Index>(1);
        // Non-unique single-column ascending index, matching the CREATE INDEX statement above.
        _indicesInputField.add(new TableInfo.Index("index_input_field_target_history_id", false, Arrays.asList("target_history_id"), Arrays.asList("ASC")));
        final TableInfo _infoInputField = new TableInfo("input_field", _columnsInputField, _foreignKeysInputField, _indicesInputField);
        final TableInfo _existingInputField = TableInfo.read(db, "input_field");
        if (!_infoInputField.equals(_existingInputField)) {
          return new RoomOpenHelper.ValidationResult(false, "input_field(com.seldevia.solving_math_master_project_android.database.InputField).\n"
                  + " Expected:\n" + _infoInputField + "\n"
                  + " Found:\n" + _existingInputField);
        }
        final HashMap<String, TableInfo.Column> _columnsSetupParameters = new HashMap<String, TableInfo.Column>(4);
        _columnsSetupParameters.put("parameter_key", new TableInfo.Column("parameter_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSetupParameters.put("parameter_value", new TableInfo.Column("parameter_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSetupParameters.put("parameter_history_id", new TableInfo.Column("parameter_history_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSetupParameters.put("fieldId", new TableInfo.Column("fieldId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSetupParameters = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysSetupParameters.add(new TableInfo.ForeignKey("history_model", "CASCADE", "NO ACTION", Arrays.asList("parameter_history_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesSetupParameters = new HashSet<TableInfo.Index>(1);
        _indicesSetupParameters.add(new TableInfo.Index("index_setup_parameters_parameter_history_id", false, Arrays.asList("parameter_history_id"), Arrays.asList("ASC")));
        final TableInfo _infoSetupParameters = new TableInfo("setup_parameters", _columnsSetupParameters, _foreignKeysSetupParameters, _indicesSetupParameters);
        final TableInfo _existingSetupParameters = TableInfo.read(db, "setup_parameters");
        if (!_infoSetupParameters.equals(_existingSetupParameters)) {
          return new RoomOpenHelper.ValidationResult(false, "setup_parameters(com.seldevia.solving_math_master_project_android.database.SetupParameter).\n"
                  + " Expected:\n" + _infoSetupParameters + "\n"
                  + " Found:\n" + _existingSetupParameters);
        }
        final HashMap<String, TableInfo.Column> _columnsSolutionSteps = new HashMap<String, TableInfo.Column>(3);
        _columnsSolutionSteps.put("solution_steps_json", new TableInfo.Column("solution_steps_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSolutionSteps.put("solution_steps_history_id", new TableInfo.Column("solution_steps_history_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSolutionSteps.put("solutionStepsId", new TableInfo.Column("solutionStepsId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSolutionSteps = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysSolutionSteps.add(new TableInfo.ForeignKey("history_model", "CASCADE", "NO ACTION", Arrays.asList("solution_steps_history_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesSolutionSteps = new HashSet<TableInfo.Index>(1);
        _indicesSolutionSteps.add(new TableInfo.Index("index_solution_steps_solution_steps_history_id", false, Arrays.asList("solution_steps_history_id"), Arrays.asList("ASC")));
        final TableInfo _infoSolutionSteps = new TableInfo("solution_steps", _columnsSolutionSteps, _foreignKeysSolutionSteps, _indicesSolutionSteps);
        final TableInfo _existingSolutionSteps = TableInfo.read(db, "solution_steps");
        if (!_infoSolutionSteps.equals(_existingSolutionSteps)) {
          return new RoomOpenHelper.ValidationResult(false, "solution_steps(com.seldevia.solving_math_master_project_android.database.SolutionSteps).\n"
                  + " Expected:\n" + _infoSolutionSteps + "\n"
                  + " Found:\n" + _existingSolutionSteps);
        }
        // Reached only when all four tables matched their expected structure.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c16dddfd58ef7a84b64cf38700918bef", "93e325bcea9b5ccb5c03759474f7a8a2");
    // The open helper takes its context and file name from Room's configuration, and the
    // RoomOpenHelper callback drives table creation, validation and opening.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables or views exist, so the tracker only watches the four real tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "history_model","input_field","setup_parameters","solution_steps");
  }

  @Override
  public void clearAllTables() {
    // Deleting and vacuuming can block, so calls from the main thread are rejected.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Deleting the parent first lets ON DELETE CASCADE remove child rows when enforcement is on.
      // The three following deletes cover rows the cascade did not reach, for example when
      // enforcement was switched off on older platforms.
      _db.execSQL("DELETE FROM `history_model`");
      _db.execSQL("DELETE FROM `input_field`");
      _db.execSQL("DELETE FROM `setup_parameters`");
      _db.execSQL("DELETE FROM `solution_steps`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even if a delete throws, and since setTransactionSuccessful was then skipped, the
      // transaction rolls back.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // Forces a full WAL checkpoint so the deleted pages reach the main file; the returned cursor
      // is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped while an outer transaction opened by
      // the caller is still active.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Tells Room which converter classes the DAO implementation needs, so the base class can check
    // they were supplied.
    _typeConvertersMap.put(HistoryDao.class, HistoryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are declared, so an empty set is returned.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations exist for this schema; the returned list is always empty.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public HistoryDao historyDao() {
    // Double-checked locking: two threads that both see null on the first call will serialize
    // inside the block, and only the first one constructs the DAO.
    if (_historyDao != null) {
      return _historyDao;
    } else {
      synchronized(this) {
        if(_historyDao == null) {
          _historyDao = new HistoryDao_Impl(this);
        }
        return _historyDao;
      }
    }
  }
}
