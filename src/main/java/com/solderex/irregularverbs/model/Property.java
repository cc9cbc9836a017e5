/*
 * Reads rows of the properties table into objects and writes them back. fromCursor builds one
 * Property per cursor row and always closes the cursor; update rewrites the row whose verb_id
 * matches, and insert adds a new row. Apart from fromCursor, setVerbId is the only way to set a
 * field, so a freshly constructed Property that is inserted stores its verb id and 0 for every
 * other column.
 */
package com.solderex.irregularverbs.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class Property {

    public static final String TABLE_NAME = "properties";
    public static final String COL_ID = "_id";
    public static final String COL_VERB_ID = "verb_id";
    public static final String COL_COLOR = "color";
    public static final String COL_PROGRESS = "progress";
    public static final String COL_CORRECT_ANSWER_COUNT = "correct_answer_count";
    public static final String COL_INCORRECT_ANSWER_COUNT = "incorrect_answer_count";
    public static final String COL_VIEW_COUNT = "view_count";
    public static final String COL_LAST_VIEW_TIME_IN_MILLIS = "last_view_time_in_millis";

    /**
     * Filled by fromCursor but never written back: update keys on verbId and insert leaves the _id
     * to the database.
     */
    private int id;
    private int verbId;
    private int color;
    private int progress;
    private int correctAnswerCount;
    private int incorrectAnswerCount;
    private int viewCount;
    private long lastViewTimeInMillis;

    /**
     * Instantiates a new Property.
     */
    public Property() {
    }

    /**
     * From cursor array list.
     *
     * @param cursor the cursor
     * @return the array list
     */
    public static ArrayList<Property> fromCursor(Cursor cursor) {
        // On an empty cursor moveToFirst is false, so the empty list is returned and the cursor is
        // still closed.
        ArrayList<Property> list = new ArrayList<>();

        try {
            if (cursor.moveToFirst()) {
                do {
                    Property property = new Property();

                    // These four columns are read without a -1 check, so any cursor passed in must
                    // project them.
                    property.id = cursor.getInt(cursor.getColumnIndex(COL_ID));
                    property.verbId = cursor.getInt(cursor.getColumnIndex(COL_VERB_ID));
                    property.color = cursor.getInt(cursor.getColumnIndex(COL_COLOR));
                    property.progress = cursor.getInt(cursor.getColumnIndex(COL_PROGRESS));

                    // The last four columns are optional. getColumnIndex returns -1 when the
                    // projection lacks them, and the field then keeps its default of 0, or 0L for
                    // the view time. This lets narrower queries load too.
                    if (cursor.getColumnIndex(COL_CORRECT_ANSWER_COUNT) != -1) {
                        property.correctAnswerCount = cursor.getInt(cursor.getColumnIndex(COL_CORRECT_ANSWER_COUNT));
                    }

                    if (cursor.getColumnIndex(COL_INCORRECT_ANSWER_COUNT) != -1) {
                        property.incorrectAnswerCount = cursor.getInt(cursor.getColumnIndex(COL_INCORRECT_ANSWER_COUNT));
                    }

                    if (cursor.getColumnIndex(COL_VIEW_COUNT) != -1) {
                        property.viewCount = cursor.getInt(cursor.getColumnIndex(COL_VIEW_COUNT));
                    }

                    if (cursor.getColumnIndex(COL_LAST_VIEW_TIME_IN_MILLIS) != -1) {
                        property.lastViewTimeInMillis = cursor.getLong(cursor.getColumnIndex(COL_LAST_VIEW_TIME_IN_MILLIS));
                    }

                    list.add(property);
                } while (cursor.moveToNext());
            }
        } finally {
            // The finally block closes the cursor even if a read throws, so the caller must not
            // use the cursor after this call.
            cursor.close();
        }

        return list;
    }

    /**
     * Update property in the Database.
     *
     * @param database Database
     * @return true if property was updated successfully
     */
    public boolean update(SQLiteDatabase database) {
        ContentValues values = new ContentValues();
        values.put(COL_COLOR, color);
        values.put(COL_PROGRESS, progress);
        values.put(COL_CORRECT_ANSWER_COUNT, correctAnswerCount);
        values.put(COL_INCORRECT_ANSWER_COUNT, incorrectAnswerCount);
        values.put(COL_VIEW_COUNT, viewCount);
        values.put(COL_LAST_VIEW_TIME_IN_MILLIS, lastViewTimeInMillis);
        // The row is matched by verb_id, not _id. The id field plays no part, and the verb id is
        // bound as a selection argument rather than concatenated.
        String where = COL_VERB_ID + " = ?";
        String[] whereArgs = {String.valueOf(verbId)};

        // update returns the number of changed rows. Zero rows (no property for this verb) and
        // more than one row (duplicate verb_id rows) both give false, even though in the second
        // case every matching row was changed.
        return database.update(TABLE_NAME, values, where, whereArgs) == 1;
    }

    /**
     * Insert property in the Database.
     *
     * @param database Database
     * @return the long
     */
    public long insert(SQLiteDatabase database) {
        ContentValues values = new ContentValues();
        values.put(COL_VERB_ID, verbId);
        values.put(COL_COLOR, color);
        values.put(COL_PROGRESS, progress);
        values.put(COL_CORRECT_ANSWER_COUNT, correctAnswerCount);
        values.put(COL_INCORRECT_ANSWER_COUNT, incorrectAnswerCount);
        values.put(COL_VIEW_COUNT, viewCount);
        values.put(COL_LAST_VIEW_TIME_IN_MILLIS, lastViewTimeInMillis);
        // No _id is put, so the database assigns one. SQLiteDatabase.insert returns that new row
        // id, or -1 on error.
        return database.insert(TABLE_NAME, null, values);
    }

    /**
     * Sets verb id.
     *
     * @param verbId the verb id
     */
    public void setVerbId(int verbId) {
        this.verbId = verbId;
    }
}
