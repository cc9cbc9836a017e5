package util;

import android.content.Context;
import android.util.Log;

/**
 * Records that the app was updated.
 */
public final class UpdateReporter {

    private UpdateReporter() {}

    public static void report(Context context, String source) {
        Log.i(source, "App updated: " + context.getPackageName());
    }
}
