/*
 * Builds one intent in start, naming the activity through manifestActivity and giving each extra a
 * type, and hands it to show. show creates the screen, walks its visible views with print and
 * returns the next intent that screen started. The loop stops when no further intent comes back or
 * after ten screens.
 */
package com.solderex.irregularverbs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, as the README says: not a test, so the normal test run leaves it
 * out. Robolectric creates the App from the manifest; this then starts the launcher activity (or
 * -Dactivity=Name with -Dextras=key=value,...), follows every activity a screen starts, and prints
 * the texts each screen shows, or the exception that stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Printing the verb count first shows that the App and its database are open before any
        // screen starts.
        System.out.println("App started: " + RuntimeEnvironment.getApplication().getClass().getName()
                + ", " + App.dbHelper.countVerbs(App.database, null) + " verbs in the database");
        Intent intent = new Intent();
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            // Without -Dactivity, the launcher activity is resolved from this package's MAIN and
            // LAUNCHER filter.
            intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            name = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, 0).activityInfo.name;
        }
        // Both a full class name and a simple name such as SplashActivity work, because
        // manifestActivity turns either into the manifest's full name.
        intent.setClassName(RuntimeEnvironment.getApplication(), manifestActivity(name));
        // Extras are comma-separated key=value pairs, and entries without "=" are skipped. A value
        // made only of digits, with an optional minus sign, becomes an int extra, so
        // EXTRA_VERB_ID=7 gives the int 7; any other value becomes a string. A number too large
        // for an int makes parseInt throw.
        for (String extra : System.getProperty("extras", "").split(",")) {
            if (extra.contains("=")) {
                String key = extra.substring(0, extra.indexOf('='));
                String value = extra.substring(extra.indexOf('=') + 1);
                if (value.matches("-?\\d+")) {
                    intent.putExtra(key, Integer.parseInt(value));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }
        // Caps the chain at ten screens, so activities that keep starting one another cannot loop
        // forever.
        for (int i = 0; intent != null && i < 10; i++) {
            intent = show(intent);
        }
    }

    private static String manifestActivity(String name) throws Exception {
        for (ActivityInfo info : RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            // Matches the whole name or the part after a dot, so MainActivity matches
            // ...activity.MainActivity. If several activities share that simple name, the first
            // one in the manifest is used.
            if (info.name.equals(name) || info.name.endsWith("." + name)) {
                return info.name;
            }
        }
        throw new IllegalArgumentException("No activity " + name + " in the manifest");
    }

    /** Starts one screen, prints it, and returns the intent of the activity it started, if any. */
    @SuppressWarnings("unchecked")
    private static Intent show(Intent intent) throws Exception {
        System.out.println("== " + intent.getComponent().getClassName() + " " + intent.getExtras());
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity;
        try {
            // setup takes the activity through creation to a visible state, and any failure on the
            // way is printed instead of failing the run.
            activity = Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper();
        } catch (Throwable e) {
            // Walks to the innermost cause, because the exception from setup can arrive wrapped.
            Throwable cause = e;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            System.out.println("stopped by " + cause);
            return null;
        }
        // getWindow can return null, and then there is nothing to print.
        if (activity.getWindow() != null) {
            print(activity.getWindow().getDecorView(), "  ");
        }
        System.out.println(activity.isFinishing() ? "(finishes)" : "(stays open)");
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void print(View view, String indent) {
        // A view that is invisible or gone is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts are printed, all at the same indent whatever their depth.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
