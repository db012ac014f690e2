/*
 * Lets the user pick Russian or English for the quiz. A tap saves the choice under "language" in
 * preferences, switches QuestionsManager to that language, and then asks the host activity to show
 * the main menu. The host must implement IMainActivity, which is checked when the fragment
 * attaches. Click sounds follow the "sound" preference, which is read once when the view is
 * created.
 */
package ru.syrevel.vulgarity.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import ru.syrevel.vulgarity.R;
import ru.syrevel.vulgarity.activities.IMainActivity;
import ru.syrevel.vulgarity.utils.Constants;
import ru.syrevel.vulgarity.utils.PreferencesHelper;
import ru.syrevel.vulgarity.utils.QuestionsManager;

public class LanguageFragment extends Fragment implements View.OnClickListener {

    private final static String TAG = "LanguageFragment";

    LinearLayout layoutRussian;
    LinearLayout layoutEnglish;

    private IMainActivity iMainActivity;

    public LanguageFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments bundle is empty, since this screen takes no parameters.
     */
    public static LanguageFragment newInstance() {
        Bundle args = new Bundle();

        LanguageFragment fragment = new LanguageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A failed cast is rethrown with a message naming the required interface, so a wrong host
        // fails at attach time rather than on the first tap.
        try {
            iMainActivity = (IMainActivity) activity;
        } catch (ClassCastException ex) {
            throw new ClassCastException(activity.toString() + " must implements " + IMainActivity.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_language, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        layoutRussian = view.findViewById(R.id.layoutRussian);
        layoutEnglish = view.findViewById(R.id.layoutEnglish);

        layoutRussian.setOnClickListener(this);
        layoutEnglish.setOnClickListener(this);

        // The preference is read only here, so a sound change made while this screen is shown
        // takes effect only after the view is created again.
        if (PreferencesHelper.getInstance(getContext()).loadBoolean("sound")) {
            layoutRussian.setSoundEffectsEnabled(true);
            layoutEnglish.setSoundEffectsEnabled(true);
        } else {
            layoutRussian.setSoundEffectsEnabled(false);
            layoutEnglish.setSoundEffectsEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the two language rows are handled; a click from any other view does nothing.
        switch (view.getId()) {
            case R.id.layoutRussian: {
                // iMainActivity is set only in onAttach; while it is null, a tap saves nothing and
                // does not navigate.
                if (iMainActivity != null) {
                    // The language is saved and applied before showMainMenu, so it is already in
                    // place when the menu replaces this fragment.
                    PreferencesHelper.getInstance(getContext()).saveInt("language", Constants.LANGUAGE_RUSSIAN);
                    QuestionsManager.getInstance(getContext()).setLanguage(Constants.LANGUAGE_RUSSIAN);
                    iMainActivity.showMainMenu();
                }
                break;
            }
            case R.id.layoutEnglish: {
                if (iMainActivity != null) {
                    PreferencesHelper.getInstance(getContext()).saveInt("language", Constants.LANGUAGE_ENGLISH);
                    QuestionsManager.getInstance(getContext()).setLanguage(Constants.LANGUAGE_ENGLISH);
                    iMainActivity.showMainMenu();
                }
                break;
            }
        }
    }
}
