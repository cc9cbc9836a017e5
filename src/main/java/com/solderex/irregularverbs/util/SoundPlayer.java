/*
 * Plays the bundled recording of one verb form and shows that form in a toast for one second. Each
 * playForm call stops and releases the current MediaPlayer and replaces it with a fresh one, so
 * the instance always owns only the latest player.
 */
package com.solderex.irregularverbs.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import com.solderex.irregularverbs.model.Verb;

import java.io.IOException;

public class SoundPlayer {
    private Context context;
    private MediaPlayer mediaPlayer;

    public SoundPlayer(Context context, MediaPlayer mediaPlayer) {
        this.context = context;
        this.mediaPlayer = mediaPlayer;
    }

    public void playForm(int columnIndex, Verb verb) {
        try {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            // If the asset cannot be opened, afd is null and the resulting exception is caught and
            // logged below, so nothing plays and no toast appears.
            AssetFileDescriptor afd = openSoundAsset(context, columnIndex, verb);
            try {
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                afd.close();
            }
            mediaPlayer.prepare();
            mediaPlayer.setVolume(1f, 1f);
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
            ToastHelper.showToast(context, verb.getFormByIndex(columnIndex), 1000);
        } catch (Exception ex) {
            Log.e(SoundPlayer.class.getSimpleName(), ex.getMessage(), ex);
        }
    }

    public static AssetFileDescriptor openSoundAsset(Context context, int columnIndex, Verb verb) {
        AssetFileDescriptor afd = null;
        String verbForm = verb.getFormByIndex(columnIndex);
        try {
            // The form "read" is spelled the same across its forms, so index 1 maps to
            // sounds/read_.mp3, index 2 to sounds/read__.mp3 and any other index to
            // sounds/read.mp3; every other form uses sounds/<form>.mp3.
            if (verbForm != null && verbForm.equals("read")) {
                String ext = "";
                switch (columnIndex) {
                    case 1:
                        ext = "_";
                        break;
                    case 2:
                        ext = "__";
                        break;
                }
                afd = context.getAssets().openFd("sounds/" + verbForm + ext + ".mp3");
            } else {
                afd = context.getAssets().openFd("sounds/" + verbForm + ".mp3");
            }
        } catch (IOException ex) {
            Log.e(SoundPlayer.class.getSimpleName(), ex.getMessage(), ex);
        }

        // Null when the file is missing or cannot be opened.
        return afd;
    }
}
