/*
 * Lists the verbs of one group in a RecyclerView. onCreateView reads the group id from the
 * arguments and builds an adapter over an empty list. Each onResume reloads the verbs from the
 * database with the current sort mode and re-applies MainActivity's search query. Tapping a row
 * records a view and opens the verb's info dialog, while tapping its rating icon opens a progress
 * menu that saves the choice and reports it to MainActivity. The host must be a MainActivity.
 */
package com.solderex.irregularverbs.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solderex.irregularverbs.App;
import com.solderex.irregularverbs.R;
import com.solderex.irregularverbs.adapter.OnItemClickListener;
import com.solderex.irregularverbs.adapter.VerbsAdapter;
import com.solderex.irregularverbs.activity.MainActivity;
import com.solderex.irregularverbs.common.Const;
import com.solderex.irregularverbs.dialog.VerbInfoDialog;
import com.solderex.irregularverbs.model.Verb;
import com.solderex.irregularverbs.util.AnalyticsTracker;

import java.util.ArrayList;

public class VerbsFragment extends Fragment {

    /**
     * Decides the database filter in loadVerbs and whether the adapter runs in practice mode.
     */
    private int groupId;

    private RecyclerView recyclerView;
    private VerbsAdapter adapter;

    public static VerbsFragment newInstance(int groupId) {

        VerbsFragment fragment = new VerbsFragment();
        Bundle b = new Bundle();
        b.putInt("key_group_id", groupId);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        groupId = getArguments().getInt("key_group_id");

        View view = inflater.inflate(R.layout.fragment_verbs, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        setupRecyclerView();
        setupTitles(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up changes made on other screens, such as color or
        // progress set on a card.
        loadVerbs();
        adapter.notifyDataSetChanged();
        // Applied after the reload, because loadVerbs replaced the adapter's list with an
        // unfiltered one.
        applySearchQuery();
    }

    private void setupRecyclerView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        ArrayList<Verb> verbs = new ArrayList<>();
        // Starts empty, since onResume fills it; the third argument is true only for the practice
        // group.
        adapter = new VerbsAdapter(getContext(), verbs, groupId == Const.GROUP_ID_PRACTICE, groupId);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public boolean onItemClick(View v, int position) {

                // One listener serves both the rating icon and the row, told apart by the clicked
                // view's id.
                switch (v.getId()) {
                    case R.id.progress_bar_imageView: {showProgressMenu(v, position); break;}
                    case R.id.relativeLayout: {openVerbInfo(position); break;}
                }

                return true;
            }
        });
    }

    private void openVerbInfo(int position) {

        Verb verb = adapter.getVerb(position);
        // The view count and time are updated and saved before the dialog opens.
        verb.setViewCount(verb.getViewCount() + 1);
        verb.setLastViewTimeInMillis(System.currentTimeMillis());
        verb.updateProperty(App.database);

        final VerbInfoDialog dialog = new VerbInfoDialog(getActivity(), groupId, verb);

        // When an ad is shown, the dialog opens after a short delay
        if(App.adManager.showInterstitial()) {
            (new Handler()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Runs one second after the interstitial call returned true, so the dialog and
                    // its tracking follow the ad.
                    dialog.show();
                    AnalyticsTracker.trackVerbInfoShown();
                    AnalyticsTracker.trackShow("Interstitial Ad: MainActivity-MainActivity" + "(" + "VerbInfoDialog" + ")");
                }
            }, 1000);
        }
        else {
            // With no ad shown, the dialog opens at once and only the dialog is tracked.
            dialog.show();
            AnalyticsTracker.trackVerbInfoShown();
        }
    }

    public void setupTitles(View view) {

        TextView infinitiveTitleTextView = (TextView) view.findViewById(R.id.infinitive_title_textView);
        TextView simplePastTitleTextView = (TextView) view.findViewById(R.id.simple_past_title_textView);
        TextView pastParticipleTitleTextView = (TextView) view.findViewById(R.id.past_participle_title_textView);

        infinitiveTitleTextView.setTypeface(App.typefaces.getHeaderTypeface());
        simplePastTitleTextView.setTypeface(App.typefaces.getHeaderTypeface());
        pastParticipleTitleTextView.setTypeface(App.typefaces.getHeaderTypeface());

        float scale = getActivity().getResources().getDisplayMetrics().scaledDensity;
        int dimension = getActivity().getResources().getDimensionPixelSize(R.dimen.verbs_text_size);
        // Converts the dimension back from pixels to sp and adds the user's font offset, e.g. 32
        // px at scale 2.0 with offset 2 gives 16 + 2 = 18 sp; the cast drops any fraction.
        int fontSize = (int) (dimension / scale + App.getFontSize());

        infinitiveTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        simplePastTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        pastParticipleTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
    }

    public void loadVerbs() {

        String selection = null;

        // Only the favourites group filters, keeping verbs with a nonzero color; every other group
        // passes a null selection.
        switch (this.groupId) {
            case Const.GROUP_ID_FAVOURITES: selection = "color > 0"; break;
        }

        String sortOrder = getSortOrder();

        ArrayList<Verb> verbs = Verb.fromCursor(
                App.dbHelper.queryVerbs(App.database,
                    selection, sortOrder, 0, App.showRegularVerbs()));
        adapter.setVerbs(verbs);
    }

    /**
     * Static, and turns MainActivity's sort mode into an ORDER BY clause; any mode not listed
     * falls back to alphabetical by first form.
     */
    public static String getSortOrder() {

        String sortOrder;

        switch (MainActivity.getSortMode()) {

            case Const.SORT_BY_COLOR: {
                sortOrder = "color DESC";
                break;
            }
            case Const.SORT_BY_PROGRESS: {
                sortOrder = "progress DESC";
                break;
            }
            case Const.SORT_BY_REGULAR_VERBS: {
                sortOrder = "ed_end DESC";
                break;
            }

            case Const.SORT_BY_CORRECT_ANSWERS: {
                sortOrder = "correct_answer_count DESC";
                break;
            }

            case Const.SORT_BY_INCORRECT_ANSWERS: {
                sortOrder = "incorrect_answer_count DESC";
                break;
            }

            default: {sortOrder = "form_1 ASC";}
        }

        return sortOrder;
    }

    public void applySearchQuery() {
        String query = ((MainActivity) getActivity()).getQuery();

        // A null or empty query leaves the full list in place.
        if (query != null && query.length() > 0) {
            adapter.filter(query);
        }
    }

    public RecyclerView getRecyclerView() {return this.recyclerView;}

    public VerbsAdapter getAdapter() {return this.adapter;}

    public int getGroupId() {return this.groupId;}

    /**
     * The position is captured when the menu opens and the verb is looked up when an item is
     * picked; item ids 0 to 3 are stored as the progress.
     */
    private void showProgressMenu(final View view, final int position) {

        PopupMenu popupMenu = new PopupMenu(getContext(),view);
        popupMenu.getMenu().add(0, 0, 0,
                getString(R.string.progress_0_stars));
        popupMenu.getMenu().add(0, 1, 1,
                getString(R.string.progress_1_star));
        popupMenu.getMenu().add(0, 2, 2,
                getString(R.string.progress_2_stars));
        popupMenu.getMenu().add(0, 3, 3,
                getString(R.string.progress_3_stars));

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                Verb verb = adapter.getVerb(position);
                verb.setProgress(menuItem.getItemId());
                verb.updateProperty(App.database);
                ((MainActivity) getActivity()).setVerbProgress(verb.getId(), menuItem.getItemId());
                return true;
            }
        });

        popupMenu.show();
    }
}
