/*
 * Robolectric tests of the main menu and its panels. Each test starts MainActivity through
 * AppTest.start, after resetApp has cleared the singletons and stored a returning user. The tests
 * seed or clear the two preference stores, tap views by id, and then check several results: the
 * stored language and "first" values, the consent held in CAS settings, which fragment sits in the
 * container, and the intents the activity starts. Clearing the default preferences before start
 * brings up the first-launch panel that two of the tests walk through.
 */
package ru.syrevel.vulgarity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.cleversolutions.ads.android.CAS;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.syrevel.vulgarity.fragments.LanguageFragment;
import ru.syrevel.vulgarity.fragments.MainMenuFragment;
import ru.syrevel.vulgarity.fragments.QuestionFragment;
import ru.syrevel.vulgarity.utils.QuestionsManager;

public class MenuTest extends AppTest {

    @Test
    public void firstLaunchAcceptGivesConsent() {
        // Clearing drops the "first" flag that resetApp stored, so the app treats this start as a
        // first launch and shows the consent panel.
        defaultPrefs().edit().clear().commit();
        start();
        // With no saved language and the default English locale, the app stores 1, the same value
        // that menuShowsSavedLanguage pairs with the English titles.
        assertEquals(1, prefs().getInt("language", -1));
        assertEquals(1, prefs().getInt("first", -1));
        Dialog panel = dialog();
        assertEquals("Continue?", text(panel, R.id.age_title_main));

        click(panel, R.id.yes_button);
        assertFalse(panel.isShowing());
        // By the meaning of CAS settings (0 undefined, 1 accepted, 2 denied), 1 here means the yes
        // button accepted personalized ads.
        assertEquals(1, CAS.getSettings().getUserConsent());
        // The prefs value stays 1 after accepting, while the default-preferences flag is only
        // written once the menu is left, below.
        assertEquals(1, prefs().getInt("first", -1));
        // Leaving the menu stores that the first launch is done.
        click(R.id.imagePlay);
        assertEquals(1, defaultPrefs().getInt("first", 0));
    }

    @Test
    @Config(qualifiers = "ru")
    public void firstLaunchMoreOptionsAsksForConsentInDeviceLanguage() {
        // Each row holds the button to tap, the consent it should set (1 accepted, 2 denied) and
        // the "first" value it should leave in prefs.
        int[][] choices = {{R.id.yes_person_button, 1, 1}, {R.id.no_person_button, 2, 0}};
        for (int[] choice : choices) {
            // The default preferences are cleared on every pass so each start is a first launch
            // again; the ru qualifier makes the device language Russian, which the app stores as
            // language 0.
            defaultPrefs().edit().clear().commit();
            start();
            assertEquals(0, prefs().getInt("language", -1));
            assertEquals("Настройки", text(dialog(), R.id.age_setting));

            // The settings button of the first panel opens a second panel, so dialog() is read
            // again to get the newest one.
            click(dialog(), R.id.age_setting);
            Dialog panel = dialog();
            assertEquals("Показывать персонализированную рекламу?", text(panel, R.id.person_title_main));
            click(panel, choice[0]);
            assertFalse(panel.isShowing());
            assertEquals(choice[1], CAS.getSettings().getUserConsent());
            assertEquals(choice[2], prefs().getInt("first", -1));
        }
    }

    @Test
    public void menuShowsSavedLanguage() {
        // The row and flag index match the stored language: 0 is Russian, 1 is English.
        String[][] titles = {{"Тест на", "пошлость"}, {"Test for", "vulgarity"}};
        int[] flags = {R.drawable.flagrumini, R.drawable.flagengmini};
        for (int language = 0; language < 2; language++) {
            prefs().edit().putInt("language", language).commit();
            start();
            assertEquals(titles[language][0], text(R.id.titleTop));
            assertEquals(titles[language][1], text(R.id.titleBottom));
            ImageView flag = activity.findViewById(R.id.imageLanguage);
            // The shadow records which drawable resource the flag image was built from, so the
            // check doesn't depend on comparing bitmaps.
            assertEquals(flags[language], shadowOf(flag.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void languageChoiceStoresLanguageAndReturnsToMenu() {
        start();
        click(R.id.imageLanguage);
        assertTrue(screen() instanceof LanguageFragment);
        click(R.id.layoutRussian);
        assertEquals(0, prefs().getInt("language", -1));
        // Choosing Russian reloads the questions held by the QuestionsManager singleton, so row 0
        // of question 0 now comes out in Russian.
        assertEquals("Как вы относитесь к анекдотам «с перчинкой»?",
                QuestionsManager.getInstance(activity).getQuestion(0).get(0).question);
        assertTrue(screen() instanceof MainMenuFragment);
        assertEquals("Тест на", text(R.id.titleTop));

        click(R.id.imageLanguage);
        click(R.id.layoutEnglish);
        assertEquals(1, prefs().getInt("language", -1));
        assertEquals("Test for", text(R.id.titleTop));
    }

    @Test
    public void settingsToggleConsent() {
        start();
        click(R.id.imageSetting);
        Dialog panel = dialog();
        assertEquals("Settings", text(panel, R.id.setting_title));
        View mark = panel.findViewById(R.id.check_yes);
        // resetApp set consent to 0 (undefined), so the check mark starts hidden.
        assertEquals(View.INVISIBLE, mark.getVisibility());

        // Each tap flips consent between accepted (1) and denied (2), writes 1 or 0 to "first" in
        // prefs to match, and shows or hides the mark.
        click(panel, R.id.check);
        assertEquals(1, CAS.getSettings().getUserConsent());
        assertEquals(1, prefs().getInt("first", -1));
        assertEquals(View.VISIBLE, mark.getVisibility());
        click(panel, R.id.check);
        assertEquals(2, CAS.getSettings().getUserConsent());
        assertEquals(0, prefs().getInt("first", -1));
        assertEquals(View.INVISIBLE, mark.getVisibility());

        click(panel, R.id.close_button);
        assertFalse(panel.isShowing());
    }

    @Test
    public void rateOpensMarketOrElseWebPage() {
        start();
        // By default Robolectric records started activities without checking that any app can take
        // them, so this first tap counts as opening the market link.
        click(R.id.imageRate);
        assertEquals("market://details?id=ru.syrevel.vulgarity",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Only a browser: the market: link has no app.
        String web = "https://play.google.com/store/apps/details?id=ru.syrevel.vulgarity";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // From here on, starting an intent that nothing resolves throws. The market link therefore
        // fails, and the app falls back to the web page, the only intent registered above.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(R.id.imageRate);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void switchSoundChangesApplicationTheme() {
        start();
        TypedValue sound = new TypedValue();
        // switchSound changes the theme of the application context, so the attribute is resolved
        // there; a data value of 0 means false.
        activity.switchSound(false);
        activity.getApplicationContext().getTheme().resolveAttribute(android.R.attr.soundEffectsEnabled, sound, true);
        assertEquals(0, sound.data);
        activity.switchSound(true);
        activity.getApplicationContext().getTheme().resolveAttribute(android.R.attr.soundEffectsEnabled, sound, true);
        assertTrue(sound.data != 0);
    }

    @Test
    public void backDoesNothing() {
        start();
        click(R.id.imagePlay);
        // On the question screen, back neither replaces the fragment nor finishes the activity.
        activity.onBackPressed();
        idle();
        assertTrue(screen() instanceof QuestionFragment);
        assertFalse(activity.isFinishing());
    }
}
