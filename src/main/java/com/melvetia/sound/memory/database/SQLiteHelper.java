/*
 * Creates the SQLite file with one rounds table and seeds it with ten levels of ten rounds each.
 * SQLiteOpenHelper calls onCreate the first time the database is opened, and onCreate runs
 * updateDataToVersion2. That method creates the table and calls insertRound once per round with a
 * string resource. insertRound reads the answer value from that resource's JSON object and writes
 * it as the field of a new RoundObject through DataSource's static createRecord, using the
 * database handed to onCreate. The context passed to the constructor is kept for those resource
 * lookups.
 */
package com.melvetia.sound.memory.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.melvetia.sound.memory.R;
import com.melvetia.sound.memory.content.RoundObject;

import org.json.JSONException;
import org.json.JSONObject;

public class SQLiteHelper extends SQLiteOpenHelper {

  /**
   * File name of the database, created in the app's private databases directory.
   */
  private static final String DATABASE_NAME = "com.melvetia.sound.memory.db";
  /**
   * SQLiteOpenHelper compares this with the version stored in the file, and onUpgrade runs only
   * when this number is raised above it.
   */
  private static final int DATABASE_VERSION = 1;

  /* tables name */
  public static final String TABLE_ROUNDS = "table_rounds";

  /* columns names */
  public static final String COLUMN_ROUNDS_ID = "_id";
  /**
   * DataSource reads and writes rows through these constants. The create statement makes _id an
   * autoincrement primary key, so stored rows get ids from 1 upward and never 0, the value
   * DataSource treats as unsaved.
   */
  public static final String COLUMN_ROUNDS_LEVEL_NUM = "level_num";
  public static final String COLUMN_ROUNDS_ROUND_NUM = "round_num";
  public static final String COLUMN_ROUNDS_STATE = "state";
  public static final String COLUMN_ROUNDS_FIELD = "field";

  /* database creation */
  private static final String CREATE_TABLE_ROUNDS = "create table if not exists " + TABLE_ROUNDS + "("
      + COLUMN_ROUNDS_ID + " integer primary key autoincrement, " + COLUMN_ROUNDS_LEVEL_NUM + " integer, "
      + COLUMN_ROUNDS_ROUND_NUM + " integer " + ", " + COLUMN_ROUNDS_STATE + " integer " + ", " + COLUMN_ROUNDS_FIELD
      + " text " + ");";

  /**
   * Kept for the getString calls in updateDataToVersion2, which run during onCreate after the
   * constructor has returned.
   */
  private Context mContext = null;

  public SQLiteHelper(Context context) {
    // Passes no cursor factory, so the default cursors are used.
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
    mContext = context;
  }

  @Override
  public void onCreate(SQLiteDatabase database) {
    // SQLiteOpenHelper runs this inside a transaction, so the table and all inserted rows are
    // committed together.
    updateDataToVersion2(database);
  }

  private void updateDataToVersion2(SQLiteDatabase database) {
    // create table if not exists lets this step run against a database that already has the table.
    database.execSQL(CREATE_TABLE_ROUNDS);

    // Start time for the duration that is logged after the inserts.
    long currentTime = System.currentTimeMillis();

    // Level 1, rounds 1 to 10: each round reads its own string resource. The resource id selects
    // the content, and the two numbers set the level and round columns.
    insertRound(1, 1, mContext.getString(R.string.R1_1), database);
    insertRound(1, 2, mContext.getString(R.string.R1_2), database);
    insertRound(1, 3, mContext.getString(R.string.R1_3), database);
    insertRound(1, 4, mContext.getString(R.string.R1_4), database);
    insertRound(1, 5, mContext.getString(R.string.R1_5), database);
    insertRound(1, 6, mContext.getString(R.string.R1_6), database);
    insertRound(1, 7, mContext.getString(R.string.R1_7), database);
    insertRound(1, 8, mContext.getString(R.string.R1_8), database);
    insertRound(1, 9, mContext.getString(R.string.R1_9), database);
    insertRound(1, 10, mContext.getString(R.string.R1_10), database);

    // Level 2 follows the same pattern, with one resource per round.
    insertRound(2, 1, mContext.getString(R.string.R2_1), database);
    insertRound(2, 2, mContext.getString(R.string.R2_2), database);
    insertRound(2, 3, mContext.getString(R.string.R2_3), database);
    insertRound(2, 4, mContext.getString(R.string.R2_4), database);
    insertRound(2, 5, mContext.getString(R.string.R2_5), database);
    insertRound(2, 6, mContext.getString(R.string.R2_6), database);
    insertRound(2, 7, mContext.getString(R.string.R2_7), database);
    insertRound(2, 8, mContext.getString(R.string.R2_8), database);
    insertRound(2, 9, mContext.getString(R.string.R2_9), database);
    insertRound(2, 10, mContext.getString(R.string.R2_10), database);

    insertRound(3, 1, mContext.getString(R.string.R3_1), database);
    insertRound(3, 2, mContext.getString(R.string.R3_2), database);
    insertRound(3, 3, mContext.getString(R.string.R3_3), database);
    insertRound(3, 4, mContext.getString(R.string.R3_4), database);
    insertRound(3, 5, mContext.getString(R.string.R3_5), database);
    insertRound(3, 6, mContext.getString(R.string.R3_6), database);
    insertRound(3, 7, mContext.getString(R.string.R3_7), database);
    insertRound(3, 8, mContext.getString(R.string.R3_8), database);
    insertRound(3, 9, mContext.getString(R.string.R3_9), database);
    insertRound(3, 10, mContext.getString(R.string.R3_10), database);

    insertRound(4, 1, mContext.getString(R.string.R4_1), database);
    insertRound(4, 2, mContext.getString(R.string.R4_2), database);
    insertRound(4, 3, mContext.getString(R.string.R4_3), database);
    insertRound(4, 4, mContext.getString(R.string.R4_4), database);
    insertRound(4, 5, mContext.getString(R.string.R4_5), database);
    insertRound(4, 6, mContext.getString(R.string.R4_6), database);
    insertRound(4, 7, mContext.getString(R.string.R4_7), database);
    insertRound(4, 8, mContext.getString(R.string.R4_8), database);
    insertRound(4, 9, mContext.getString(R.string.R4_9), database);
    insertRound(4, 10, mContext.getString(R.string.R4_10), database);

    insertRound(5, 1, mContext.getString(R.string.R5_1), database);
    insertRound(5, 2, mContext.getString(R.string.R5_2), database);
    insertRound(5, 3, mContext.getString(R.string.R5_3), database);
    insertRound(5, 4, mContext.getString(R.string.R5_4), database);
    insertRound(5, 5, mContext.getString(R.string.R5_5), database);
    insertRound(5, 6, mContext.getString(R.string.R5_6), database);
    insertRound(5, 7, mContext.getString(R.string.R5_7), database);
    insertRound(5, 8, mContext.getString(R.string.R5_8), database);
    insertRound(5, 9, mContext.getString(R.string.R5_9), database);
    insertRound(5, 10, mContext.getString(R.string.R5_10), database);

    insertRound(6, 1, mContext.getString(R.string.R6_1), database);
    insertRound(6, 2, mContext.getString(R.string.R6_2), database);
    insertRound(6, 3, mContext.getString(R.string.R6_3), database);
    insertRound(6, 4, mContext.getString(R.string.R6_4), database);
    insertRound(6, 5, mContext.getString(R.string.R6_5), database);
    insertRound(6, 6, mContext.getString(R.string.R6_6), database);
    insertRound(6, 7, mContext.getString(R.string.R6_7), database);
    insertRound(6, 8, mContext.getString(R.string.R6_8), database);
    insertRound(6, 9, mContext.getString(R.string.R6_9), database);
    insertRound(6, 10, mContext.getString(R.string.R6_10), database);

    insertRound(7, 1, mContext.getString(R.string.R7_1), database);
    insertRound(7, 2, mContext.getString(R.string.R7_2), database);
    insertRound(7, 3, mContext.getString(R.string.R7_3), database);
    insertRound(7, 4, mContext.getString(R.string.R7_4), database);
    insertRound(7, 5, mContext.getString(R.string.R7_5), database);
    insertRound(7, 6, mContext.getString(R.string.R7_6), database);
    insertRound(7, 7, mContext.getString(R.string.R7_7), database);
    insertRound(7, 8, mContext.getString(R.string.R7_8), database);
    insertRound(7, 9, mContext.getString(R.string.R7_9), database);
    insertRound(7, 10, mContext.getString(R.string.R7_10), database);

    insertRound(8, 1, mContext.getString(R.string.R8_1), database);
    insertRound(8, 2, mContext.getString(R.string.R8_2), database);
    insertRound(8, 3, mContext.getString(R.string.R8_3), database);
    insertRound(8, 4, mContext.getString(R.string.R8_4), database);
    insertRound(8, 5, mContext.getString(R.string.R8_5), database);
    insertRound(8, 6, mContext.getString(R.string.R8_6), database);
    insertRound(8, 7, mContext.getString(R.string.R8_7), database);
    insertRound(8, 8, mContext.getString(R.string.R8_8), database);
    insertRound(8, 9, mContext.getString(R.string.R8_9), database);
    insertRound(8, 10, mContext.getString(R.string.R8_10), database);

    insertRound(9, 1, mContext.getString(R.string.R9_1), database);
    insertRound(9, 2, mContext.getString(R.string.R9_2), database);
    insertRound(9, 3, mContext.getString(R.string.R9_3), database);
    insertRound(9, 4, mContext.getString(R.string.R9_4), database);
    insertRound(9, 5, mContext.getString(R.string.R9_5), database);
    insertRound(9, 6, mContext.getString(R.string.R9_6), database);
    insertRound(9, 7, mContext.getString(R.string.R9_7), database);
    insertRound(9, 8, mContext.getString(R.string.R9_8), database);
    insertRound(9, 9, mContext.getString(R.string.R9_9), database);
    insertRound(9, 10, mContext.getString(R.string.R9_10), database);

    insertRound(10, 1, mContext.getString(R.string.R10_1), database);
    insertRound(10, 2, mContext.getString(R.string.R10_2), database);
    insertRound(10, 3, mContext.getString(R.string.R10_3), database);
    insertRound(10, 4, mContext.getString(R.string.R10_4), database);
    insertRound(10, 5, mContext.getString(R.string.R10_5), database);
    insertRound(10, 6, mContext.getString(R.string.R10_6), database);
    insertRound(10, 7, mContext.getString(R.string.R10_7), database);
    insertRound(10, 8, mContext.getString(R.string.R10_8), database);
    insertRound(10, 9, mContext.getString(R.string.R10_9), database);
    // Level 10, round 10 is the last of the 100 rows.
    insertRound(10, 10, mContext.getString(R.string.R10_10), database);

    // Logs how many milliseconds the table creation and inserts took.
    Log.d("Time for insert", "" + (System.currentTimeMillis() - currentTime));
  }

  /**
   * Builds one RoundObject from a string resource holding a JSON object and inserts it. The state
   * is left at STATE_NEW, so every seeded round starts unfinished.
   */
  private void insertRound(int levelNum, int roundNum, String jsonString, SQLiteDatabase database) {
    RoundObject objRound = new RoundObject();
    try {
      JSONObject jsonObj = new JSONObject(jsonString);
      // Only the answer value is kept, as text; any other keys in the object are ignored.
      String field = jsonObj.getString("answer");
      objRound.setField(field);
      objRound.setLevelNum(levelNum);
      objRound.setRoundNum(roundNum);
      // Uses the static overload because DataSource's database field is assigned only after
      // getWritableDatabase returns, while this runs inside that call.
      DataSource.createRecord(objRound, database);
    } catch (JSONException e) {
      Log.e("insertRound", e.getMessage());
      e.printStackTrace();
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Runs only when DATABASE_VERSION is raised above the stored version. It repeats the creation
    // step, relying on create table if not exists for the table.
    if (oldVersion < 2)
      updateDataToVersion2(db);
  }
}
