package ru.syrevel.vulgarity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cleversolutions.ads.android.CAS;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import ru.syrevel.vulgarity.activities.MainActivity;
import ru.syrevel.vulgarity.utils.PreferencesHelper;
import ru.syrevel.vulgarity.utils.QuestionsManager;

/**
 * Starts the app as its launcher does and taps through it as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** What tapping the first or the second answer of every question adds up to, from assets/questions.txt. */
    protected static final int FIRST_ANSWERS_TOTAL = 44;
    protected static final int SECOND_ANSWERS_TOTAL = 51;

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected int played;

    @Before
    public void resetApp() throws Exception {
        // The app's singletons outlive a test; Robolectric makes a new application for each.
        for (Class<?> type : new Class<?>[] {PreferencesHelper.class, QuestionsManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        CAS.getSettings().setUserConsent(0);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played++;
            return new ShadowMediaPlayer.MediaInfo(500, 0);
        });
        // A returning user unless a test clears it: the first-launch panel has its own tests.
        defaultPrefs().edit().putInt("first", 1).commit();
    }

    protected MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected static SharedPreferences defaultPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    protected static Dialog click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
        return dialog;
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Waits until the question and its three answers are shown, then taps the row. */
    protected void answer(int row) {
        for (int shown = 0; shown < 4; shown++)
            idleFor(150);
        ListView list = activity.findViewById(R.id.list);
        list.performItemClick(null, row, row);
        idle();
    }

    /** Plays the whole quiz from the main menu, tapping the same answer row each time. */
    protected void playQuiz(int row) {
        click(R.id.imagePlay);
        for (int i = 0; i < 20; i++)
            answer(row);
    }
}
