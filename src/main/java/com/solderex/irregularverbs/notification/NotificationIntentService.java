/*
 * Picks one random verb from the database, posts it as a status-bar notification, and records in
 * App which verb was shown and when. Intents built by createStartIntent or createDeleteIntent
 * arrive through NotificationEventReceiver's wakeful start, and onHandleIntent dispatches on their
 * action. A start posts the notification and stores the current time, which the receiver later
 * uses to compute the next alarm. A delete, sent when the notification is cleared, resets the
 * stored verb id to 0. Asset pictures are scaled into a square icon and drawn beside the verb
 * forms on a wider canvas.
 */
package com.solderex.irregularverbs.notification;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.app.NotificationCompat.BigPictureStyle;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.support.v7.app.NotificationCompat;

import com.solderex.irregularverbs.App;
import com.solderex.irregularverbs.R;
import com.solderex.irregularverbs.activity.SplashActivity;
import com.solderex.irregularverbs.model.Verb;
import com.solderex.irregularverbs.receiver.NotificationEventReceiver;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class NotificationIntentService extends IntentService {

    private static final String ACTION_START = "ACTION_START";
    private static final String ACTION_DELETE = "ACTION_DELETE";

    public NotificationIntentService() {
        super(NotificationIntentService.class.getSimpleName());
    }

    public static Intent createStartIntent(Context context) {
        Intent intent = new Intent(context, NotificationIntentService.class);
        intent.setAction(ACTION_START);
        return intent;
    }

    public static Intent createDeleteIntent(Context context) {
        Intent intent = new Intent(context, NotificationIntentService.class);
        intent.setAction(ACTION_DELETE);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String action = intent.getAction();
            if (ACTION_START.equals(action)) {
                handleStart();
            }
            if (ACTION_DELETE.equals(action)) {
                handleDelete(intent);
            }
        } finally {
            // Releases the wake lock that startWakefulService took in NotificationEventReceiver;
            // being in finally, it also runs when building the notification throws.
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    private void handleDelete(Intent intent) {
        // Stores 0 in place of the id written by showVerbNotification; the intent itself is not
        // read.
        App.setLastNotificationVerbId(0);
    }

    private void handleStart() {
        showVerbNotification(this);
        // Stored only after the notification was posted, so if showVerbNotification throws the old
        // time stays; getTriggerTime adds the interval to this value when the alarm is next
        // scheduled.
        App.setLastNotificationTime(System.currentTimeMillis());
    }

    public static void showVerbNotification(Context context) {
        // Get verb
        ArrayList<Verb> verbs = Verb.fromCursor(App.dbHelper.queryVerbs(
                App.database,
                buildVerbQuery(),
                "RANDOM()",
                1,
                App.showRegularVerbs()));
        // The query orders by RANDOM() with a limit of 1, so the list holds at most one verb; an
        // empty result, for example when no row matches the selection, makes get(0) throw
        // IndexOutOfBoundsException.
        Verb verb = verbs.get(0);

        // Get verb notification parts
        String title = String.format("%s / %s / %s ", verb.getForm1(), verb.getForm2(), verb.getForm3());
        String text = verb.getTranslation() == null || verb.getTranslation().isEmpty() ? verb.getEnglish() : verb.getTranslation();

        // Show verb notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(title);
        builder.setAutoCancel(true);
        builder.setTicker(title);
        builder.setSmallIcon(R.drawable.ic_school_white_24dp);
        builder.setColor(Color.WHITE);
        builder.setContentText(text);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        }

        // Add large icon to verb notification
        int iconSize = context.getResources().getDimensionPixelSize(R.dimen.notification_large_icon_size);
        // Unfiltered scaling at the small icon size; a null result leaves the notification without
        // a large icon.
        Bitmap icon = loadScaledPicture(context, verb.getForm1(), iconSize, false);
        if (icon != null) {
            builder.setLargeIcon(icon);
        }

        // Add big picture to verb notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            int bigPictureSize = context.getResources().getDimensionPixelSize(R.dimen.notification_big_picture_size);
            Bitmap bigPictureLoaded = loadScaledPicture(context, verb.getForm1(), bigPictureSize, true);
            if (bigPictureLoaded != null) {
                // Both this call and createBigPicture read notification_big_picture_size, so the
                // square bitmap exactly fills the slot createBigPicture places it in.
                Bitmap bigPicture = createBigPicture(context, bigPictureLoaded, verb);
                builder.setStyle(new BigPictureStyle()
                        .bigPicture(bigPicture)
                        .setBigContentTitle(title)
                        .setSummaryText(text));
            }
        }

        // Set pending intent of the verb notification
        Intent uiIntent = new Intent(context, SplashActivity.class);
        uiIntent.setAction(Intent.ACTION_MAIN);
        uiIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        uiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        uiIntent.putExtra("EXTRA_VERB_ID", verb.getId());
        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // EXTRA_VERB_ID, so tapping opens the verb now shown rather than an earlier one.
        PendingIntent appIntent = PendingIntent.getActivity(context, 1, uiIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(appIntent);

        // Set delete intent of the verb notification
        builder.setDeleteIntent(NotificationEventReceiver.createDeletePendingIntent(context));

        // Notify verb notification
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 makes each new verb notification replace the previous one instead of
        // stacking.
        manager.notify(1, builder.build());

        // Write verb id of the notification
        App.setLastNotificationVerbId(verb.getId());
    }

    /**
     * Builds the selection passed to queryVerbs. The same verb_id exclusion applies in every
     * branch; "N_most" adds a category filter that narrows as N falls, e.g. "50_most" gives
     * category IN (25,50). Any other value keeps only the exclusion, and a null setting throws
     * NullPointerException in the string switch.
     */
    private static String buildVerbQuery() {
        String query = "verb_id NOT IN (4,191,192,193,194,195,196,96,175)";
        switch (App.getNotificationsVerbsList()) {
            case "100_most":
                query = "category IN (25,50,100) AND " +
                        "verb_id NOT IN (4,191,192,193,194,195,196,96,175)";
                break;
            case "50_most":
                query = "category IN (25,50) AND " +
                        "verb_id NOT IN (4,191,192,193,194,195,196,96,175)";
                break;
            case "25_most":
                query = "category IN (25) AND " +
                        "verb_id NOT IN (4,191,192,193,194,195,196,96,175)";
                break;
        }
        return query;
    }

    private static Bitmap createBigPicture(Context context, Bitmap source, Verb verb) {
        // Create big picture layout
        int bigWidth = context.getResources().getDimensionPixelSize(R.dimen.notification_big_width);
        int bigHeight = context.getResources().getDimensionPixelSize(R.dimen.notification_big_height);
        Bitmap bigPicture = Bitmap.createBitmap(bigWidth, bigHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bigPicture);
        canvas.drawColor(context.getResources().getColor(R.color.notification_bg));
        // Integer division happens before the float conversion, so a height of 101 gives 50.0, not
        // 50.5.
        float centerY = bigHeight / 2;

        // Draw picture to big picture layout
        int pictureSize = context.getResources().getDimensionPixelSize(R.dimen.notification_big_picture_size);
        float rightPadding = context.getResources().getDimensionPixelSize(R.dimen.notification_big_picture_horizontal_padding);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The picture sits rightPadding from the right edge and is vertically centred: with
        // bigWidth 400, pictureSize 128 and padding 16 it starts at x = 256; pictureSize / 2 is
        // again integer division.
        canvas.drawBitmap(source, bigWidth - pictureSize - rightPadding, centerY - pictureSize / 2, paint);

        // Prepare info for drawing text
        float textSize = context.getResources().getDimensionPixelSize(R.dimen.notification_big_text_size);
        float topPadding = context.getResources().getDimensionPixelSize(R.dimen.notification_big_text_top_padding);
        float leftPadding = context.getResources().getDimensionPixelSize(R.dimen.notification_big_text_horizontal_padding);
        float textStrokeSize = context.getResources().getDimensionPixelSize(R.dimen.notification_big_text_stroke_width);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(App.typefaces.getVerbsTypeface());

        // Draw text stroke
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(context.getResources().getColor(R.color.notification_bg));
        textPaint.setStrokeWidth(textStrokeSize);
        // Baselines sit textSize + topPadding apart around centerY: with bigHeight 200, textSize
        // 40 and topPadding 10 the three forms land on y = 50, 100 and 150.
        canvas.drawText(verb.getForm1().toUpperCase(), leftPadding, centerY - textSize - topPadding, textPaint);
        canvas.drawText(verb.getForm2().toUpperCase(), leftPadding, centerY, textPaint);
        canvas.drawText(verb.getForm3().toUpperCase(), leftPadding, centerY + textSize + topPadding, textPaint);

        // Draw text
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.BLACK);
        canvas.drawText(verb.getForm1().toUpperCase(), leftPadding, centerY - textSize - topPadding, textPaint);
        canvas.drawText(verb.getForm2().toUpperCase(), leftPadding, centerY, textPaint);
        canvas.drawText(verb.getForm3().toUpperCase(), leftPadding, centerY + textSize + topPadding, textPaint);

        return bigPicture;
    }

    /**
     * Load scaled picture from assets
     *
     * @param context context used to open the assets
     * @param picture the first form of verb
     * @param size    picture size
     * @param filter  whether to filter the picture when scaling
     * @return loaded picture, or null if it could not be loaded
     */
    private static Bitmap loadScaledPicture(Context context, String picture, int size, boolean filter) {
        InputStream inputStream = null;
        Bitmap pictureBitmap = null;
        try {
            inputStream = context.getApplicationContext().getAssets().open("pictures/" + picture + ".jpg");
            pictureBitmap = BitmapFactory.decodeStream(inputStream);
            if (pictureBitmap != null) {
                pictureBitmap = Bitmap.createScaledBitmap(pictureBitmap, size, size, filter);
            }
        } catch (IOException e) {
            // Among the calls in this block only open declares IOException, so pictureBitmap is
            // still null here; the finally block closes nothing unless the stream opened.
            return pictureBitmap;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {

                }
            }
        }
        return pictureBitmap;
    }
}
