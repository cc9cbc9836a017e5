package com.solderex.irregularverbs;

import android.database.DatabaseUtils;

import com.solderex.irregularverbs.model.Verb;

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
}
