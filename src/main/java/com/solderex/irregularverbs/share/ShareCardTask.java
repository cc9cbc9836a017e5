/*
 * Turns a verb card into a PNG and offers it through the system share sheet. onPreExecute runs on
 * the UI thread: it locks rotation, changes the dialog's controls for the capture and shows a
 * progress dialog. doInBackground waits, draws the card layout onto a white bitmap, writes it to
 * cache/images/image.png and returns a FileProvider Uri, or null if anything failed. onPostExecute
 * passes that to finishShare, which closes both dialogs, shares the image or shows an error toast,
 * restores sensor rotation and drops its references.
 */
package com.solderex.irregularverbs.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.solderex.irregularverbs.R;
import com.solderex.irregularverbs.activity.LoadableActivity;
import com.solderex.irregularverbs.dialog.VerbInfoDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Raw AsyncTask: params are ignored, and the result is either a content Uri or null.
 */
public class ShareCardTask extends AsyncTask {

    /**
     * All three fields are cleared in finishShare, so each instance is used for one share only.
     */
    private Activity activity;
    private VerbInfoDialog dialog;
    private ProgressDialog progressDialog;

    @Override
    protected Object doInBackground(Object[] params) {
        return saveCardImage(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        finishShare((Uri) o);
    }

    /**
     * The progress dialog is taken from the activity at construction time and shown in
     * onPreExecute.
     */
    public ShareCardTask(LoadableActivity activity, VerbInfoDialog dialog) {
        this.activity = (Activity) activity;
        this.dialog = dialog;
        this.progressDialog = activity.getProgressDialog();
    }

    @Override
    protected void onPreExecute() {
        // NOSENSOR keeps the screen from rotating while the card is captured; finishShare sets
        // SENSOR afterward.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

        // Buttons are hidden and the logo and caption shown, so the captured image carries
        // branding instead of controls. The sound icons use GONE, which removes their space and
        // reflows the card. Without a dialog the activity's own card is captured as it is.
        if (dialog != null) {
            dialog.findViewById(R.id.cardsImageView).setVisibility(View.INVISIBLE);
            dialog.findViewById(R.id.shareImageView).setVisibility(View.INVISIBLE);
            dialog.findViewById(R.id.close_imageView).setVisibility(View.INVISIBLE);

            dialog.findViewById(R.id.sound_1_imageView).setVisibility(View.GONE);
            dialog.findViewById(R.id.sound_2_imageView).setVisibility(View.GONE);
            dialog.findViewById(R.id.sound_3_imageView).setVisibility(View.GONE);

            dialog.findViewById(R.id.logoImageView).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.getItOnGoogleTextView).setVisibility(View.VISIBLE);
        }

        // Shown after the visibility changes, and dismissed in finishShare.
        progressDialog.show();
    }

    // Create Image of Card view
    protected Uri saveCardImage(Object[] params) {
        Uri imageUri = null;
        FileOutputStream outputStream = null;
        try {
            // The one-second pause runs before the card is drawn, after onPreExecute has changed
            // the visibilities on the UI thread.
            Thread.sleep(1000);
            // Define file
            File path = new File(activity.getCacheDir(), "images");
            if (!path.exists()) {
                path.mkdirs();
            }
            // A single fixed file name, so every share overwrites the previous image.
            outputStream = new FileOutputStream(path + "/image.png");
            // Compress bitmap
            Bitmap bitmap;
            // Captures the dialog's card layout when there is a dialog, otherwise the card layout
            // found in the activity.
            if (dialog != null) {
                bitmap = withWhiteBackground(drawViewToBitmap(dialog.findViewById(R.id.cardRelativeLayout)));
            } else {
                bitmap = withWhiteBackground(drawViewToBitmap(activity.findViewById(R.id.cardRelativeLayout)));
            }
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            // Create uri
            File imagePath = new File(activity.getCacheDir(), "images");
            File newFile = new File(imagePath, "image.png");
            // The Uri points to the same cache/images/image.png written above. Its authority is
            // the package name plus ".fileprovider".
            imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", newFile);

        } catch (FileNotFoundException e) {
            Log.e(ShareCardTask.class.getSimpleName(), e.getMessage(), e);
        } catch (InterruptedException e) {
            Log.e(ShareCardTask.class.getSimpleName(), e.getMessage(), e);
        } finally {
            // The stream is closed in finally, so it is released on both the success path and the
            // failure paths.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Log.e(ShareCardTask.class.getSimpleName(), e.getMessage(), e);
                }
            }
        }

        return imageUri;
    }

    protected void finishShare(Uri uri) {
        // Close dialog
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The verb dialog is closed after the capture, whatever the outcome.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Share image
        if (uri != null) {
            shareImage(uri);
        } else {
            Toast.makeText(activity, activity.getString(R.string.general_error), Toast.LENGTH_SHORT).show();
        }
        // Runs before the fields are cleared, because shareImage and this call both still need
        // activity.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        progressDialog = null;
        dialog = null;
        activity = null;
    }

    // Share card as image
    private void shareImage(Uri uri) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The read grant lets the receiving app open the content Uri.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share_card_title)));
    }

    // Convert view to bitmap
    private Bitmap drawViewToBitmap(View view) {
        // Uses the view's current laid-out size; createBitmap rejects a width or height of zero.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        return returnedBitmap;
    }

    // Add white background to bitmap
    private Bitmap withWhiteBackground(Bitmap bitmap) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(result);
        // White is painted first, and the card is drawn over it, so transparent pixels in the card
        // come out white in the PNG.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return result;
    }
}
