/*
 * Plays one bundled MP3 from the sounds asset folder and briefly shows its file name in a toast.
 * The player given to the constructor is stopped and released on the first playSound. Each call
 * replaces the held player with a fresh one, so only one sound plays at a time.
 */
package com.solderex.irregularverbs.common;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.widget.Toast;

public class MediaHelper {

    private Context mContext;
    private MediaPlayer mMediaPlayer;

    public MediaHelper(Context context, MediaPlayer mediaPlayer) {
        mContext = context;
        mMediaPlayer = mediaPlayer;
    }

    /**
     * For fileName "read" the suffix depends on soundId: 1 gives read_.mp3, 2 gives read__.mp3,
     * any other id gives read.mp3. Every other name ignores soundId.
     */
    public void playSound(int soundId, String fileName) {
        // Any failure, such as a missing asset or a player error, is swallowed; if it happens
        // before the toast, neither sound nor toast appears.
        try {
            // Stopping and releasing first ends any sound still playing from the previous call.
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = new MediaPlayer();

            AssetFileDescriptor afd;

            if (fileName.equals("read")) {
                String sound = "";
                switch (soundId) {
                    case 1:
                        sound = "_";
                        break;
                    case 2:
                        sound = "__";
                        break;
                    default:
                        break;
                }
                afd = mContext.getAssets().openFd(Const.PATH_SOUNDS + fileName + sound + ".mp3");
            } else {
                afd = mContext.getAssets().openFd(Const.PATH_SOUNDS + fileName + ".mp3");
            }

            // The descriptor is closed right after setDataSource whether or not it succeeds;
            // MediaPlayer permits closing it once that call returns.
            try {
                mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                afd.close();
            }
            // prepare is synchronous, so this call waits until the file is ready to play.
            mMediaPlayer.prepare();
            mMediaPlayer.setVolume(1f, 1f);
            mMediaPlayer.setLooping(false);
            mMediaPlayer.start();

            final Toast toast = Toast.makeText(mContext, fileName, Toast.LENGTH_SHORT);
            toast.show();

            // A background thread cancels the toast after one second, shorter than the usual short
            // toast duration.
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException ignored) {
                            }
                            toast.cancel();
                        }
                    }
            ).start();

        } catch (Exception ignored) {
        }
    }
}
