package com.solderex.irregularverbs.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.solderex.irregularverbs.adapter.CardPagerAdapter;
import com.solderex.irregularverbs.util.SoundPlayer;
import com.solderex.irregularverbs.model.Verb;

import java.util.ArrayList;

/**
 * Plays the verbs shown in the pager: three clips per verb, then turns to the next page and
 * continues until stop(). After the last page it wraps to the first.
 */
public class VerbAudioPlayer {

    // List
    private CardPagerAdapter cardsAdapter;
    private ArrayList<PlaybackListener> listeners;

    // App
    private Context context;
    private Verb currentVerb;

    // Media
    private MediaPlayer mediaPlayer;
    private ViewPager viewPager;

    // Playback variables
    private int playCount;
    private boolean playing;

    public interface PlaybackListener {
        /***
         * Called when playback was started.
         */
        void onPlaybackStarted();

        /***
         * Called when a verb form starts playing.
         * @param formIndex index of the currently played form
         * @param currentVerb current playing verb
         */
        void onVerbChanged(int formIndex, Verb currentVerb);

        /***
         * Called when playback was stopped.
         */
        void onPlaybackStopped();
    }

    public VerbAudioPlayer(Context context, ViewPager viewPager, CardPagerAdapter cardsAdapter) {
        this.context = context;
        this.viewPager = viewPager;
        this.cardsAdapter = cardsAdapter;
        this.mediaPlayer = new MediaPlayer();
        this.listeners = new ArrayList<>();
    }

    /**
     * Chains playback. Each finished player is released here, and playCurrentVerb creates a new
     * one for the next clip.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.release();
            playCount++;

            // playCount runs 0, 1, 2 for one verb and is also the clip index passed to
            // openSoundAsset.
            if (playCount > 2) { // Move to the next verb after three plays
                int currentPosition = viewPager.getCurrentItem() + 1;

                // Wraps around: with 10 verbs, position 9 advances to 0.
                if (currentPosition > (cardsAdapter.getCount() - 1)) {
                    currentPosition = 0;
                }

                viewPager.setCurrentItem(currentPosition);
                // The verb is read from the adapter at the pager's new index, so both must keep
                // the same order.
                currentVerb = cardsAdapter.getVerbs().get(currentPosition);
                playCount = 0;
                playCurrentVerb();
            } else {
                playCurrentVerb();
            }
        }
    };

    private void playCurrentVerb() {
        try {
            // A new player is needed for each clip because the previous one was released on
            // completion.
            mediaPlayer = new MediaPlayer();
            AssetFileDescriptor afd = SoundPlayer.openSoundAsset(context, playCount, currentVerb);
            try {
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                // MediaPlayer allows the descriptor to be closed as soon as setDataSource returns.
                afd.close();
            }
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setVolume(1.0F, 1.0F);
            mediaPlayer.setLooping(false);
            mediaPlayer.start();

            notifyVerbChanged(playCount, currentVerb);
        } catch (Exception e) {
            // A clip that is missing or cannot be played ends the playback: its player is
            // released and the listeners are told playback stopped.
            Log.e(VerbAudioPlayer.class.getSimpleName(), e.getMessage(), e);
            stop();
        }
    }

    public void start() {
        // Ignored while already playing or when the list is empty. Playback starts at the pager's
        // current page with clip 0.
        if (!playing && !cardsAdapter.getVerbs().isEmpty()) {
            currentVerb = cardsAdapter.getVerbs().get(viewPager.getCurrentItem());
            playCount = 0;
            // Lets go of the constructor's player; one that stop() released already stays as it is.
            mediaPlayer.release();
            playing = true;

            notifyPlaybackStarted();
            playCurrentVerb();
        }
    }

    public void stop() {
        if (playing) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();

                notifyPlaybackStopped();
            } catch (IllegalStateException ignored) {
            }
            playing = false;
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setCardsAdapter(CardPagerAdapter cardsAdapter) {
        this.cardsAdapter = cardsAdapter;
    }

    /***
     * Adds listener to listen for the playback events.
     *
     * @param listener {@link VerbAudioPlayer.PlaybackListener}
     * @return {@code true} when listener was successfully added,
     * {@code false} when listener was already added
     */
    public boolean addListener(PlaybackListener listener) {
        // A listener already in the list, judged by equals, is not added again, and the call
        // returns false.
        return !listeners.contains(listener) && listeners.add(listener);
    }

    private void notifyPlaybackStarted() {
        for (PlaybackListener listener : listeners) {
            listener.onPlaybackStarted();
        }
    }

    private void notifyPlaybackStopped() {
        for (PlaybackListener listener : listeners) {
            listener.onPlaybackStopped();
        }
    }

    private void notifyVerbChanged(int playCount, Verb verb) {
        for (PlaybackListener listener : listeners) {
            listener.onVerbChanged(playCount, verb);
        }
    }
}
