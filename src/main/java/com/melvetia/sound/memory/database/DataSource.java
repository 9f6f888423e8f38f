/*
 * Keeps one shared connection to the rounds database and maps RoundObject instances to and from
 * its rows. getInstance builds the object and opens a writable database, and rebuilds it on later
 * calls whenever the helper was closed or the database is gone. Every instance method then works
 * on the static database field. Objects become ContentValues for insert and update, and cursor
 * rows become RoundObject again, with the table and id column chosen from the object type or table
 * name. The transaction methods must be called in the order begin, set successful, end.
 */
package com.melvetia.sound.memory.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.melvetia.sound.memory.content.DataObject;
import com.melvetia.sound.memory.content.RoundObject;

import java.util.ArrayList;
import java.util.List;

public class DataSource
{
  private static DataSource instance = null;
  private static SQLiteDatabase database;
  private static SQLiteHelper dbHelper;
  private static boolean dbHelperIsClose = false;
  private static Context mContext;

  public static DataSource getInstance(Context context)
  {
    // Any one of these conditions creates a new instance and a new SQLiteHelper, so a call after
    // close() reopens the database instead of returning a closed handle.
    if (instance == null || dbHelper == null || dbHelperIsClose || database == null || !database.isOpen())
    {
      mContext = context;
      instance = new DataSource(mContext);
      instance.open();
    }
    return instance;
  }

  private DataSource(Context context)
  {
    // Assigns the static helper, so a new instance replaces the helper that all other methods use.
    dbHelper = new SQLiteHelper(context);
  }

  public void open() throws SQLException
  {
    // On the first open this triggers SQLiteHelper.onCreate, which creates and fills the rounds
    // table.
    database = dbHelper.getWritableDatabase();
    dbHelperIsClose = false;
  }

  public void close()
  {
    dbHelper.close();
    dbHelperIsClose = true;
  }

  public void removeObject(DataObject object)
  {
    String[] args =
    { String.valueOf(object.getId()) };
    String table = getTableNameByObject(object);
    database.delete(table, getColumnIdName(table) + " = ?", args);
  }

  public long createOrUpdateRecord(DataObject object)
  {
    // An id of 0 means the object was never stored, because autoincrement ids start at 1. Returns
    // the new row id after an insert, or the existing id after an update.
    if (object.getId() == 0)
    {
      return createRecord(object);
    }
    else
    {
      return updateRecord(object);
    }
  }

  public long createRecord(DataObject object)
  {
    ContentValues values = getContentValues(object, true, false);
    // The id column is not in the values, so SQLite assigns it. insert returns -1 on failure.
    long index = database.insert(getTableNameByObject(object), null, values);
    return index;
  }

  /**
   * Takes the database explicitly so SQLiteHelper can insert rows through the database handed to
   * onCreate.
   */
  public static long createRecord(DataObject object, SQLiteDatabase db)
  {
    ContentValues values = getContentValues(object, true, false);
    long index = db.insert(getTableNameByObject(object), null, values);
    return index;
  }

  private static String getTableNameByObject(DataObject object)
  {
    if (object instanceof RoundObject)
    {
      return SQLiteHelper.TABLE_ROUNDS;
    }
    // Only RoundObject has a table; any other type gives null.
    return null;
  }

  public long updateRecord(DataObject object)
  {
    long id = object.getId();
    ContentValues values = getContentValues(object, true, false);
    String table = getTableNameByObject(object);
    // Updates every column that getContentValues writes, matching on the id. The returned value is
    // the given id, not a row count.
    database.update(table, values, getColumnIdName(table) + " = " + object.getId(), null);
    return id;
  }

  public List<DataObject> getAllRecords(String tableName, String columnName, String order)
  {
    // The second argument is used as the where clause, with no bound arguments.
    return getAllRecords(tableName, columnName, null, order);
  }

  public List<DataObject> getAllRecords(String tableName, String where, String[] arg, String order)
  {
    List<DataObject> dataObjects = new ArrayList<DataObject>();
    Cursor cursor = database.query(tableName, null, where, arg, null, null, order);

    // On an empty result, moveToFirst leaves the cursor after the last row, so the loop is skipped
    // and an empty list is returned.
    cursor.moveToFirst();
    while (!cursor.isAfterLast())
    {
      DataObject object = cursorToObject(cursor, tableName);
      dataObjects.add(object);
      cursor.moveToNext();
    }
    // Make sure to close the cursor
    cursor.close();
    return dataObjects;
  }

  public DataObject getRecordById(String tableName, long id)
  {
    DataObject object = null;
    String columnName = getColumnIdName(tableName);

    String[] args =
    { String.valueOf(id) };
    Cursor cursor = database.query(tableName, null, columnName + " = ? ", args, null, null, null);
    cursor.moveToFirst();
    // Returns null when no row has that id.
    if (!cursor.isAfterLast())
    {
      object = cursorToObject(cursor, tableName);
    }
    // Make sure to close the cursor
    cursor.close();

    return object;
  }

  private String getColumnIdName(String tableName)
  {
    String columnName = null;
    if (SQLiteHelper.TABLE_ROUNDS.equals(tableName))
    {
      columnName = SQLiteHelper.COLUMN_ROUNDS_ID;
    }
    return columnName;
  }

  private static ContentValues getContentValues(DataObject object, boolean onlyParents, boolean no_index_id)
  {
    ContentValues values = new ContentValues();

    // set values for child object
    if (object instanceof RoundObject)
    {
      RoundObject obj = (RoundObject) object;
      values.put(SQLiteHelper.COLUMN_ROUNDS_LEVEL_NUM, obj.getLevelNum());
      values.put(SQLiteHelper.COLUMN_ROUNDS_ROUND_NUM, obj.getRoundNum());
      values.put(SQLiteHelper.COLUMN_ROUNDS_FIELD, obj.getField());
      values.put(SQLiteHelper.COLUMN_ROUNDS_STATE, obj.getState());

    }
    return values;
  }

  private DataObject cursorToObject(Cursor cursor, String tableName)
  {
    DataObject object = null;
    if (SQLiteHelper.TABLE_ROUNDS.equals(tableName))
    {
      object = new RoundObject();

      object.setId(cursor.getLong(cursor.getColumnIndex(SQLiteHelper.COLUMN_ROUNDS_ID)));
      ((RoundObject) object).setLevelNum(cursor.getInt(cursor.getColumnIndex(SQLiteHelper.COLUMN_ROUNDS_LEVEL_NUM)));
      ((RoundObject) object).setRoundNum(cursor.getInt(cursor.getColumnIndex(SQLiteHelper.COLUMN_ROUNDS_ROUND_NUM)));
      ((RoundObject) object).setField(cursor.getString(cursor.getColumnIndex(SQLiteHelper.COLUMN_ROUNDS_FIELD)));
      ((RoundObject) object).setState(cursor.getInt(cursor.getColumnIndex(SQLiteHelper.COLUMN_ROUNDS_STATE)));
    }
    return object;
  }
  
  /* transactions */
  
  public void beginTransaction(){
    database.beginTransaction();
  }
  
  public void setTransactionSuccessful(){
    database.setTransactionSuccessful();
  }
  
  public void endTransaction(){
    database.endTransaction();
  }
}
