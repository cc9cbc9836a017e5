package com.solderex.irregularverbs.model;

import android.database.Cursor;

import java.util.ArrayList;

public class Example {

    public static final String TABLE_NAME = "examples";
    public static final String COL_ID = "_id";
    public static final String COL_EXAMPLE = "example";

    /**
     * Instantiates a new Example.
     */
    public Example() {
    }

    /**
     * Reads examples from the cursor and closes it.
     *
     * @param cursor the cursor
     * @return the array list of examples
     */
    public static ArrayList<String> readExamples(Cursor cursor) {
        ArrayList<String> list = new ArrayList<>();

        // An empty cursor yields an empty list. The cursor is closed before returning, so callers
        // must not use it afterwards.
        if (cursor.moveToFirst()) {
            do {
                String example = cursor.getString(cursor.getColumnIndex(COL_EXAMPLE));
                list.add(example);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return list;
    }
}
