/*
 * Robolectric tests of the flash card screen. Started on verb 0 with a group id, the screen pages
 * through verbs, switches groups through a popup on the title, hides and shows the answers, jumps
 * to a search suggestion, and plays each verb's forms in turn. Helpers start the activity and look
 * views up in the pager's first child. The shadow media player and the recorded toasts let the
 * player tests observe playback.
 */
package com.solderex.irregularverbs;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solderex.irregularverbs.activity.CardsActivity;
import com.solderex.irregularverbs.model.Verb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class CardsActivityTest {

    /**
     * setup runs the activity through create, start and resume. Idling the main looper then runs
     * any work posted during those steps, so the views exist before the assertions run.
     */
    private static CardsActivity start(int groupId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardsActivity.class)
                .putExtra("verb_id", 0).putExtra("group_id", groupId);
        CardsActivity activity = Robolectric.buildActivity(CardsActivity.class, intent).setup().get();
        idleMainLooper();
        return activity;
    }

    /**
     * Looks views up in the pager's first child, which these tests take as the page showing when
     * the screen opens.
     */
    private static View page(CardsActivity activity, int id) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        return pager.getChildAt(0).findViewById(id);
    }

    @Test
    public void pagesAllVerbsThenOnlyColouredOnesAfterTheGroupSwitch() {
        // Colour 4 on verbs 10 and 20 makes them the only two cards expected after switching to
        // the group at position 1 of the popup.
        App.database.execSQL("UPDATE properties SET color = ? WHERE verb_id IN (?, ?)", new Object[]{4, 10, 20});
        CardsActivity activity = start(0);
        assertEquals(Fixtures.count("verbs", null), activity.getCardsAdapter().getCount());
        Verb first = activity.getCardsAdapter().getVerbs().get(0);
        assertEquals(first.getForm3(), ((TextView) page(activity, R.id.form_3_textView)).getText().toString());
        assertTrue(((TextView) page(activity, R.id.example_3_textView)).getText().length() > 0);
        assertNotNull(((ImageView) page(activity, R.id.verb_picture_imageView)).getDrawable());

        // Tapping the title opens a popup whose content view is the group list. Clicking item 1 of
        // that list selects the group.
        activity.findViewById(R.id.titleLinearLayout).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView groups = (ListView) popup;
        groups.performItemClick(null, 1, 1);
        idleMainLooper();

        List<Verb> cards = activity.getCardsAdapter().getVerbs();
        assertEquals(2, cards.size());
        assertEquals(activity.getString(R.string.favourites),
                ((TextView) activity.findViewById(R.id.groupTitleTextView)).getText().toString());
    }

    @Test
    public void cardsOpenWithTheAnswersHiddenAndTheHideActionShowsThem() {
        CardsActivity activity = start(0);
        // A fresh card hides the form table and shows its cover. action_hide swaps them, and the
        // cover becomes GONE.
        assertEquals(View.INVISIBLE, page(activity, R.id.formsTableLayout).getVisibility());
        assertEquals(View.VISIBLE, page(activity, R.id.hideFormsTableLayout).getVisibility());
        shadowOf(activity).clickMenuItem(R.id.action_hide);
        assertEquals(View.VISIBLE, page(activity, R.id.formsTableLayout).getVisibility());
        assertEquals(View.GONE, page(activity, R.id.hideFormsTableLayout).getVisibility());
    }

    @Test
    public void searchSuggestionMovesThePager() {
        CardsActivity activity = start(0);
        // Typing the past form "went" is expected to put a suggestion at index 0 that moves the
        // pager to the card whose first form is "go".
        activity.onQueryTextChange("went");
        activity.onSuggestionClick(0);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        assertEquals("go", activity.getCardsAdapter().getVerbs().get(pager.getCurrentItem()).getForm1());
    }

    @Test
    public void playerPlaysTheThreeFormsThenMovesOn() {
        // Each clip reports a length of 300 ms and no preparation delay, so one second of idle
        // time covers the three forms and the move to the next card.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        CardsActivity activity = start(0);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        Verb first = activity.getCardsAdapter().getVerbs().get(0);

        shadowOf(activity).clickMenuItem(R.id.action_card_player);
        // Advances the main looper's clock by one second and runs the playback steps scheduled
        // within that time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        for (int form = 0; form < 3; form++) {
            assertTrue(ShadowToast.showedToast(first.getFormByIndex(form)));
        }
        // After the first verb, the player moves the pager on and shows a toast with the next
        // card's first form.
        assertTrue(pager.getCurrentItem() >= 1);
        assertTrue(ShadowToast.showedToast(activity.getCardsAdapter().getVerbs().get(1).getForm1()));

        // A second click stops the player, so a further second of idle time shows no new toasts.
        shadowOf(activity).clickMenuItem(R.id.action_card_player);
        int shown = ShadowToast.shownToastCount();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void playerStopsWhenAClipCannotBePlayed() {
        // Null media info leaves every clip unplayable, so playback fails at the first form.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        CardsActivity activity = start(0);
        shadowOf(activity).clickMenuItem(R.id.action_card_player);
        MenuItem player = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_card_player);
        // The icon returns to the play outline, which shows that the player reset after the
        // failure.
        assertEquals(R.drawable.ic_play_circle_outline_white_24dp, shadowOf(player.getIcon()).getCreatedFromResId());
    }
}
