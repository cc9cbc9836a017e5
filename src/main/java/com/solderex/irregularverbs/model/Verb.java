/*
 * A verb together with its per-verb progress data. fromCursor and reload fill a Verb from a cursor
 * that carries both the verbs columns and the Property columns. reload gets that cursor from
 * App.dbHelper.queryVerbs; updateProperty writes the progress fields back to the properties table,
 * keyed by this verb's id. Parcelable support passes a Verb between components through
 * writeToParcel and the private Parcel constructor, and the two must keep the same field order.
 * formAnswerList is never loaded from the database: it exists only in memory and in parcels.
 */
package com.solderex.irregularverbs.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.solderex.irregularverbs.App;

import java.util.ArrayList;

public class Verb implements Parcelable {

    public static final String TABLE_NAME = "verbs";
    public static final String COL_ID = "_id";
    public static final String COL_FORM_1 = "form_1";
    public static final String COL_FORM_1_TRANS = "form_1_trans";
    public static final String COL_FORM_2 = "form_2";
    public static final String COL_FORM_2_TRANS = "form_2_trans";
    public static final String COL_FORM_3 = "form_3";
    public static final String COL_FORM_3_TRANS = "form_3_trans";
    public static final String COL_ED_END = "ed_end";
    public static final String COL_CATEGORY = "category";
    public static final String COL_ENGLISH = "english";

    public static final String COL_ARABIC = "arabic";
    public static final String COL_CHINESE = "chinese";
    public static final String COL_CZECH = "czech";
    public static final String COL_DUTCH = "dutch";
    public static final String COL_FRENCH = "french";
    public static final String COL_GERMAN = "german";
    public static final String COL_GREEK = "greek";
    public static final String COL_HEBREW = "hebrew";
    public static final String COL_HINDI = "hindi";
    public static final String COL_HUNGARIAN = "hungarian";
    public static final String COL_INDONESIAN = "indonesian";
    public static final String COL_ITALIAN = "italian";
    public static final String COL_JAPANESE = "japanese";
    public static final String COL_KOREAN = "korean";
    public static final String COL_NORWEGIAN = "norwegian";
    public static final String COL_POLISH = "polish";
    public static final String COL_PORTUGUESE = "portuguese";
    public static final String COL_RUSSIAN = "russian";
    public static final String COL_SLOVAK = "slovak";
    public static final String COL_SPANISH = "spanish";
    public static final String COL_VIETNAMESE = "vietnamese";
    public static final String COL_ROMANIAN = "romanian";
    public static final String COL_UKRAINIAN = "ukrainian";
    public static final String COL_TURKISH = "turkish";

    /**
     * fromCursor and reload read this column and turn SQL NULL into "", so a Verb loaded through
     * either one never holds a null translation.
     */
    public static final String COL_TRANSLATION = "translation";

    private int id;
    private String form1;
    private String form1Trans;
    private String form2;
    private String form2Trans;
    private String form3;
    private String form3Trans;
    private int edEnd;
    private int category;
    private String english;
    private String translation;
    /**
     * These six fields mirror the columns of a properties row and are what updateProperty writes
     * back.
     */
    private int color;
    private int progress;
    private int correctAnswerCount;
    private int incorrectAnswerCount;
    private int viewCount;
    private long lastViewTimeInMillis;
    /**
     * Set only through setFormAnswerList or a parcel; fromCursor and reload leave it untouched, so
     * it may be null.
     */
    private ArrayList<Boolean> formAnswerList;

    /**
     * Instantiates a new Verb.
     */
    public Verb() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a mismatch would shift every
     * later value. category is neither written nor read, so after a parcel round trip it is 0.
     */
    private Verb(Parcel in) {
        this.id = in.readInt();
        this.form1 = in.readString();
        this.form1Trans = in.readString();
        this.form2 = in.readString();
        this.form2Trans = in.readString();
        this.form3 = in.readString();
        this.form3Trans = in.readString();
        this.edEnd = in.readInt();
        this.english = in.readString();
        this.translation = in.readString();
        this.color = in.readInt();
        this.progress = in.readInt();
        this.correctAnswerCount = in.readInt();
        this.incorrectAnswerCount = in.readInt();
        this.viewCount = in.readInt();
        this.lastViewTimeInMillis = in.readLong();
        // Parcel.writeList writes a marker for a null list, and readArrayList then returns null,
        // so a null formAnswerList survives the round trip as null.
        this.formAnswerList = in.readArrayList(Boolean.class.getClassLoader());
    }

    /**
     * From cursor array list.
     *
     * @param cursor the cursor
     * @return the array list
     */
    public static ArrayList<Verb> fromCursor(Cursor cursor) {
        ArrayList<Verb> list = new ArrayList<>();

        try {
            // Each cursor row becomes one Verb; an empty cursor yields an empty list.
            if (cursor.moveToFirst()) {
                do {
                    Verb verb = new Verb();

                    verb.id = cursor.getInt(cursor.getColumnIndex(COL_ID));
                    verb.form1 = cursor.getString(cursor.getColumnIndex(COL_FORM_1));
                    verb.form1Trans = cursor.getString(cursor.getColumnIndex(COL_FORM_1_TRANS));
                    verb.form2 = cursor.getString(cursor.getColumnIndex(COL_FORM_2));
                    verb.form2Trans = cursor.getString(cursor.getColumnIndex(COL_FORM_2_TRANS));
                    verb.form3 = cursor.getString(cursor.getColumnIndex(COL_FORM_3));
                    verb.form3Trans = cursor.getString(cursor.getColumnIndex(COL_FORM_3_TRANS));
                    verb.edEnd = cursor.getInt(cursor.getColumnIndex(COL_ED_END));
                    verb.category = cursor.getInt(cursor.getColumnIndex(COL_CATEGORY));
                    verb.english = cursor.getString(cursor.getColumnIndex(COL_ENGLISH));
                    // The Property columns are read without the -1 checks that Property.fromCursor
                    // makes. The query behind this cursor must therefore project all of them
                    // alongside the verbs columns, as a join would.
                    verb.color = cursor.getInt(cursor.getColumnIndex(Property.COL_COLOR));
                    verb.progress = cursor.getInt(cursor.getColumnIndex(Property.COL_PROGRESS));
                    verb.correctAnswerCount = cursor.getInt(cursor.getColumnIndex(Property.COL_CORRECT_ANSWER_COUNT));
                    verb.incorrectAnswerCount = cursor.getInt(cursor.getColumnIndex(Property.COL_INCORRECT_ANSWER_COUNT));
                    verb.viewCount = cursor.getInt(cursor.getColumnIndex(Property.COL_VIEW_COUNT));
                    verb.lastViewTimeInMillis = cursor.getLong(cursor.getColumnIndex(Property.COL_LAST_VIEW_TIME_IN_MILLIS));

                    int idxTrans = cursor.getColumnIndex(COL_TRANSLATION);
                    // A NULL translation becomes "" instead of null.
                    verb.translation = cursor.isNull(idxTrans) ? "" : cursor.getString(idxTrans);

                    list.add(verb);
                } while (cursor.moveToNext());
            }
        } finally {
            // Closes the cursor even when a read throws, so callers must not reuse it.
            cursor.close();
        }

        return list;
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds a Verb from a parcel;
     * createFromParcel delegates to the private constructor.
     */
    public static final Parcelable.Creator<Verb> CREATOR =
            new Parcelable.Creator<Verb>() {

                @Override
                public Verb createFromParcel(Parcel source) {
                    return new Verb(source);
                }

                @Override
                public Verb[] newArray(int size) {
                    return new Verb[size];
                }
            };

    /**
     * Reloads the verb from the database by its id.
     *
     * @param database Database
     * @return true if the verb was found
     */
    public boolean reload(SQLiteDatabase database) {
        // The _id is qualified with the table name so it stays unambiguous if the query also
        // includes another table with an _id column. id is an int, so it is concatenated directly.
        // For id 7 the clause is "verbs._id = 7".
        String where = TABLE_NAME + "." + COL_ID + " = " + this.id;
        Cursor cursor = App.dbHelper.queryVerbs(database, where, null, 0, true);

        try {
            // Only the first row is used. Fields are overwritten only when a row is found, so on a
            // miss the object keeps its previous values.
            if (cursor.moveToFirst()) {
                this.id = cursor.getInt(cursor.getColumnIndex(COL_ID));
                this.form1 = cursor.getString(cursor.getColumnIndex(COL_FORM_1));
                this.form1Trans = cursor.getString(cursor.getColumnIndex(COL_FORM_1_TRANS));
                this.form2 = cursor.getString(cursor.getColumnIndex(COL_FORM_2));
                this.form2Trans = cursor.getString(cursor.getColumnIndex(COL_FORM_2_TRANS));
                this.form3 = cursor.getString(cursor.getColumnIndex(COL_FORM_3));
                this.form3Trans = cursor.getString(cursor.getColumnIndex(COL_FORM_3_TRANS));
                this.edEnd = cursor.getInt(cursor.getColumnIndex(COL_ED_END));
                this.category = cursor.getInt(cursor.getColumnIndex(COL_CATEGORY));
                this.english = cursor.getString(cursor.getColumnIndex(COL_ENGLISH));
                this.color = cursor.getInt(cursor.getColumnIndex(Property.COL_COLOR));
                this.progress = cursor.getInt(cursor.getColumnIndex(Property.COL_PROGRESS));
                this.correctAnswerCount = cursor.getInt(cursor.getColumnIndex(Property.COL_CORRECT_ANSWER_COUNT));
                this.incorrectAnswerCount = cursor.getInt(cursor.getColumnIndex(Property.COL_INCORRECT_ANSWER_COUNT));
                this.viewCount = cursor.getInt(cursor.getColumnIndex(Property.COL_VIEW_COUNT));
                this.lastViewTimeInMillis = cursor.getLong(cursor.getColumnIndex(Property.COL_LAST_VIEW_TIME_IN_MILLIS));

                int idxTrans = cursor.getColumnIndex(COL_TRANSLATION);
                this.translation = cursor.isNull(idxTrans) ? "" : cursor.getString(idxTrans);
            } else {
                // The finally block still runs before this return, so the cursor is closed on both
                // paths.
                return false;
            }
        } finally {
            cursor.close();
        }

        return true;
    }

    /**
     * Updates the property row of this verb.
     *
     * @param database Database
     * @return true if exactly one row was updated
     */
    public boolean updateProperty(SQLiteDatabase database) {
        // Writes the same six columns as Property.update and shares its rule: true only if exactly
        // one properties row had verb_id equal to this id. Change the fields through the setters
        // first, then call this to save them.
        ContentValues values = new ContentValues();
        values.put(Property.COL_COLOR, color);
        values.put(Property.COL_PROGRESS, progress);
        values.put(Property.COL_CORRECT_ANSWER_COUNT, correctAnswerCount);
        values.put(Property.COL_INCORRECT_ANSWER_COUNT, incorrectAnswerCount);
        values.put(Property.COL_VIEW_COUNT, viewCount);
        values.put(Property.COL_LAST_VIEW_TIME_IN_MILLIS, lastViewTimeInMillis);
        String where = Property.COL_VERB_ID + " = ?";
        String[] whereArgs = {String.valueOf(id)};

        return database.update(Property.TABLE_NAME, values, where, whereArgs) == 1;
    }

    /**
     * Gets form by index.
     *
     * @param index the index
     * @return the form
     */
    public String getFormByIndex(int index) {
        // Indexes 0, 1 and 2 select form1, form2 and form3. Any other index, including negative
        // ones, falls through to null, so callers must check for it.
        switch (index) {
            case 0:
                return form1;
            case 1:
                return form2;
            case 2:
                return form3;
        }

        return null;
    }

    @Override
    public String toString() {
        // Concatenation prints a null form as the word "null". Because of the NULL handling on
        // load, translation from the database appears as "" rather than "null".
        return form1 + " " + form2 + " " + form3 + " " + translation;
    }

    /**
     * Gets id.
     *
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * Sets id.
     *
     * @param id the id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Gets form 1.
     *
     * @return the form 1
     */
    public String getForm1() {
        return form1;
    }

    /**
     * Gets form 1 trans.
     *
     * @return the form 1 trans
     */
    public String getForm1Trans() {
        return form1Trans;
    }

    /**
     * Gets form 2.
     *
     * @return the form 2
     */
    public String getForm2() {
        return form2;
    }

    /**
     * Gets form 2 trans.
     *
     * @return the form 2 trans
     */
    public String getForm2Trans() {
        return form2Trans;
    }

    /**
     * Gets form 3.
     *
     * @return the form 3
     */
    public String getForm3() {
        return form3;
    }

    /**
     * Gets form 3 trans.
     *
     * @return the form 3 trans
     */
    public String getForm3Trans() {
        return form3Trans;
    }

    /**
     * Gets edEnd.
     *
     * @return the edEnd
     */
    public int getEdEnd() {
        return edEnd;
    }

    /**
     * Gets english.
     *
     * @return the english
     */
    public String getEnglish() {
        return english;
    }

    /**
     * Gets translation.
     *
     * @return the translation
     */
    public String getTranslation() {
        return translation;
    }

    /**
     * Gets color.
     *
     * @return the color
     */
    public int getColor() {
        return color;
    }

    /**
     * Sets color.
     *
     * @param color the color
     */
    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Gets progress.
     *
     * @return the progress
     */
    public int getProgress() {
        return progress;
    }

    /**
     * Sets progress.
     *
     * @param progress the progress
     */
    public void setProgress(int progress) {
        this.progress = progress;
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
     * Gets view count.
     *
     * @return the view count
     */
    public int getViewCount() {
        return viewCount;
    }

    /**
     * Sets view count.
     *
     * @param viewCount the view count
     */
    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    /**
     * Sets last view time in millis.
     *
     * @param lastViewTimeInMillis the last view time in millis
     */
    public void setLastViewTimeInMillis(long lastViewTimeInMillis) {
        this.lastViewTimeInMillis = lastViewTimeInMillis;
    }

    /**
     * Gets form answer list.
     *
     * @return the form answer list
     */
    public ArrayList<Boolean> getFormAnswerList() {
        return formAnswerList;
    }

    /**
     * Sets form answer list.
     *
     * @param formAnswerList the form answer list
     */
    public void setFormAnswerList(ArrayList<Boolean> formAnswerList) {
        this.formAnswerList = formAnswerList;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order here defines the parcel layout that the constructor reads back. Add new
        // fields in the same place in both methods.
        out.writeInt(this.id);
        out.writeString(this.form1);
        out.writeString(this.form1Trans);
        out.writeString(this.form2);
        out.writeString(this.form2Trans);
        out.writeString(this.form3);
        out.writeString(this.form3Trans);
        out.writeInt(this.edEnd);
        out.writeString(this.english);
        out.writeString(this.translation);
        out.writeInt(this.color);
        out.writeInt(this.progress);
        out.writeInt(this.correctAnswerCount);
        out.writeInt(this.incorrectAnswerCount);
        out.writeInt(this.viewCount);
        out.writeLong(this.lastViewTimeInMillis);
        // Each Boolean is written through writeList, so the list comes back as an ArrayList of
        // Boolean values.
        out.writeList(this.formAnswerList);
    }
}
