package com.solderex.irregularverbs.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.solderex.irregularverbs.App;

import java.util.ArrayList;

public class Exam {

    public static final String TABLE_NAME = "exams";
    public static final String COL_ID = "_id";
    public static final String COL_NAME = "name";
    public static final String COL_VERB_COUNT = "verb_count";
    public static final String COL_CORRECT_ANSWER_COUNT = "correct_answer_count";
    public static final String COL_INCORRECT_ANSWER_COUNT = "incorrect_answer_count";
    public static final String COL_PASS_TIME_IN_MILLIS = "pass_time_in_millis";

    public static final String ELEMENTARY = "Elementary";
    public static final String PRE_INTERMEDIATE = "Pre-Intermediate";
    public static final String INTERMEDIATE = "Intermediate";
    public static final String UPPER_INTERMEDIATE = "Upper-Intermediate";
    public static final String ADVANCED = "Advanced";

    /**
     * Question counts per level rise by 5 from 10 to 30, paired with the level names above in the
     * same order.
     */
    public static final int SIZE_ELEMENTARY = 10;
    public static final int SIZE_PRE_INTERMEDIATE = 15;
    public static final int SIZE_INTERMEDIATE = 20;
    public static final int SIZE_UPPER_INTERMEDIATE = 25;
    public static final int SIZE_ADVANCED = 30;

    private int id;
    private String name;
    private int verbCount;
    private int correctAnswerCount;
    private int incorrectAnswerCount;
    private long passTimeInMillis;

    /**
     * Instantiates a new Exam.
     */
    public Exam() {
    }

    /**
     * From cursor array list.
     *
     * @param cursor the cursor
     * @return the array list
     */
    public static ArrayList<Exam> fromCursor(Cursor cursor) {
        ArrayList<Exam> list = new ArrayList<>();

        // The finally block closes the cursor on every path, including the early return below and
        // any exception, so callers must not reuse the cursor they pass in.
        try {
            if (cursor.moveToFirst()) {
                do {
                    // A single row with a null _id empties the whole result, discarding rows
                    // already read. Callers then get an empty list, never a partial one.
                    if (cursor.isNull(cursor.getColumnIndex(COL_ID))) {
                        list.clear();
                        return list;
                    }

                    Exam exam = new Exam();

                    exam.id = cursor.getInt(cursor.getColumnIndex(COL_ID));
                    exam.name = cursor.getString(cursor.getColumnIndex(COL_NAME));
                    exam.verbCount = cursor.getInt(cursor.getColumnIndex(COL_VERB_COUNT));
                    exam.correctAnswerCount = cursor.getInt(cursor.getColumnIndex(COL_CORRECT_ANSWER_COUNT));
                    exam.incorrectAnswerCount = cursor.getInt(cursor.getColumnIndex(COL_INCORRECT_ANSWER_COUNT));
                    exam.passTimeInMillis = cursor.getLong(cursor.getColumnIndex(COL_PASS_TIME_IN_MILLIS));

                    list.add(exam);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return list;
    }

    /**
     * Find by name exam.
     *
     * @param name the name
     * @return the exam
     */
    public static Exam findByName(String name) {
        // String.valueOf turns a null name into the text "null", which is then matched as a
        // literal. sqlEscapeString wraps the value in single quotes and doubles inner ones, e.g.
        // it's becomes 'it''s'.
        String where = COL_NAME + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(name));
        ArrayList<Exam> examList = fromCursor(App.dbHelper.queryExams(App.database, where, null));
        // Returns null both when no exam matches and when more than one matches, so duplicate
        // names make the lookup fail.
        if (examList.size() == 1) {
            return examList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Insert long.
     *
     * @param database Database
     * @return the long
     */
    public long insert(SQLiteDatabase database) {
        // _id is not put, so the database assigns it and this object's id field is left unchanged.
        ContentValues values = new ContentValues();
        values.put(COL_NAME, name);
        values.put(COL_VERB_COUNT, verbCount);
        values.put(COL_CORRECT_ANSWER_COUNT, correctAnswerCount);
        values.put(COL_INCORRECT_ANSWER_COUNT, incorrectAnswerCount);
        values.put(COL_PASS_TIME_IN_MILLIS, passTimeInMillis);
        // SQLiteDatabase.insert returns the new row id, or -1 on failure.
        return database.insert(TABLE_NAME, null, values);
    }

    /**
     * Gets name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets name.
     *
     * @param name the name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets verb count.
     *
     * @return the verb count
     */
    public int getVerbCount() {
        return verbCount;
    }

    /**
     * Sets verb count.
     *
     * @param verbCount the verb count
     */
    public void setVerbCount(int verbCount) {
        this.verbCount = verbCount;
    }

    /**
     * Gets correct answer count.
     *
     * @return the correct answer count
     */
    public int getCorrectAnswerCount() {
        return correctAnswerCount;
    }

    /**
     * Sets correct answer count.
     *
     * @param correctAnswerCount the correct answer count
     */
    public void setCorrectAnswerCount(int correctAnswerCount) {
        this.correctAnswerCount = correctAnswerCount;
    }

    /**
     * Gets incorrect answer count.
     *
     * @return the incorrect answer count
     */
    public int getIncorrectAnswerCount() {
        return incorrectAnswerCount;
    }

    /**
     * Sets incorrect answer count.
     *
     * @param incorrectAnswerCount the incorrect answer count
     */
    public void setIncorrectAnswerCount(int incorrectAnswerCount) {
        this.incorrectAnswerCount = incorrectAnswerCount;
    }

    /**
     * Gets pass time in millis.
     *
     * @return the pass time in millis
     */
    public long getPassTimeInMillis() {
        return passTimeInMillis;
    }

    /**
     * Sets pass time in millis.
     *
     * @param passTimeInMillis the pass time in millis
     */
    public void setPassTimeInMillis(long passTimeInMillis) {
        this.passTimeInMillis = passTimeInMillis;
    }
}
