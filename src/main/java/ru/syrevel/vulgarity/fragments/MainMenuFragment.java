/*
 * Shows the main menu in the stored language and sends the four image buttons to the host
 * activity, the store page or a settings dialog. On first run, which it detects when the
 * preference "first" is 0, it saves a language chosen from the device locale and opens the age
 * panel. That panel can lead on to the personalized-ads panel. The preference "first" serves as
 * the first-run flag, holds the ads consent toggled in the settings panel, and is written back by
 * onPause from the field first. The host activity must implement IMainActivity, which onAttach
 * checks.
 */
package ru.syrevel.vulgarity.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cleversolutions.ads.android.CAS;

import java.util.Locale;

import ru.syrevel.vulgarity.R;
import ru.syrevel.vulgarity.activities.IMainActivity;
import ru.syrevel.vulgarity.utils.Constants;
import ru.syrevel.vulgarity.utils.PreferencesHelper;
import ru.syrevel.vulgarity.utils.QuestionsManager;

public class MainMenuFragment extends Fragment implements View.OnClickListener {

    @SuppressWarnings("unused")
    private static final String TAG = MainMenuFragment.class.getSimpleName();
    /**
     * Set in onAttach; the click handler uses it to ask the host to switch screens.
     */
    private IMainActivity iMainActivity;
    private SharedPreferences preferences;
    /**
     * Copy of the "first" preference read in onViewCreated. Both age-panel buttons set it to 1,
     * and onPause writes it to the default preferences. The settings and personalized-ads panels
     * save through PreferencesHelper and leave this field unchanged.
     */
    private int first;
    /**
     * Mirrors the tick in the settings panel while it is open: 1 shows the tick, any other value
     * hides it. The check listener flips it on each tap.
     */
    private int check_bool;
    ImageView imagePlay, imageRate, imageSetting, imageLanguage;
    TextView titleTop, titleBottom;
    /**
     * Each dialog field is replaced by a new Dialog every time its panel opens. The field is kept
     * so onDestroyView can dismiss whichever panel is still showing.
     */
    private Dialog panelsetting;
    private TextView close_button_text, setting_title, setting_text, age_title, age_title_main, yes_button_text,
            no_person_button_text, yes_person_button_text, person_title_main, age_setting;
    private RelativeLayout close_button, no_person_button, yes_button, yes_person_button;
    private ImageView check, check_yes;
    private Dialog panelage;
    private Dialog panelperson;

    /**
     * The bundle is empty, and this class reads no arguments from it.
     */
    public static MainMenuFragment newInstance() {
        Bundle args = new Bundle();
        MainMenuFragment fragment = new MainMenuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement IMainActivity fails here, at attach time, with a message
        // naming the activity, rather than later on a click.
        try {
            iMainActivity = (IMainActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implements " + IMainActivity.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_menu_1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTop = view.findViewById(R.id.titleTop);
        titleBottom = view.findViewById(R.id.titleBottom);
        imagePlay = view.findViewById(R.id.imagePlay);
        imageRate = view.findViewById(R.id.imageRate);
        imageSetting = view.findViewById(R.id.imageSetting);
        imageLanguage = view.findViewById(R.id.imageLanguage);

        imagePlay.setOnClickListener(this);
        imageRate.setOnClickListener(this);
        imageSetting.setOnClickListener(this);
        imageLanguage.setOnClickListener(this);

        // Kept in a field because onPause writes to it.
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        first = preferences.getInt("first", 0);
        // The key is absent on a fresh install, so getInt returns the default 0. For example, on a
        // device with language "ru", Russian is saved, "first" becomes 1 and the age panel opens.
        if (first == 0) {
            if ("ru".equals(Locale.getDefault().getLanguage())) {
                PreferencesHelper.getInstance(getContext()).saveInt("language", Constants.LANGUAGE_RUSSIAN);
            } else {
                PreferencesHelper.getInstance(getContext()).saveInt("language", Constants.LANGUAGE_ENGLISH);
            }
            // Saved before the panel appears, so the first-run branch runs only once even if the
            // panel is never answered.
            PreferencesHelper.getInstance(getContext()).saveInt("first", 1);
            showpanelage();
        }

        // Runs on every view creation and after the first-run branch, so it sees a language saved
        // just above. Only Russian gets the Russian texts; any other value falls through to
        // English. The language is also passed to QuestionsManager.
        if (PreferencesHelper.getInstance(getContext()).loadInt("language") == Constants.LANGUAGE_RUSSIAN) {
            titleTop.setText("Тест на");
            titleBottom.setText("пошлость");
            imageLanguage.setImageDrawable(getResources().getDrawable(R.drawable.flagrumini));
            QuestionsManager.getInstance(getContext()).setLanguage(Constants.LANGUAGE_RUSSIAN);
        } else {
            titleTop.setText("Test for");
            titleBottom.setText("vulgarity");
            imageLanguage.setImageDrawable(getResources().getDrawable(R.drawable.flagengmini));
            QuestionsManager.getInstance(getContext()).setLanguage(Constants.LANGUAGE_ENGLISH);
        }
    }

    @Override
    public void onClick(final View v) {
        // An id not listed here is ignored.
        switch (v.getId()) {
            case R.id.imagePlay:
                if (iMainActivity != null) {
                    iMainActivity.showQuestions();
                }
                break;

            case R.id.imageRate:
                openAppPage();
                break;

            case R.id.imageSetting:
                openSettingPanel();
                break;

            case R.id.imageLanguage:
                if (iMainActivity != null) {
                    iMainActivity.showLanguageChoice();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Tries the market scheme first. If no installed app handles it, ActivityNotFoundException
     * leads to the web page instead. An exception from that second start is not caught.
     */
    private void openAppPage() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ru.syrevel.vulgarity")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=ru.syrevel.vulgarity")));
        }
    }

    /**
     * Built anew on each tap. Because it is not cancelable, only the Close button dismisses it.
     */
    private void openSettingPanel() {
        panelsetting = new Dialog(getContext());
        panelsetting.requestWindowFeature(Window.FEATURE_NO_TITLE);
        panelsetting.setContentView(R.layout.settingpanel);
        // The transparent window background leaves only the layout's own drawing visible.
        panelsetting.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        panelsetting.setCancelable(false);
        close_button = panelsetting.findViewById(R.id.close_button);
        setting_title = panelsetting.findViewById(R.id.setting_title);
        setting_text = panelsetting.findViewById(R.id.setting_text);
        close_button_text = panelsetting.findViewById(R.id.close_button_text);
        check = panelsetting.findViewById(R.id.check);
        check_yes = panelsetting.findViewById(R.id.check_yes);
        if (PreferencesHelper.getInstance(getContext()).loadInt("language") == Constants.LANGUAGE_RUSSIAN) {
            setting_title.setText("Настройки");
            setting_text.setText("Персонализированная реклама");
            close_button_text.setText("Закрыть");
        } else {
            setting_title.setText("Settings");
            setting_text.setText("Personalized advertising");
            close_button_text.setText("Close");
        }
        // "first" also holds the personalized ads consent (1 = given)
        check_bool = PreferencesHelper.getInstance(getContext()).loadInt("first");
        // Only the exact value 1 shows the tick. Zero or any other stored value shows the box
        // unchecked.
        if (check_bool == 1) {
            check_yes.setVisibility(View.VISIBLE);
        }else{
            check_yes.setVisibility(View.INVISIBLE);
        }
        panelsetting.show();
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the state and saves it at once. With the tick shown, the tap
                // sends consent 2, hides the tick and saves 0. Otherwise it sends consent 1, shows
                // the tick and saves 1.
                if (check_bool == 1) {
                    CAS.getSettings().setUserConsent(2);
                    check_yes.setVisibility(View.INVISIBLE);
                    check_bool = 0;
                    PreferencesHelper.getInstance(getContext()).saveInt("first", check_bool);
                } else {
                    CAS.getSettings().setUserConsent(1);
                    check_yes.setVisibility(View.VISIBLE);
                    check_bool = 1;
                    PreferencesHelper.getInstance(getContext()).saveInt("first", check_bool);
                }
            }
        });
        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing does not clear panelsetting. onDestroyView dismisses it again, which
                // the field still allows.
                panelsetting.dismiss();
            }
        });
    }

    /**
     * The first-run consent dialog is not cancelable. It closes only through Accept or the
     * settings link, and the link leads on to the personalized-ads panel.
     */
    private void showpanelage() {
        panelage = new Dialog(getContext());
        panelage.requestWindowFeature(Window.FEATURE_NO_TITLE);
        panelage.setContentView(R.layout.agepanel);
        panelage.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        panelage.setCancelable(false);
        age_title_main = panelage.findViewById(R.id.age_title_main);
        age_title = panelage.findViewById(R.id.age_title);
        yes_button = panelage.findViewById(R.id.yes_button);
        yes_button_text = panelage.findViewById(R.id.yes_button_text);
        age_setting = panelage.findViewById(R.id.age_setting);
        panelage.show();
        // The texts are set just after show() on the same thread, so they are in place before the
        // dialog is drawn.
        if (PreferencesHelper.getInstance(getContext()).loadInt("language") == Constants.LANGUAGE_RUSSIAN) {
            age_title.setText("Благодаря показу персонифициро-\nванной рекламы, данное приложе-\nние остается бесплатным. Приложе-\nние собирает и обрабатывает вашу\nперсональную информацию также\nдля улучшения качества своей рабо-\nты. Нажимая на кнопку ПРИНИМАЮ,\nвы соглашаетесь на эти условия, а\nтакже с Политикой Конфиденциальности.");
            yes_button_text.setText("Принимаю");
            age_title_main.setText("Продолжим?");
            age_setting.setText("Настройки");
            age_setting.setPaintFlags(age_setting.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            age_title.setText("When you allow this app to show\npersonalized ads, it helps to keep the\napp free-to-play. The application also\ncollects and processes your personal\ninformation to improve its quality. By\nclicking ACCEPT button, you agree to\nthese conditions, as well as to the\nPrivacy Policy.");
            yes_button_text.setText("Accept");
            age_title_main.setText("Continue?");
            age_setting.setText("More options");
            age_setting.setPaintFlags(age_setting.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        // Accept sends consent 1 and sets both the field and the preference "first" to 1. The next
        // onPause therefore writes the same value.
        yes_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                first = 1;
                CAS.getSettings().setUserConsent(1);
                PreferencesHelper.getInstance(getContext()).saveInt("first", 1);
                panelage.dismiss();
            }
        });
        // The field is set to 1 here, but the preference is left to the choice made in the
        // personalized-ads panel.
        age_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                first = 1;
                // The next panel is created and shown before this one is dismissed.
                showpanelpolitic();
                panelage.dismiss();
            }
        });
    }

    /**
     * Asks for ads consent directly. Yes sends consent 1 and saves 1; No sends consent 2 and saves
     * 0. The settings panel later reads that saved value as its tick state.
     */
    private void showpanelpolitic() {
        panelperson = new Dialog(getContext());
        panelperson.requestWindowFeature(Window.FEATURE_NO_TITLE);
        panelperson.setContentView(R.layout.personpanel);
        panelperson.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        panelperson.setCancelable(false);
        person_title_main = panelperson.findViewById(R.id.person_title_main);
        yes_person_button = panelperson.findViewById(R.id.yes_person_button);
        yes_person_button_text = panelperson.findViewById(R.id.yes_person_button_text);
        no_person_button = panelperson.findViewById(R.id.no_person_button);
        no_person_button_text = panelperson.findViewById(R.id.no_person_button_text);
        panelperson.show();
        if (PreferencesHelper.getInstance(getContext()).loadInt("language") == Constants.LANGUAGE_RUSSIAN) {
            person_title_main.setText("Показывать персонализированную рекламу?");
            yes_person_button_text.setText("Показывать");
            no_person_button_text.setText("Не показывать");
        } else {
            person_title_main.setText("Show\npersonalized\nads?");
            yes_person_button_text.setText("Show");
            no_person_button_text.setText("Do not show");
        }
        yes_person_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CAS.getSettings().setUserConsent(1);
                PreferencesHelper.getInstance(getContext()).saveInt("first", 1);
                // The dismissed panel stays referenced in panelperson until the view is destroyed.
                panelperson.dismiss();
            }
        });
        no_person_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CAS.getSettings().setUserConsent(2);
                PreferencesHelper.getInstance(getContext()).saveInt("first", 0);
                panelperson.dismiss();
            }
        });
    }

    /**
     * A panel still open belongs to the activity's window, so it is closed with the view.
     */
    @Override
    public void onDestroyView() {
        // Each field is null until its panel has been opened once, so each one is checked.
        if (panelage != null) panelage.dismiss();
        if (panelperson != null) panelperson.dismiss();
        if (panelsetting != null) panelsetting.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // commit writes synchronously before the pause continues. The value written is the field
        // first: the value read at view creation, or 1 if an age-panel button was tapped.
        preferences.edit().putInt("first", first).commit();
        super.onPause();
    }
}
