/*
 * Turns the final score into a verdict line chosen from a localized string array and offers three
 * actions: back to the main menu, the app's store page, and sharing a store link. The score comes
 * from the arguments written by newInstance, the saved language picks the array and button labels,
 * and onClick dispatches on the tapped view's id.
 */
package ru.syrevel.vulgarity.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ru.syrevel.vulgarity.R;
import ru.syrevel.vulgarity.activities.IMainActivity;
import ru.syrevel.vulgarity.utils.Constants;
import ru.syrevel.vulgarity.utils.PreferencesHelper;

public class ResultFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "ResultFragment";
    private IMainActivity iMainActivity;
    private int points;

    TextView title;
    TextView result;
    TextView mainMenu;
    TextView rate;
    TextView share;


    public static ResultFragment newInstance(int points) {
        Bundle args = new Bundle();
        args.putInt("points", points);
        ResultFragment fragment = new ResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        try {
            // Fails fast if the host does not implement IMainActivity, which the main menu button
            // relies on.
            iMainActivity = (IMainActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implements " + IMainActivity.class.getSimpleName());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_result, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The score is compared against the bands below as it is, with no scaling.
        points = getArguments().getInt("points");

        title = view.findViewById(R.id.title);
        result = view.findViewById(R.id.result);
        mainMenu = view.findViewById(R.id.mainMenu);
        rate = view.findViewById(R.id.rate);
        share = view.findViewById(R.id.share);

        // Both arrays are indexed up to 8, so each must hold at least nine verdicts in band order.
        String[] levels;
        if(PreferencesHelper.getInstance(getContext()).loadInt("language") == Constants.LANGUAGE_RUSSIAN) {
            levels = getContext().getResources().getStringArray(R.array.levels);
            title.setText("Ваш результат:");
            mainMenu.setText("На главную");
            rate.setText(" Оценить игру");
            share.setText(" Поделиться");
        } else {
            levels = getContext().getResources().getStringArray(R.array.levels_en);
            title.setText("Your result:");
            mainMenu.setText("To main");
            rate.setText(" Rate app");
            share.setText(" Share");
        }

        // 10% - 19% - 39% - 49% - 59% - 69% - 79% - 89% - 100%

        if(points <= 10){
            // Bands are closed at the top: 10 falls in the first, 11 to 19 in the second, and 45
            // passes every test up to the band above 39 and at most 49, giving levels[3]. Values
            // at or below 10, including negatives, get levels[0]; a value above 100 matches no
            // branch and the result text stays as inflated.
            result.setText(levels[0]);
        } else if(points > 10 && points <= 19){
            result.setText(levels[1]);
        } else if(points > 19 && points <= 39){
            result.setText(levels[2]);
        } else if(points > 39 && points <= 49){
            result.setText(levels[3]);
        } else if(points > 49 && points <= 59){
            result.setText(levels[4]);
        } else if(points > 59 && points <= 69){
            result.setText(levels[5]);
        } else if(points > 69 && points <= 79){
            result.setText(levels[6]);
        } else if(points > 79 && points <= 89){
            result.setText(levels[7]);
        } else if(points > 89 && points <= 100){
            result.setText(levels[8]);
        }

        // All three buttons share onClick, which tells them apart by view id.
        mainMenu.setOnClickListener(this);
        rate.setOnClickListener(this);
        share.setOnClickListener(this);

        // The saved sound flag switches click sounds for the main menu and rate buttons.
        if(PreferencesHelper.getInstance(getContext()).loadBoolean("sound")){
            mainMenu.setSoundEffectsEnabled(true);
            rate.setSoundEffectsEnabled(true);

        } else {
            mainMenu.setSoundEffectsEnabled(false);
            rate.setSoundEffectsEnabled(false);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mainMenu:
                // The null check guards the host reference that is only set in onAttach.
                if(iMainActivity != null){
                    iMainActivity.showMainMenu();
                }
                break;
            case R.id.rate:
                openAppPage();
                break;
            case R.id.share:
                ShareApp();
                break;

        }
    }

    /**
     * Tries the store app's market link first; if no app can handle it, the
     * ActivityNotFoundException branch opens the same listing in a browser.
     */
    private void openAppPage() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ru.syrevel.vulgarity")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=ru.syrevel.vulgarity")));
        }
    }

    /**
     * Builds a plain-text send intent with a subject and the store link as its body, and wraps it
     * in a chooser so the user picks the target app each time.
     */
    private void ShareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Test for vulgarity");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=ru.syrevel.vulgarity");
        startActivity(Intent.createChooser(sendIntent, "Share"));
    }
}
