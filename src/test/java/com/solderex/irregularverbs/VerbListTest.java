/*
 * Tests the main screen's verb lists by hosting VerbsFragment in a plain FragmentActivity. It
 * covers the pager's three tabs, each sort order, the favourites and regular-verb filters, the
 * translation language, search, the hidden second column and the drawer entries. Several tests
 * change static state on MainActivity, namely the sort mode and the form visibility flags, which
 * VerbsFragment.getSortOrder and VerbsAdapter read. tearDown therefore restores the sort mode and
 * the second-column flag after each test.
 */
package com.solderex.irregularverbs;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solderex.irregularverbs.activity.MainActivity;
import com.solderex.irregularverbs.adapter.DrawerAdapter;
import com.solderex.irregularverbs.adapter.VerbsAdapter;
import com.solderex.irregularverbs.adapter.VerbsPagerAdapter;
import com.solderex.irregularverbs.fragment.VerbsFragment;
import com.solderex.irregularverbs.model.DrawerItem;
import com.solderex.irregularverbs.model.Verb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main screen's verb lists, hosted in a plain FragmentActivity since the screen refuses to start. */
@RunWith(RobolectricTestRunner.class)
public class VerbListTest {

    private FragmentActivity host;

    @Before
    public void setUp() {
        // Creating and starting the host is enough to commit fragments into android.R.id.content.
        host = Robolectric.buildActivity(FragmentActivity.class).create().start().get();
    }

    @After
    public void tearDown() {
        // Static values outlive a single test, so the sort mode and the second-column flag are put
        // back here.
        MainActivity.setSortMode(0);
        MainActivity.showForm2 = true;
    }

    private VerbsFragment addTab(int groupId) {
        VerbsFragment fragment = VerbsFragment.newInstance(groupId);
        // commitNow attaches the fragment at once, and loadVerbs is then called directly so the
        // adapter holds the verbs before the test reads them.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.loadVerbs();
        return fragment;
    }

    private static List<Verb> all(String where, String order) {
        // Reads the verbs matching where, in the given order, through the app's verb query and
        // without the adapter.
        return Verb.fromCursor(App.dbHelper.queryVerbs(App.database, where, order, 0, true));
    }

    @Test
    public void pagerHasThreeTitledTabs() {
        VerbsPagerAdapter pager = new VerbsPagerAdapter(host, host.getSupportFragmentManager());
        assertEquals(3, pager.getCount());
        assertEquals("ALL VERBS", pager.getPageTitle(0));
        assertEquals("FAVOURITES", pager.getPageTitle(1));
        assertEquals("PROGRESS", pager.getPageTitle(2));
        // Each tab's fragment carries its index as key_group_id: 0 for all verbs, 1 for favourites
        // and 2 for progress.
        assertEquals(2, ((VerbsFragment) pager.getItem(2)).getArguments().getInt("key_group_id"));
    }

    @Test
    public void eachSortModeOrdersByItsColumn() {
        // Modulo of the id spreads values with many ties across every sort column. For example,
        // verb 9 gets colour 4, progress 1, 2 correct answers and 3 incorrect ones.
        App.database.execSQL("UPDATE properties SET color = verb_id % 5, progress = verb_id % 4, "
                + "correct_answer_count = verb_id % 7, incorrect_answer_count = verb_id % 6");
        // The array index is the sort mode. Mode 0 sorts by first form ascending, and every other
        // mode, ed_end included, sorts by its column descending.
        String[] columns = {"form_1", "color", "progress", "ed_end", "correct_answer_count", "incorrect_answer_count"};
        for (int mode = 0; mode < columns.length; mode++) {
            MainActivity.setSortMode(mode);
            List<Verb> verbs = all(null, VerbsFragment.getSortOrder());
            for (int i = 1; i < verbs.size(); i++) {
                Verb a = verbs.get(i - 1);
                Verb b = verbs.get(i);
                String column = columns[mode];
                if (mode == 0) {
                    assertTrue(a.getForm1().compareTo(b.getForm1()) <= 0);
                } else {
                    // Only neighbouring verbs are compared, and equal values are allowed.
                    assertTrue(column, value(a, column) >= value(b, column));
                }
            }
        }
    }

    private static int value(Verb verb, String column) {
        switch (column) {
            case "color": return verb.getColor();
            case "progress": return verb.getProgress();
            case "ed_end": return verb.getEdEnd();
            case "correct_answer_count": return verb.getCorrectAnswerCount();
            default: return verb.getIncorrectAnswerCount();
        }
    }

    @Test
    public void favouritesTabHoldsOnlyColouredVerbs() {
        // Verbs 3 and 9 get colour 2; the favourites tab then holds just these two verbs, each
        // with that colour.
        App.database.execSQL("UPDATE properties SET color = ? WHERE verb_id IN (?, ?)", new Object[]{2, 3, 9});
        List<Verb> favourites = addTab(1).getAdapter().getVerbs();
        assertEquals(2, favourites.size());
        for (Verb verb : favourites) {
            assertEquals(2, verb.getColor());
        }
    }

    @Test
    public void regularVerbsSettingOffLeavesOutEdEndVerbs() {
        // The count is taken before the setting changes. A second tab is then added, so its list
        // is built with the setting off.
        int withRegular = addTab(0).getAdapter().getItemCount();
        App.preferences.edit().putBoolean("show_regular_verbs", false).commit();
        List<Verb> verbs = addTab(0).getAdapter().getVerbs();
        // Exactly the verbs with ed_end = 1 must drop out, and every verb left has ed_end 0.
        assertEquals(withRegular - Fixtures.count("verbs", "ed_end = ?", 1), verbs.size());
        for (Verb verb : verbs) {
            assertEquals(0, verb.getEdEnd());
        }
    }

    @Test
    public void otherLanguageGivesItsTranslation() {
        // The language is app-wide state. Both the translation and the end of toString must equal
        // the german column read straight from the table.
        App.setLanguage("german");
        Verb go = Fixtures.verb("go");
        String german = android.database.DatabaseUtils.stringForQuery(App.database,
                "SELECT german FROM verbs WHERE _id = ?", new String[]{String.valueOf(go.getId())});
        assertEquals(german, go.getTranslation());
        assertTrue(go.toString().endsWith(german));
    }

    @Test
    public void searchKeepsMatchingVerbsAndResetBringsAllBack() {
        VerbsAdapter adapter = addTab(0).getAdapter();
        int all = adapter.getItemCount();
        // The query is upper case, padded with spaces and matches the second form, and it still
        // leaves only go.
        adapter.filter(" WENT ");
        assertEquals(1, adapter.getItemCount());
        assertEquals("go", adapter.getVerb(0).getForm1());
        // resetFilter brings back the full count taken before the search.
        adapter.resetFilter();
        assertEquals(all, adapter.getItemCount());
    }

    @Test
    public void hiddenSecondColumnHidesOnlyForm2() {
        VerbsAdapter adapter = new VerbsAdapter(host, java.util.Collections.singletonList(Fixtures.verb("go")), false, 0);
        // As the main screen's onCreate leaves them, then the second column switched off.
        MainActivity.showForm1 = true;
        MainActivity.showForm3 = true;
        // Only form 2 is switched off, so only the simple past view is INVISIBLE, which keeps its
        // space in the row. Its text is still bound to went.
        MainActivity.showForm2 = false;
        VerbsAdapter.VerbViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(holder, 0);
        View row = holder.itemView;
        assertEquals(View.INVISIBLE, row.findViewById(R.id.simple_past_value_textView).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.infinitive_value_textView).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.past_participle_value_textView).getVisibility());
        assertEquals("went", ((TextView) row.findViewById(R.id.simple_past_value_textView)).getText().toString());
    }

    @Test
    public void drawerHasTheFreeEditionsSixEntriesTaggedWithTheirPositions() {
        // The drawer lists six entries, and settings is at index 4.
        ArrayList<DrawerItem> items = DrawerItem.createItems(host);
        assertEquals(6, items.size());
        DrawerAdapter adapter = new DrawerAdapter(host, items);
        for (int i = 0; i < items.size(); i++) {
            DrawerAdapter.DrawerViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(host), 0);
            adapter.onBindViewHolder(holder, i);
            // Binding tags each row's entry layout with its position as an Integer and sets the
            // entry's title.
            assertEquals(i, holder.itemView.findViewById(R.id.drawerEntryLinearLayout).getTag());
            assertEquals(items.get(i).getTitle(), ((TextView) holder.itemView.findViewById(R.id.drawerEntryTextView)).getText());
        }
        assertEquals(host.getString(R.string.settings), items.get(4).getTitle());
    }
}
