/*
 * Robolectric tests of the quiz screen. They open it from the menu, wait out the timed appearance
 * of the question rows, and tap answers through AppTest.answer. They then check the counter, the
 * row layouts, the final percentage and the ad log lines. The question and its three answers join
 * the list one at a time, so each test advances the main looper clock before it taps. Ad
 * impressions are read back from Log output under the tag ContentValues, which the activity's
 * onShown writes.
 */
package ru.syrevel.vulgarity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import com.cleversolutions.ads.AdStatusHandler;
import com.cleversolutions.ads.AdType;
import com.cleversolutions.ads.android.CASBannerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import ru.syrevel.vulgarity.activities.MainActivity;
import ru.syrevel.vulgarity.fragments.MainMenuFragment;
import ru.syrevel.vulgarity.fragments.QuestionFragment;
import ru.syrevel.vulgarity.model.ListItem;
import ru.syrevel.vulgarity.utils.QuestionsManager;

public class QuizTest extends AppTest {

    @Test
    public void questionRowsAppearOneByOneAndAnswersMoveOn() {
        start();
        click(R.id.imagePlay);
        assertEquals("1/20", text(R.id.counter));
        assertTrue(activity.findViewById(R.id.bannerView) instanceof CASBannerView);
        ListView list = activity.findViewById(R.id.list);
        // Each 150 ms step of the looper clock adds one row: first the question, then the three
        // answers.
        for (int rows = 1; rows <= 4; rows++) {
            idleFor(150);
            assertEquals(rows, list.getAdapter().getCount());
        }
        assertEquals("How do you feel about spicy jokes?", ((ListItem) list.getAdapter().getItem(0)).question);

        // The question row scores nothing and stays on the question.
        answer(0);
        assertEquals("1/20", text(R.id.counter));
        // Tapping an answer row moves the counter on, from 1/20 to 2/20.
        answer(1);
        assertEquals("2/20", text(R.id.counter));
    }

    @Test
    @Config(qualifiers = "h300dp")
    public void scrolledRowsKeepTheirOwnLayouts() {
        // On a 300dp-high screen the four rows don't all fit, so scrolling recycles row views; any
        // recycled view that kept the other row type's layout fails the check below.
        start();
        click(R.id.imagePlay);
        // Waits for the four rows; a tap on the question row scores nothing.
        answer(0);
        ListView list = activity.findViewById(R.id.list);
        // Scrolling 1000 px down and back takes the rows off screen and returns them in reused
        // views.
        list.scrollListBy(1000);
        idle();
        list.scrollListBy(-1000);
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            ListItem item = (ListItem) list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            // Answers are drawn as buttons, the question as plain text.
            assertEquals(item.question.isEmpty(), list.getChildAt(i).getBackground() != null);
        }
    }

    @Test
    public void recreatedQuizGoesOnFromTheSameQuestion() {
        start();
        click(R.id.imagePlay);
        answer(1);
        answer(1);
        // recreate destroys and rebuilds the activity, which leaves the old reference stale, so
        // the activity is fetched again.
        controller.recreate();
        activity = controller.get();
        idle();
        // Two answers were given before the rebuild, so the rebuilt quiz shows question 3 instead
        // of starting over.
        assertEquals("3/20", text(R.id.counter));
        for (int i = 2; i < 20; i++)
            answer(1);
        // Tapping row 1 on all 20 questions, before and after the rebuild, must add up to
        // FIRST_ANSWERS_TOTAL; this shows the score was kept across recreation.
        assertEquals(FIRST_ANSWERS_TOTAL + "%", text(R.id.result));
    }

    @Test
    public void everyFifthQuestionShowsInterstitialFirst() {
        start();
        click(R.id.imagePlay);
        // After three answers the counter stands at 4/20, and no interstitial has been shown yet.
        for (int i = 0; i < 3; i++)
            answer(1);
        assertTrue(ShadowLog.getLogsForTag("ContentValues").isEmpty());

        // The fourth answer leads to question 5. The interstitial is shown first, and onShown logs
        // it with undisclosed price accuracy.
        answer(1);
        assertEquals("5/20", text(R.id.counter));
        assertEquals("Begin impression Interstitial ads with undisclosed cost from stand-in",
                ShadowLog.getLogsForTag("ContentValues").get(0).msg);
        // Showing uses up the ready interstitial, so finding it ready again means the activity
        // requested another load, which finished while the looper idled.
        assertTrue("the next interstitial is requested", MainActivity.manager.isAdReady(AdType.Interstitial));
        answer(1);
        assertEquals("6/20", text(R.id.counter));
    }

    @Test
    public void leavingQuizAsksFirstAndRestartsScore() {
        start();
        click(R.id.imagePlay);
        answer(3);
        click(R.id.imageMenu);
        Dialog panel = dialog();
        // The panel's yes button is labelled No, so tapping yes keeps the quiz and the no button
        // leaves it.
        assertEquals("You really do\nyou want to leave?", text(panel, R.id.age_title));
        assertEquals("No", text(panel, R.id.yes_button_text));
        click(panel, R.id.yes_button);
        assertFalse(panel.isShowing());
        assertTrue(screen() instanceof QuestionFragment);

        click(R.id.imageMenu);
        click(dialog(), R.id.no_button);
        assertTrue(screen() instanceof MainMenuFragment);
        // A new quiz after leaving ends at the same total as a fresh one, so the points from the
        // first answer were dropped.
        playQuiz(1);
        assertEquals(FIRST_ANSWERS_TOTAL + "%", text(R.id.result));
    }

    @Test
    public void shownAdIsLoggedWithItsPrice() {
        start();
        // Price accuracy 0 is logged as a floor cost and 1 as an average cost, with the CPM
        // printed to four decimals (1.5 becomes 1.5000).
        activity.onShown(new AdStatusHandler(AdType.Rewarded, 0, 1.5, "net"));
        activity.onShown(new AdStatusHandler(AdType.Banner, 1, 0.25, "other"));
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ContentValues"))
            logs.add(item.msg);
        assertEquals(Arrays.asList(
                "Begin impression Rewarded ads with a floor cost of 1.5000 CPM from net.",
                "Begin impression Banner ads with an average cost of 0.2500 CPM from other."), logs);
    }

    @Test
    public void questionsAssetHoldsTwentyQuestionsInEachLanguage() {
        start();
        QuestionsManager questions = QuestionsManager.getInstance(activity);
        for (int language = 0; language < 2; language++) {
            // setLanguage switches the questions the singleton serves; 0 is Russian and 1 is
            // English.
            questions.setLanguage(language);
            assertEquals(20, questions.getCount());
            for (int i = 0; i < 20; i++) {
                List<ListItem> items = questions.getQuestion(i);
                assertEquals(4, items.size());
                assertFalse(items.get(0).question.isEmpty());
                int[] points = new int[3];
                for (int answer = 1; answer <= 3; answer++) {
                    assertFalse(items.get(answer).answer.isEmpty());
                    points[answer - 1] = items.get(answer).points;
                }
                // Sorting makes the check ignore answer order. Each question gives 0, 2 and 5, so
                // 20 questions score from 0 to 100 points, which is exactly the percentage the
                // result shows.
                Arrays.sort(points);
                assertEquals("[0, 2, 5]", Arrays.toString(points));
            }
        }
    }
}
