/*
 * Offers two learning modes, practice and exam, as tappable layouts. A tap starts the matching
 * activity with a forward screen animation, asks the ad manager to show an interstitial, and logs
 * an analytics event only if one was shown. The dialog is then dismissed.
 */
package com.solderex.irregularverbs.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.solderex.irregularverbs.App;
import com.solderex.irregularverbs.R;
import com.solderex.irregularverbs.activity.StartExamActivity;
import com.solderex.irregularverbs.activity.StartPracticeActivity;
import com.solderex.irregularverbs.util.AnalyticsTracker;
import com.solderex.irregularverbs.util.AppUtils;

public class LearnModeDialogFragment extends DialogFragment implements View.OnClickListener{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent view; the dialog window supplies the container.
        View view = inflater.inflate(R.layout.dialog_learn_mode, null);

        // The title feature has to be removed before the dialog's content is installed, which is
        // why it is requested here in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves the layout's own drawing as the only visible
        // frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Проинициализируем заголовки
        TextView practiceTextView = (TextView) view.findViewById(R.id.practiceTextView);
        TextView examTextView = (TextView) view.findViewById(R.id.examTextView);

        // Проинициализируем шрифты
        practiceTextView.setTypeface(App.typefaces.getMainTypeface());
        examTextView.setTypeface(App.typefaces.getMainTypeface());

        // The listeners go on the two layouts rather than on their title text views; onClick tells
        // the layouts apart by view id.
        view.findViewById(R.id.practiceLinearLayout).setOnClickListener(this);
        view.findViewById(R.id.examLinearLayout).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Any other view id skips both branches, but the dialog is still dismissed below.
        if (v.getId() == R.id.practiceLinearLayout) {
            // переход на активити тренировки
            Intent intent = new Intent(getActivity(), StartPracticeActivity.class);
            startActivity(intent);
            // анимация перехода вперед
            AppUtils.animateScreenForward(getActivity());

            // Проверим готовность interstitial ad
            if (App.adManager.showInterstitial()) {
                // Tracked only when showInterstitial returns true. The label names the screen
                // transition so the two paths can be told apart.
                AnalyticsTracker.trackShow("Interstitial Ad: MainActivity-StartPracticeActivity");
            }
        } else if (v.getId() == R.id.examLinearLayout) {
            // переход на активити экзамена
            Intent intent = new Intent(getActivity(), StartExamActivity.class);
            startActivity(intent);
            // анимация перехода вперед
            AppUtils.animateScreenForward(getActivity());

            // Проверим готовность interstitial ad
            if (App.adManager.showInterstitial()) {
                // Same pattern as the practice path; only the label differs, naming the exam
                // screen.
                AnalyticsTracker.trackShow("Interstitial Ad: MainActivity-StartExamActivity");
            }
        }

        // Закрываем диалог
        dismiss();
    }
}
