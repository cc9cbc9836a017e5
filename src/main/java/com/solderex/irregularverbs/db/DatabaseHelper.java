/*
 * Builds and maintains the app's SQLite store of verbs, example sentences, per-verb learning
 * properties and exam results, and answers the read queries the rest of the app runs against it.
 * On first creation the four tables are created, verbs and examples are loaded from SQL scripts in
 * assets with one statement per line, and one default property row is inserted per verb. An
 * upgrade from any version saves the user's properties and exams, drops and rebuilds every table
 * with the bundled data, then writes the saved rows back. The query methods append caller-supplied
 * WHERE and ORDER BY text to the SQL, so callers pass SQL fragments, not bound values.
 */
package com.solderex.irregularverbs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.solderex.irregularverbs.App;
import com.solderex.irregularverbs.model.Exam;
import com.solderex.irregularverbs.model.Property;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which
     * reloads all bundled verb and example data while keeping properties and exams.
     */
    private static final int DATABASE_VERSION = 12;

    private static final String DATABASE_NAME = "irregular_verbs";

    /**
     * Kept so executeSqlFile can open the asset scripts.
     */
    private Context context;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Holds the base forms with their transcriptions, ed_end, category and one translation
        // column per language; queryVerbs selects a language column by the name App.getLanguage()
        // returns, so that name must exist here.
        db.execSQL("CREATE TABLE \"verbs\" (" +
                "\"_id\" INTEGER PRIMARY KEY  NOT NULL , " +
                "\"form_1\" TEXT, " +
                "\"form_1_trans\" TEXT, " +
                "\"form_2\" TEXT, " +
                "\"form_2_trans\" TEXT, " +
                "\"form_3\" TEXT, " +
                "\"form_3_trans\" TEXT, " +
                "\"ed_end\" INTEGER, " +
                "\"category\" INTEGER, " +
                "\"english\" TEXT, " +
                "\"arabic\" TEXT, " +
                "\"czech\" TEXT, " +
                "\"french\" TEXT, " +
                "\"german\" TEXT, " +
                "\"greek\" TEXT, " +
                "\"italian\" TEXT, " +
                "\"japanese\" TEXT, " +
                "\"korean\" TEXT, " +
                "\"norwegian\" TEXT, " +
                "\"polish\" TEXT, " +
                "\"portuguese\" TEXT, " +
                "\"romanian\" TEXT, " +
                "\"russian\" TEXT, " +
                "\"spanish\" TEXT, " +
                "\"ukrainian\" TEXT, " +
                "\"chinese\" TEXT, " +
                "\"dutch\" TEXT, " +
                "\"hebrew\" TEXT, " +
                "\"hindi\" TEXT, " +
                "\"turkish\" TEXT, " +
                "\"indonesian\" TEXT, " +
                "\"hungarian\" TEXT, " +
                "\"slovak\" TEXT, " +
                "\"vietnamese\" TEXT" +
                ")");
        db.execSQL("CREATE TABLE \"examples\" (" +
                "\"_id\" INTEGER PRIMARY KEY  NOT NULL , " +
                "\"verb_id\" INTEGER NOT NULL , " +
                "\"example\" TEXT" +
                ")");
        // One row per verb, linked by verb_id to verbs._id; every counter defaults to 0, so a bare
        // row starts with no progress or answers.
        db.execSQL("CREATE TABLE \"properties\" (" +
                "\"_id\" INTEGER PRIMARY KEY  NOT NULL ," +
                "\"verb_id\" INTEGER NOT NULL ," +
                "\"color\" INTEGER NOT NULL  DEFAULT (0) ," +
                "\"progress\" INTEGER NOT NULL  DEFAULT (0) ," +
                "\"correct_answer_count\" INTEGER NOT NULL  DEFAULT (0) ," +
                "\"incorrect_answer_count\" INTEGER NOT NULL  DEFAULT (0) ," +
                "\"view_count\" INTEGER NOT NULL  DEFAULT (0) ," +
                "\"last_view_time_in_millis\" INTEGER NOT NULL  DEFAULT (0) " +
                ")");
        db.execSQL("CREATE TABLE \"exams\" (" +
                "\"_id\" INTEGER PRIMARY KEY  NOT NULL ," +
                "\"name\" TEXT NOT NULL ," +
                "\"verb_count\" INTEGER NOT NULL  DEFAULT (0) ," +
                "\"correct_answer_count\" INTEGER NOT NULL  DEFAULT (0) ," +
                "\"incorrect_answer_count\" INTEGER NOT NULL  DEFAULT (0) ," +
                "\"pass_time_in_millis\" INTEGER NOT NULL  DEFAULT (0) " +
                ")");

        // fill in data
        executeSqlFile(db, "verbs", "data/verbs.sql");
        // The examples script runs after the verbs script, and initProperties runs last because it
        // counts the verb rows just loaded.
        executeSqlFile(db, "examples", "data/examples.sql");
        initProperties(db);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both snapshots are taken before the DROP statements below, since the tables come back
        // empty; when the exams table is absent, exams stays null and its restore is skipped.
        ArrayList<Property> properties = Property.fromCursor(db.rawQuery("SELECT * FROM properties", null));
        ArrayList<Exam> exams = tableExists(db, "exams") ? Exam.fromCursor(db.rawQuery("SELECT * FROM exams", null)) : null;

        // Every table is dropped and recreated whatever oldVersion is, so an upgrade from any
        // version ends at the same schema and data as onCreate.
        db.execSQL("DROP TABLE IF EXISTS verbs");
        db.execSQL("DROP TABLE IF EXISTS properties");
        db.execSQL("DROP TABLE IF EXISTS examples");
        db.execSQL("DROP TABLE IF EXISTS exams");

        // These statements repeat the onCreate schema; a change to a table must be made in both
        // places or new and upgraded installs will differ.
        db.execSQL("CREATE TABLE \"verbs\" (" +
                "\"_id\" INTEGER PRIMARY KEY  NOT NULL , " +
                "\"form_1\" TEXT, " +
                "\"form_1_trans\" TEXT, " +
                "\"form_2\" TEXT, " +
                "\"form_2_trans\" TEXT, " +
                "\"form_3\" TEXT, " +
                "\"form_3_trans\" TEXT, " +
                "\"ed_end\" INTEGER, " +
                "\"category\" INTEGER, " +
                "\"english\" TEXT, " +
                "\"arabic\" TEXT, " +
                "\"czech\" TEXT, " +
                "\"french\" TEXT, " +
                "\"german\" TEXT, " +
                "\"greek\" TEXT, " +
                "\"italian\" TEXT, " +
                "\"japanese\" TEXT, " +
                "\"korean\" TEXT, " +
                "\"norwegian\" TEXT, " +
                "\"polish\" TEXT, " +
                "\"portuguese\" TEXT, " +
                "\"romanian\" TEXT, " +
                "\"russian\" TEXT, " +
                "\"spanish\" TEXT, " +
                "\"ukrainian\" TEXT, " +
                "\"chinese\" TEXT, " +
                "\"dutch\" TEXT, " +
                "\"hebrew\" TEXT, " +
                "\"hindi\" TEXT, " +
                "\"turkish\" TEXT, " +
                "\"indonesian\" TEXT, " +
                "\"hungarian\" TEXT, " +
                "\"slovak\" TEXT, " +
                "\"vietnamese\" TEXT" +
                ")");

        db.execSQL("CREATE TABLE \"properties\" (" +
                "\"_id\" INTEGER PRIMARY KEY  NOT NULL ," +
                "\"verb_id\" INTEGER NOT NULL ," +
                "\"color\" INTEGER NOT NULL  DEFAULT (0) ," +
                "\"progress\" INTEGER NOT NULL  DEFAULT (0) ," +
                "\"correct_answer_count\" INTEGER NOT NULL  DEFAULT (0) ," +
                "\"incorrect_answer_count\" INTEGER NOT NULL  DEFAULT (0) ," +
                "\"view_count\" INTEGER NOT NULL  DEFAULT (0) ," +
                "\"last_view_time_in_millis\" INTEGER NOT NULL  DEFAULT (0) " +
                ")");

        db.execSQL("CREATE TABLE \"examples\" (" +
                "\"_id\" INTEGER PRIMARY KEY  NOT NULL , " +
                "\"verb_id\" INTEGER NOT NULL , " +
                "\"example\" TEXT" +
                ")");

        db.execSQL("CREATE TABLE \"exams\" (" +
                "\"_id\" INTEGER PRIMARY KEY  NOT NULL ," +
                "\"name\" TEXT NOT NULL ," +
                "\"verb_count\" INTEGER NOT NULL  DEFAULT (0) ," +
                "\"correct_answer_count\" INTEGER NOT NULL  DEFAULT (0) ," +
                "\"incorrect_answer_count\" INTEGER NOT NULL  DEFAULT (0) ," +
                "\"pass_time_in_millis\" INTEGER NOT NULL  DEFAULT (0) " +
                ")");

        // fill in data
        executeSqlFile(db, "verbs", "data/verbs.sql");
        executeSqlFile(db, "examples", "data/examples.sql");
        initProperties(db);

        // restore properties
        if (properties != null && !properties.isEmpty()) {
            // Saved properties are written back with update, after initProperties has inserted a
            // default row for each verb.
            for (Property property : properties) {
                property.update(db);
            }
        }

        // restore exams
        if (exams != null && !exams.isEmpty()) {
            // The data scripts add no exams, so saved ones are inserted again.
            for (Exam exam : exams) {
                exam.insert(db);
            }
        }
    }

    /**
     * Checks to see if a table with the given name exists in the database.
     *
     * @param db    database to check in
     * @param table table name to check for
     * @return TRUE if the table exists in the database
     */
    boolean tableExists(SQLiteDatabase db, String table) {
        // A null argument or a closed database reports the table as absent without querying.
        if (null == table || null == db || !db.isOpen()) {
            return false;
        }

        Cursor cursor = null;
        int count = 0;
        try {
            // The table name is bound as a parameter against sqlite_master, which lists each
            // schema object with its type and name.
            cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[]{"table", table});

            if (!cursor.moveToFirst()) {
                return false;
            }
            count = cursor.getInt(0);
        } finally {
            // The cursor is closed on every path, including the early return above.
            if (null != cursor) {
                cursor.close();
            }
        }

        return count > 0;
    }

    /**
     * Inserts one default property row per verb with verb_id running from 1 to the verbs row
     * count; for example 3 verbs give rows for ids 1, 2 and 3, which line up with verbs._id only
     * when those ids run from 1 without gaps.
     */
    private void initProperties(SQLiteDatabase db) {
        long verbCount = DatabaseUtils.queryNumEntries(db, "verbs");
        for (int i = 1; i <= verbCount; i++) {
            Property property = new Property();
            property.setVerbId(i);
            property.insert(db);
        }
    }

    /**
     * Выполнение скрипта 'script_name.sql' из папки assets.
     *
     * @param db - экземпляр базы данных, в которой необходимо выполнить скрипт.
     */
    private boolean executeSqlFile(SQLiteDatabase db, String scriptFileName, String filePath) {
        // The whole script runs in one transaction: a failing statement skips
        // setTransactionSuccessful, so endTransaction rolls back every line already run from this
        // file.
        db.beginTransaction();
        BufferedReader pSQLFile = null;
        try {
            pSQLFile = new BufferedReader(new InputStreamReader(context.getAssets().open(filePath)));
            String pSQLScript;
            // Each line is passed to execSQL as one statement, so a statement in the script must
            // not span lines.
            while ((pSQLScript = pSQLFile.readLine()) != null) {
                db.execSQL(pSQLScript);
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception ex) {
            // Failures are logged and reported as false instead of thrown, so onCreate and
            // onUpgrade go on to their next step.
            Log.e(DatabaseHelper.class.getSimpleName(), ex.getMessage(), ex);
            return false;
        } finally {
            // The transaction ends before the reader is closed, and an error while closing is
            // ignored.
            db.endTransaction();

            // Close the existing reader
            if (pSQLFile != null) {
                try {
                    pSQLFile.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Counts verbs joined to their properties, so where may test columns of either table, and the
     * LEFT JOIN keeps verbs with no property row; for example where "progress > 0" gives SELECT
     * COUNT(*) ... WHERE progress > 0, while a null or empty where counts every joined row.
     */
    public long countVerbs(SQLiteDatabase db, String where) {
        return DatabaseUtils.longForQuery(db,
                "SELECT COUNT(*) FROM verbs " +
                        "LEFT JOIN properties ON verbs._id=properties.verb_id" +
                        ((where != null && where.length() > 0) ? " WHERE " + where : ""),
                null);
    }

    /**
     * When showRegularVerbs is false, only rows with ed_end = 0 are returned, and where is ANDed
     * onto that filter. A limit of 0 or less means no LIMIT clause.
     */
    public Cursor queryVerbs(SQLiteDatabase db, String where, String orderBy, int limit, boolean showRegularVerbs) {
        String matchSql = "";
        if (!showRegularVerbs) {
            matchSql = " WHERE ed_end = 0";
        }
        // Trace: showRegularVerbs false, where "category = 2" and limit 20 give WHERE ed_end = 0
        // AND category = 2 LIMIT 20; with showRegularVerbs true the same where gives WHERE
        // category = 2.
        if (where != null && where.length() > 0) {
            if (!showRegularVerbs) {
                matchSql += " AND " + where;
            } else {
                matchSql = " WHERE " + where;
            }
        }
        String orderSql = (orderBy != null && orderBy.length() > 0) ? " ORDER BY " + orderBy : "";
        String limitSql = (limit > 0) ? " LIMIT " + limit : "";
        // The chosen language column is aliased as translation, so readers find it under one name
        // whatever the language; property columns come back null for a verb without a property
        // row.
        return db.rawQuery(
                "SELECT verbs._id, form_1, form_1_trans, form_2, form_2_trans, form_3, form_3_trans, ed_end, category, english, " + App.getLanguage() + " AS translation, " +
                        "color, " +
                        "progress,  " +
                        "correct_answer_count,  " +
                        "incorrect_answer_count,  " +
                        "view_count,  " +
                        "last_view_time_in_millis  " +
                        "FROM verbs " +
                        "LEFT JOIN properties ON verbs._id=properties.verb_id" +
                        matchSql +
                        orderSql +
                        limitSql,
                null);
    }

    /**
     * Returns every exam column, with where and orderBy appended as SQL text only when non-empty.
     */
    public Cursor queryExams(SQLiteDatabase db, String where, String orderBy) {
        String matchSql = (where != null && where.length() > 0) ? " WHERE " + where : "";
        String orderSql = (orderBy != null && orderBy.length() > 0) ? " ORDER BY " + orderBy : "";
        return db.rawQuery(
                "SELECT * FROM exams" +
                        matchSql +
                        orderSql,
                null);
    }

    /**
     * MAX without GROUP BY folds the matching exams into a single row, and SQLite fills the other
     * plain columns from the row holding the highest correct_answer_count; whereArgs bind any ?
     * placeholders in where.
     */
    public Cursor queryExamStats(SQLiteDatabase db, String where, String... whereArgs) {
        String matchSql = (where != null && where.length() > 0) ? " WHERE " + where : "";
        return db.rawQuery(
                "SELECT _id, name, verb_count, MAX(correct_answer_count) as correct_answer_count, incorrect_answer_count, pass_time_in_millis FROM exams" +
                        matchSql,
                whereArgs);
    }

    /**
     * verbId is an int, so the concatenated filter is always a plain number.
     */
    public Cursor queryExamples(SQLiteDatabase db, int verbId) {
        return db.rawQuery("SELECT * FROM examples WHERE verb_id=" + verbId, null);
    }

    /**
     * Sets progress to 0 on every property row; the result is true only when more than one row
     * changed, so a table with a single row gives false.
     */
    public static boolean resetProgress(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("progress", 0);
        return db.update("properties", values, null, null) > 1;
    }

    /**
     * Zeroes both answer counters on every property row, with the same more-than-one-row result as
     * resetProgress.
     */
    public static boolean resetAnswerCounts(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("correct_answer_count", 0);
        values.put("incorrect_answer_count", 0);
        return db.update("properties", values, null, null) > 1;
    }
}
