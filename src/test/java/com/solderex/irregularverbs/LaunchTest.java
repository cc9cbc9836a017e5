/*
 * Checks under Robolectric how the app's entry screens behave when run from this package. The
 * splash screen forwards a notification's verb id to the main screen and then finishes. Both
 * main-screen classes throw a RuntimeException with the message "Ho-Ho-Ho!!!" from their package
 * check. The class in this package also has its notification-click handling called directly, which
 * shows that the payload is still stored in default shared preferences although the check refuses
 * the screen.
 */
package com.solderex.irregularverbs;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.solderex.irregularverbs.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The launcher and the two main screens, whose package check refuses this build. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashHandsTheVerbIdToTheMainScreen() {
        // The extra is put as an int, so the assertions read it back with getIntExtra; the default
        // of 0 there would reveal a lost extra.
        Intent notification = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("EXTRA_VERB_ID", 7);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, notification).setup().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(com.solderex.irregularverbs.activity.MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("EXTRA_VERB_ID", 0));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainScreenRefusesThisPackage() {
        try {
            // create() alone is enough here, because the check already throws while the activity
            // is being created.
            Robolectric.buildActivity(com.solderex.irregularverbs.activity.MainActivity.class).create();
            fail("package check passed");
        } catch (RuntimeException e) {
            assertEquals("Ho-Ho-Ho!!!", e.getMessage());
        }
    }

    @Test
    public void otherVersionRefusesThisPackageAndStoresANewPayload() {
        Intent click = new Intent("select_notification").putExtra("payload", "go");
        // The activity is only built and not created, so the package check and the click handler
        // can each be called on their own.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, click).get();
        try {
            activity.verifyPackageName();
            fail("package check passed");
        } catch (RuntimeException e) {
            assertEquals("Ho-Ho-Ho!!!", e.getMessage());
        }

        // This runs after the check has failed, which shows that the payload is saved whether or
        // not the check passes.
        activity.handleNotificationClick();
        assertEquals("go", PreferenceManager.getDefaultSharedPreferences(activity).getString("notification_payload", null));
    }
}
