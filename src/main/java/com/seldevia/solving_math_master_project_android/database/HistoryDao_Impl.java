/*
 * Stores math-problem history rows and their child rows (input fields, setup parameters and
 * solution steps) in SQLite through Room, and reads them back as plain entries or as entries
 * bundled with their children. Each write opens its own transaction on the shared database, using
 * adapters and reusable delete statements built once in the constructor. A child row is tied to a
 * history row only by the history id it carries, and both relation reads match that id against
 * history_model.id. These reads first collect every parent id from the cursor into sparse arrays,
 * then run one IN query per child table to fill them. Finally they rewind the cursor and assemble
 * the bundles.
 */
package com.seldevia.solving_math_master_project_android.database;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

@SuppressWarnings("unchecked")
public final class HistoryDao_Impl implements HistoryDao {
  /**
   * Database that every statement in this class runs on; it also owns the transaction that each
   * method begins and ends.
   */
  private final RoomDatabase __db;

  /**
   * Upserts history rows; with OR REPLACE, inserting an entry whose id already exists replaces
   * that row instead of failing.
   */
  private final EntityInsertionAdapter<HistoryEntry> __insertionAdapterOfHistoryEntry;

  /**
   * With OR ABORT, a constraint conflict fails the statement, and because inserts run inside a
   * transaction, the rest of that batch is rolled back too.
   */
  private final EntityInsertionAdapter<InputField> __insertionAdapterOfInputField;

  private final EntityInsertionAdapter<SetupParameter> __insertionAdapterOfSetupParameter;

  private final EntityInsertionAdapter<SolutionSteps> __insertionAdapterOfSolutionSteps;

  /**
   * Compiled once and lent out through acquire/release, so repeated removals reuse the same
   * statement instead of recompiling it.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveEntry;

  private final SharedSQLiteStatement __preparedStmtOfRemoveAllSolutionSteps;

  public HistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistoryEntry = new EntityInsertionAdapter<HistoryEntry>(__db) {
      @Override
      protected String createQuery() {
        // nullif turns an id of 0 into NULL so SQLite picks the id; e.g. id 0 with latex "x^2"
        // makes a new row, while id 5 replaces row 5 if it exists.
        return "INSERT OR REPLACE INTO `history_model` (`latex`,`id`) VALUES (?,nullif(?, 0))";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final HistoryEntry entity) {
        // A null latex is bound as SQL NULL explicitly, so a missing expression is stored as NULL
        // rather than passed to bindString.
        if (entity.getLatex() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getLatex());
        }
        // Bound as a plain long, so 0 here is what the nullif in the query treats as "no id yet".
        statement.bindLong(2, entity.getId());
      }
    };
    this.__insertionAdapterOfInputField = new EntityInsertionAdapter<InputField>(__db) {
      @Override
      protected String createQuery() {
        // fieldId 0 is likewise replaced by a database-chosen id, and target_history_id is what
        // later links the field to its history row.
        return "INSERT OR ABORT INTO `input_field` (`input_field_name`,`user_input`,`target_history_id`,`fieldId`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final InputField entity) {
        if (entity.getFieldName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getFieldName());
        }
        if (entity.getUserInput() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUserInput());
        }
        // Stored exactly as given; the relation reads find this field only if the value equals an
        // existing history_model id.
        statement.bindLong(3, entity.getTargetHistoryEntryId());
        statement.bindLong(4, entity.getFieldId());
      }
    };
    this.__insertionAdapterOfSetupParameter = new EntityInsertionAdapter<SetupParameter>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `setup_parameters` (`parameter_key`,`parameter_value`,`parameter_history_id`,`fieldId`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final SetupParameter entity) {
        if (entity.getKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getKey());
        }
        if (entity.getValue() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getValue());
        }
        // Same linking rule as for input fields: reads attach this parameter only to the history
        // row whose id equals this value.
        statement.bindLong(3, entity.getParameterHistoryId());
        statement.bindLong(4, entity.getFieldId());
      }
    };
    this.__insertionAdapterOfSolutionSteps = new EntityInsertionAdapter<SolutionSteps>(__db) {
      @Override
      protected String createQuery() {
        // solutionStepsId 0 becomes NULL through nullif, letting SQLite assign it, and the steps
        // are stored as one JSON text column.
        return "INSERT OR ABORT INTO `solution_steps` (`solution_steps_json`,`solution_steps_history_id`,`solutionStepsId`) VALUES (?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final SolutionSteps entity) {
        if (entity.getJsonString() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getJsonString());
        }
        // Several rows may share one history id here, but the relation reads keep just one
        // SolutionSteps per history id.
        statement.bindLong(2, entity.getSolutionStepsHistoryId());
        statement.bindLong(3, entity.getSolutionStepsId());
      }
    };
    this.__preparedStmtOfRemoveEntry = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches by exact latex text, so every history row with that text is deleted, and only
        // history_model rows are touched by this statement.
        final String _query = "DELETE FROM history_model WHERE latex==?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveAllSolutionSteps = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it empties solution_steps for every history entry at once.
        final String _query = "DELETE FROM solution_steps";
        return _query;
      }
    };
  }

  @Override
  public long insertHistoryEntry(final HistoryEntry historyEntry) {
    // Fails fast if called from inside a suspending transaction, where this blocking call could
    // deadlock.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the inserted or replaced row, which is the id the entry received and
      // the value children must carry to be found later.
      final long _result = __insertionAdapterOfHistoryEntry.insertAndReturnId(historyEntry);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs even when the insert throws; without the setTransactionSuccessful call above, ending
      // the transaction rolls the work back.
      __db.endTransaction();
    }
  }

  @Override
  public void insertInputFields(final List<InputField> inputFields) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so one aborted row undoes the rows of the same
      // list inserted before it; an empty list commits nothing.
      __insertionAdapterOfInputField.insert(inputFields);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSetupParameters(final List<SetupParameter> setupParameters) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSetupParameter.insert(setupParameters);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSolutionSteps(final SolutionSteps solutionSteps) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Single row in its own transaction; a conflict aborts it and nothing is written.
      __insertionAdapterOfSolutionSteps.insert(solutionSteps);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeEntry(final String latexString) {
    __db.assertNotSuspendingTransaction();
    // The statement must be handed back with release in the outer finally, even if binding or
    // execution fails, or later removals cannot reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveEntry.acquire();
    int _argIndex = 1;
    // The single placeholder is index 1, matching the latex==? in the query.
    _stmt.bindString(_argIndex, latexString);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfRemoveEntry.release(_stmt);
    }
  }

  @Override
  public void removeAllSolutionSteps() {
    __db.assertNotSuspendingTransaction();
    // No arguments to bind, since the delete covers the whole table.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllSolutionSteps.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Returning the statement lets the next removeAllSolutionSteps call reuse it.
      __preparedStmtOfRemoveAllSolutionSteps.release(_stmt);
    }
  }

  @Override
  public List<HistoryEntry> getAllEntries() {
    // Reads only the parent rows; no child tables are queried, so this is lighter than the
    // relation reads.
    final String _sql = "SELECT * FROM history_model";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs outside a transaction, and false means the cursor is used as returned, since it is read
    // only once.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLatex = CursorUtil.getColumnIndexOrThrow(_cursor, "latex");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Capacity is the row count, so the list never grows while filling; an empty table yields an
      // empty list, never null.
      final List<HistoryEntry> _result = new ArrayList<HistoryEntry>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final HistoryEntry _item;
        final String _tmpLatex;
        if (_cursor.isNull(_cursorIndexOfLatex)) {
          _tmpLatex = null;
        } else {
          _tmpLatex = _cursor.getString(_cursorIndexOfLatex);
        }
        // The constructor takes only the latex, so the id has to be set afterwards from the id
        // column.
        _item = new HistoryEntry(_tmpLatex);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public HistoryEntryWithRelations getEntryWithRelations(final String latexString) {
    final String _sql = "SELECT * FROM history_model WHERE latex==?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, latexString);
    __db.assertNotSuspendingTransaction();
    // true allows the helper to copy the result into memory, which matters because this cursor is
    // walked twice below.
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfLatex = CursorUtil.getColumnIndexOrThrow(_cursor, "latex");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Each map is keyed by history id; a key being present means "fetch children for this id",
      // and the fetch methods fill the values.
      final LongSparseArray<ArrayList<InputField>> _collectionInputField = new LongSparseArray<ArrayList<InputField>>();
      final LongSparseArray<ArrayList<SetupParameter>> _collectionSetupParameters = new LongSparseArray<ArrayList<SetupParameter>>();
      final LongSparseArray<SolutionSteps> _collectionSolutionSteps = new LongSparseArray<SolutionSteps>();
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
        // The containsKey check keeps an existing list instead of replacing it when the same id is
        // seen again.
        if (!_collectionInputField.containsKey(_tmpKey)) {
          _collectionInputField.put(_tmpKey, new ArrayList<InputField>());
        }
        final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
        if (!_collectionSetupParameters.containsKey(_tmpKey_1)) {
          _collectionSetupParameters.put(_tmpKey_1, new ArrayList<SetupParameter>());
        }
        final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
        // Null placeholder: the key marks the id to fetch, and the solution-steps fetch puts the
        // real object in its place.
        _collectionSolutionSteps.put(_tmpKey_2, null);
      }
      // Rewinds to before the first row so moveToFirst below reads the parent row again after the
      // child queries.
      _cursor.moveToPosition(-1);
      // Each call runs one IN query over all collected ids, instead of one query per parent row.
      __fetchRelationshipinputFieldAscomSeldeviaSolvingMathMasterProjectAndroidDatabaseInputField(_collectionInputField);
      __fetchRelationshipsetupParameterAscomSeldeviaSolvingMathMasterProjectAndroidDatabaseSetupParameter(_collectionSetupParameters);
      __fetchRelationshipsolutionStepsAscomSeldeviaSolvingMathMasterProjectAndroidDatabaseSolutionSteps(_collectionSolutionSteps);
      final HistoryEntryWithRelations _result;
      // Only the first matching row is returned; if several rows share this latex, the children
      // fetched for the others are discarded.
      if (_cursor.moveToFirst()) {
        final HistoryEntry _tmpEntry;
        final String _tmpLatex;
        if (_cursor.isNull(_cursorIndexOfLatex)) {
          _tmpLatex = null;
        } else {
          _tmpLatex = _cursor.getString(_cursorIndexOfLatex);
        }
        _tmpEntry = new HistoryEntry(_tmpLatex);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _tmpEntry.setId(_tmpId);
        final ArrayList<InputField> _tmpInputFieldsCollection;
        final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
        _tmpInputFieldsCollection = _collectionInputField.get(_tmpKey_3);
        final ArrayList<SetupParameter> _tmpSetupParametersCollection;
        final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfId);
        _tmpSetupParametersCollection = _collectionSetupParameters.get(_tmpKey_4);
        final SolutionSteps _tmpSolutionStepsCollection;
        final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfId);
        // Stays null when no solution_steps row points at this history id, while the two lists are
        // empty rather than null.
        _tmpSolutionStepsCollection = _collectionSolutionSteps.get(_tmpKey_5);
        _result = new HistoryEntryWithRelations(_tmpEntry,_tmpInputFieldsCollection,_tmpSetupParametersCollection,_tmpSolutionStepsCollection);
      } else {
        // No row with this latex gives null rather than an empty bundle.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  public List<HistoryEntryWithRelations> getHistoryEntriesWithRelations() {
    final String _sql = "SELECT * FROM history_model";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The parent query and the three child queries share one transaction, so they all read the
    // same database state.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfLatex = CursorUtil.getColumnIndexOrThrow(_cursor, "latex");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final LongSparseArray<ArrayList<InputField>> _collectionInputField = new LongSparseArray<ArrayList<InputField>>();
        final LongSparseArray<ArrayList<SetupParameter>> _collectionSetupParameters = new LongSparseArray<ArrayList<SetupParameter>>();
        // Holds one SolutionSteps per history id, unlike the two list maps.
        final LongSparseArray<SolutionSteps> _collectionSolutionSteps = new LongSparseArray<SolutionSteps>();
        while (_cursor.moveToNext()) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
          if (!_collectionInputField.containsKey(_tmpKey)) {
            _collectionInputField.put(_tmpKey, new ArrayList<InputField>());
          }
          final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          if (!_collectionSetupParameters.containsKey(_tmpKey_1)) {
            _collectionSetupParameters.put(_tmpKey_1, new ArrayList<SetupParameter>());
          }
          final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
          _collectionSolutionSteps.put(_tmpKey_2, null);
        }
        // Rewinds so the second loop can rebuild each parent row after the children are loaded.
        _cursor.moveToPosition(-1);
        __fetchRelationshipinputFieldAscomSeldeviaSolvingMathMasterProjectAndroidDatabaseInputField(_collectionInputField);
        __fetchRelationshipsetupParameterAscomSeldeviaSolvingMathMasterProjectAndroidDatabaseSetupParameter(_collectionSetupParameters);
        __fetchRelationshipsolutionStepsAscomSeldeviaSolvingMathMasterProjectAndroidDatabaseSolutionSteps(_collectionSolutionSteps);
        // Sized by the parent row count; each parent yields exactly one bundle, in cursor order.
        final List<HistoryEntryWithRelations> _result = new ArrayList<HistoryEntryWithRelations>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final HistoryEntryWithRelations _item;
          final HistoryEntry _tmpEntry;
          final String _tmpLatex;
          if (_cursor.isNull(_cursorIndexOfLatex)) {
            _tmpLatex = null;
          } else {
            _tmpLatex = _cursor.getString(_cursorIndexOfLatex);
          }
          _tmpEntry = new HistoryEntry(_tmpLatex);
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          _tmpEntry.setId(_tmpId);
          final ArrayList<InputField> _tmpInputFieldsCollection;
          final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
          _tmpInputFieldsCollection = _collectionInputField.get(_tmpKey_3);
          final ArrayList<SetupParameter> _tmpSetupParametersCollection;
          final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfId);
          _tmpSetupParametersCollection = _collectionSetupParameters.get(_tmpKey_4);
          final SolutionSteps _tmpSolutionStepsCollection;
          final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfId);
          // Null for an entry without solution steps; the two list lookups return lists, possibly
          // empty, because every id got one in the first loop.
          _tmpSolutionStepsCollection = _collectionSolutionSteps.get(_tmpKey_5);
          _item = new HistoryEntryWithRelations(_tmpEntry,_tmpInputFieldsCollection,_tmpSetupParametersCollection,_tmpSolutionStepsCollection);
          _result.add(_item);
        }
        // Marked successful only after every bundle is built; an exception on the way makes
        // endTransaction roll back this read-only transaction.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, since every column is read as a string or a long.
    return Collections.emptyList();
  }

  /**
   * Fills the lists in _map in place with input fields whose target_history_id equals a key;
   * callers read the results from the same map.
   */
  private void __fetchRelationshipinputFieldAscomSeldeviaSolvingMathMasterProjectAndroidDatabaseInputField(
      final LongSparseArray<ArrayList<InputField>> _map) {
    // Nothing to look up, and an IN () clause with no placeholders would not be valid SQL.
    if (_map.isEmpty()) {
      return;
    }
    // More ids than one statement can bind: RelationUtil splits the map into chunks within the
    // limit and calls this method again for each chunk.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshipinputFieldAscomSeldeviaSolvingMathMasterProjectAndroidDatabaseInputField(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `input_field_name`,`user_input`,`target_history_id`,`fieldId` FROM `input_field` WHERE `target_history_id` IN (");
    final int _inputSize = _map.size();
    // Adds one ? per id separated by commas, e.g. three ids give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      // keyAt walks the sparse array in its key order, so placeholder i gets the i-th key.
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Looked up by name; if the column is missing, the method returns and every list stays
      // empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "target_history_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions match the column order in the SELECT built above, so changing that SELECT
      // means changing these too.
      final int _cursorIndexOfFieldName = 0;
      final int _cursorIndexOfUserInput = 1;
      final int _cursorIndexOfTargetHistoryEntryId = 2;
      final int _cursorIndexOfFieldId = 3;
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // A row whose key is not in this map, which can happen within a chunked call, gets null
        // here and is skipped.
        final ArrayList<InputField> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final InputField _item_1;
          final String _tmpFieldName;
          if (_cursor.isNull(_cursorIndexOfFieldName)) {
            _tmpFieldName = null;
          } else {
            _tmpFieldName = _cursor.getString(_cursorIndexOfFieldName);
          }
          final String _tmpUserInput;
          if (_cursor.isNull(_cursorIndexOfUserInput)) {
            _tmpUserInput = null;
          } else {
            _tmpUserInput = _cursor.getString(_cursorIndexOfUserInput);
          }
          final long _tmpTargetHistoryEntryId;
          _tmpTargetHistoryEntryId = _cursor.getLong(_cursorIndexOfTargetHistoryEntryId);
          // The constructor does not take the field id, so it is set from its own column right
          // after.
          _item_1 = new InputField(_tmpFieldName,_tmpUserInput,_tmpTargetHistoryEntryId);
          final long _tmpFieldId;
          _tmpFieldId = _cursor.getLong(_cursorIndexOfFieldId);
          _item_1.setFieldId(_tmpFieldId);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Same pattern as the input-field fetch, applied to setup_parameters matched on
   * parameter_history_id.
   */
  private void __fetchRelationshipsetupParameterAscomSeldeviaSolvingMathMasterProjectAndroidDatabaseSetupParameter(
      final LongSparseArray<ArrayList<SetupParameter>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // true marks list-valued entries, which are filled in place and need no copying back from
      // the chunks.
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshipsetupParameterAscomSeldeviaSolvingMathMasterProjectAndroidDatabaseSetupParameter(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `parameter_key`,`parameter_value`,`parameter_history_id`,`fieldId` FROM `setup_parameters` WHERE `parameter_history_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parameter_history_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Positions follow the SELECT order: key, value, history id, field id.
      final int _cursorIndexOfKey = 0;
      final int _cursorIndexOfValue = 1;
      final int _cursorIndexOfParameterHistoryId = 2;
      final int _cursorIndexOfFieldId = 3;
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<SetupParameter> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final SetupParameter _item_1;
          final String _tmpKey_1;
          if (_cursor.isNull(_cursorIndexOfKey)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = _cursor.getString(_cursorIndexOfKey);
          }
          final String _tmpValue;
          if (_cursor.isNull(_cursorIndexOfValue)) {
            _tmpValue = null;
          } else {
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
          }
          final long _tmpParameterHistoryId;
          _tmpParameterHistoryId = _cursor.getLong(_cursorIndexOfParameterHistoryId);
          // The id column holds the row's own id and is applied with setFieldId after
          // construction.
          _item_1 = new SetupParameter(_tmpKey_1,_tmpValue,_tmpParameterHistoryId);
          final long _tmpFieldId;
          _tmpFieldId = _cursor.getLong(_cursorIndexOfFieldId);
          _item_1.setFieldId(_tmpFieldId);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Replaces each null placeholder in _map with the SolutionSteps row for that history id; ids
   * without a row keep null.
   */
  private void __fetchRelationshipsolutionStepsAscomSeldeviaSolvingMathMasterProjectAndroidDatabaseSolutionSteps(
      final LongSparseArray<SolutionSteps> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // false because results here are written as new map values, so values from each chunk are
      // copied back into the full map rather than filled in place.
      RelationUtil.recursiveFetchLongSparseArray(_map, false, (map) -> {
        __fetchRelationshipsolutionStepsAscomSeldeviaSolvingMathMasterProjectAndroidDatabaseSolutionSteps(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `solution_steps_json`,`solution_steps_history_id`,`solutionStepsId` FROM `solution_steps` WHERE `solution_steps_history_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "solution_steps_history_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfJsonString = 0;
      final int _cursorIndexOfSolutionStepsHistoryId = 1;
      final int _cursorIndexOfSolutionStepsId = 2;
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // containsKey is used instead of get, because every value starts as null and a null check
        // could not tell a requested id from an unknown one.
        if (_map.containsKey(_tmpKey)) {
          final SolutionSteps _item_1;
          final String _tmpJsonString;
          if (_cursor.isNull(_cursorIndexOfJsonString)) {
            _tmpJsonString = null;
          } else {
            _tmpJsonString = _cursor.getString(_cursorIndexOfJsonString);
          }
          final long _tmpSolutionStepsHistoryId;
          _tmpSolutionStepsHistoryId = _cursor.getLong(_cursorIndexOfSolutionStepsHistoryId);
          _item_1 = new SolutionSteps(_tmpJsonString,_tmpSolutionStepsHistoryId);
          final long _tmpSolutionStepsId;
          _tmpSolutionStepsId = _cursor.getLong(_cursorIndexOfSolutionStepsId);
          _item_1.setSolutionStepsId(_tmpSolutionStepsId);
          // put overwrites, so when several rows share a history id the last one the cursor
          // returns is the one kept.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
