/*
 * Robolectric tests of the screens after the quiz: the score screen with its share button, the
 * rewarded ad that unlocks the detailed result, and the level text chosen from the score. Most
 * tests play all 20 questions through AppTest.playQuiz. They then read the shown texts, the
 * intents the activity starts, and the events of MainActivity.manager, the ad manager shared by
 * the activity. The last test skips play and puts a ResultFragment for a chosen score straight
 * into the container.
 */
package ru.syrevel.vulgarity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cleversolutions.ads.AdLoadCallback;
import com.cleversolutions.ads.AdType;

import java.util.ArrayList;
import java.util.List;

import me.itangqi.waveloadingview.WaveLoadingView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import ru.syrevel.vulgarity.activities.MainActivity;
import ru.syrevel.vulgarity.fragments.MainMenuFragment;
import ru.syrevel.vulgarity.fragments.ResultFragment;
import ru.syrevel.vulgarity.fragments.ShareFragment;

public class ResultTest extends AppTest {

    @Test
    public void lastAnswerShowsScoreInLanguage() {
        prefs().edit().putInt("language", 0).commit();
        start();
        List<AdType> loaded = new ArrayList<>();
        // The listener collects every ad type whose load finishes from here on.
        MainActivity.manager.getOnAdLoadEvent().add(new AdLoadCallback() {
            @Override
            public void onAdLoaded(AdType type) {
                loaded.add(type);
            }

            @Override
            public void onAdFailedToLoad(AdType type, String error) {
            }
        });
        // Idling first lets the loads requested at start finish, and clearing then drops them, so
        // only loads requested during the quiz are checked at the end.
        idle();
        loaded.clear();
        // Tapping row 2 every time totals SECOND_ANSWERS_TOTAL, which the screen shows both as
        // text and as the wave's fill.
        playQuiz(2);

        assertTrue(screen() instanceof ShareFragment);
        assertEquals(SECOND_ANSWERS_TOTAL + "%", text(R.id.result));
        assertEquals(SECOND_ANSWERS_TOTAL, ((WaveLoadingView) activity.findViewById(R.id.wave)).getProgressValue());
        assertEquals("Вы испорчены на:", text(R.id.titleResult));
        assertEquals("Подробный\nрезультат", text(R.id.titleShare));
        // The MediaPlayer shadow counted one media source set up over the whole quiz and score
        // screen.
        assertEquals(1, played);
        // A rewarded ad load is requested on the way to the score screen, so the detailed result
        // can be unlocked.
        assertTrue(loaded.contains(AdType.Rewarded));
    }

    @Test
    public void detailedResultOpensAfterRewardedAd() {
        start();
        playQuiz(1);
        // Another show used the rewarded ad up: the tap only requests one.
        MainActivity.manager.showRewardedAd(activity, activity);
        // Clearing the log drops the impression line of that show, so the checks below see only
        // what the tap does.
        ShadowLog.clear();
        click(R.id.share);
        assertTrue(screen() instanceof ShareFragment);
        assertTrue(ShadowLog.getLogsForTag("ContentValues").isEmpty());
        // The requested ad has loaded by the time the tap's idle returns, so the second tap can
        // show it.
        assertTrue(MainActivity.manager.isAdReady(AdType.Rewarded));

        click(R.id.share);
        assertEquals("Begin impression Rewarded ads with undisclosed cost from stand-in",
                ShadowLog.getLogsForTag("ContentValues").get(0).msg);
        // The ad shows, completes and closes inside the show call, so the detailed result is
        // already in place.
        assertTrue(screen() instanceof ResultFragment);
    }

    @Test
    public void resultScreenShowsLevelAndOffersShareRateAndMenu() {
        start();
        playQuiz(1);
        click(R.id.share);
        String[] levels = activity.getResources().getStringArray(R.array.levels_en);
        // Tapping row 1 every time gives FIRST_ANSWERS_TOTAL, 44, which falls in the 40 to 49 band
        // and so picks levels_en[3].
        assertEquals(levels[3], text(R.id.result));

        // On the result screen the same share id now starts a chooser wrapped around a send intent
        // that carries the store link.
        click(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=ru.syrevel.vulgarity",
                send.getStringExtra(Intent.EXTRA_TEXT));
        click(R.id.rate);
        assertEquals("market://details?id=ru.syrevel.vulgarity",
                shadowOf(activity).getNextStartedActivity().getDataString());
        click(R.id.mainMenu);
        assertTrue(screen() instanceof MainMenuFragment);
    }

    @Test
    public void scoreBandsPickLevels() {
        prefs().edit().putInt("language", 0).commit();
        start();
        String[] levels = activity.getResources().getStringArray(R.array.levels);
        // Each pair is a score and its level index, taken at both edges of a band. 0 to 10 gives
        // level 0, 11 to 19 gives 1, and 20 to 39 gives 2. From 40 on, each ten points is one
        // level up, up to 90 to 100 at level 8.
        int[][] bands = {{0, 0}, {10, 0}, {11, 1}, {19, 1}, {20, 2}, {39, 2}, {40, 3}, {49, 3}, {50, 4},
                {59, 4}, {60, 5}, {69, 5}, {70, 6}, {79, 6}, {80, 7}, {89, 7}, {90, 8}, {100, 8}};
        for (int[] band : bands) {
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, ResultFragment.newInstance(band[0])).commitNow();
            // The score is the assertion message, so a failure shows which band broke.
            assertEquals(band[0] + "%", levels[band[1]], text(R.id.result));
        }
    }
}
