package com.solderex.irregularverbs;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.widget.TextView;

import com.solderex.irregularverbs.model.Verb;

import java.util.HashSet;
import java.util.Set;

/** Test data lookups. */
public final class Fixtures {

    private Fixtures() {
    }

    /** The verb with the given first form, read as the app reads it. */
    public static Verb verb(String form1) {
        Verb verb = new Verb();
        verb.setId((int) DatabaseUtils.longForQuery(App.database,
                "SELECT _id FROM verbs WHERE form_1 = ?", new String[]{form1}));
        verb.reload(App.database);
        return verb;
    }

    public static long count(String table, String where, Object... args) {
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = String.valueOf(args[i]);
        }
        return DatabaseUtils.queryNumEntries(App.database, table, where, strings);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The verb that the practice or exam screen shows, found by its definition. */
    static Verb onScreen(Activity activity) {
        for (Verb verb : Verb.fromCursor(App.dbHelper.queryVerbs(App.database, null, null, 0, true))) {
            if (verb.getEnglish().equals(text(activity, R.id.definition_textView))) {
                return verb;
            }
        }
        throw new AssertionError("no verb on screen");
    }

    private static final int[] KEYS = {R.id.key_0_bt_textView, R.id.key_1_bt_textView, R.id.key_2_bt_textView,
            R.id.key_3_bt_textView, R.id.key_4_bt_textView, R.id.key_5_bt_textView, R.id.key_6_bt_textView,
            R.id.key_7_bt_textView, R.id.key_8_bt_textView, R.id.key_9_bt_textView, R.id.key_10_bt_textView,
            R.id.key_11_bt_textView, R.id.key_12_bt_textView};

    /** Taps the keys that spell the word, each key once, as a user would. */
    static void spell(Activity activity, String word) {
        Set<Integer> used = new HashSet<>();
        for (char letter : word.toUpperCase().toCharArray()) {
            tap(activity, String.valueOf(letter), used, true);
        }
    }

    /** Taps an unused key that shows the letter, or with matching false one that does not. */
    static void tap(Activity activity, String letter, Set<Integer> used, boolean matching) {
        for (int key : KEYS) {
            if (!used.contains(key) && text(activity, key).equals(letter) == matching) {
                used.add(key);
                activity.findViewById(key).performClick();
                return;
            }
        }
        throw new AssertionError("no key for " + letter);
    }
}
