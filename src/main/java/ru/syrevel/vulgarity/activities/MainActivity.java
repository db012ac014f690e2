/*
 * Hosts the quiz by keeping one fragment at a time in the container: language choice, main menu,
 * question screen, share screen or detail results. Fragments call back through IMainActivity to
 * switch screens, and addPoints adds up the score while moving currentQuestion forward. After the
 * last question it opens the share screen; otherwise it hands the new index to the visible
 * question fragment. showMainMenu sets both counters back to zero, and both are kept through
 * activity recreation via the saved state bundle. onCreate also builds an ad mediation manager,
 * and onShown logs the price details of each ad that is shown.
 */
package ru.syrevel.vulgarity.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.cleversolutions.ads.AdCallback;
import com.cleversolutions.ads.AdLoadCallback;
import com.cleversolutions.ads.AdStatusHandler;
import com.cleversolutions.ads.AdType;
import com.cleversolutions.ads.MediationManager;
import com.cleversolutions.ads.OnInitializationListener;
import com.cleversolutions.ads.android.CAS;

import ru.syrevel.vulgarity.R;
import ru.syrevel.vulgarity.fragments.LanguageFragment;
import ru.syrevel.vulgarity.fragments.MainMenuFragment;
import ru.syrevel.vulgarity.fragments.QuestionFragment;
import ru.syrevel.vulgarity.fragments.ResultFragment;
import ru.syrevel.vulgarity.fragments.ShareFragment;
import ru.syrevel.vulgarity.utils.PreferencesHelper;
import ru.syrevel.vulgarity.utils.QuestionsManager;

public class MainActivity extends AppCompatActivity implements IMainActivity,
        OnInitializationListener, AdCallback {

    /**
     * These counters are written to the saved state, so a recreated activity goes on with the quiz.
     */
    private int currentQuestion = 0;
    private int points = 0;
    private String currentFragmentTag;
    
    public static MediationManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView below; together with the
        // fullscreen flag, this hides the title bar and the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // The bundle is null only on a fresh start; on recreation the fragment manager restores
        // the shown fragment itself, so only the counters are read back, and calling showMainMenu
        // here would reset them to zero.
        if (savedInstanceState == null) {

            // Seeds the sound preference to true only when the key is missing, so a stored false
            // survives restarts.
            if(!PreferencesHelper.getInstance(getApplicationContext()).isKeyExist("sound"))
                PreferencesHelper.getInstance(getApplicationContext()).saveBoolean("sound", true);

            showMainMenu();
        } else {
            // These keys must match the ones written in onSaveInstanceState.
            currentQuestion = savedInstanceState.getInt("index");
            points = savedInstanceState.getInt("points");
        }
        
        // The field is static, so other classes can reach the manager without this activity, and
        // every onCreate, recreation included, builds a new one and overwrites it.
        manager = CAS.buildManager()
                .withManagerId("ru.syrevel.vulgarity")
                .withInitListener(this)
                .withAdTypes(AdType.Banner, AdType.Interstitial, AdType.Rewarded)
                .withTestAdMode(false)
                .initialize(this);

        manager.getOnAdLoadEvent().add(new AdLoadCallback() {
            @Override
            public void onAdLoaded(AdType type) {
            }

            @Override
            public void onAdFailedToLoad(AdType type, String message) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // A result reaches a fragment only if one is registered under this exact tag; none of the
        // tags passed to replaceFragment in this class match it.
        Fragment fragment = fragmentManager.findFragmentByTag("SocialIntegrationMain.SOCIAL_NETWORK_TAG");
        if (fragment != null)
            fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", currentQuestion);
        outState.putInt("points", points);
    }

    /**
     * replace drops whatever fragment is in the container, and the tag is what addPoints later
     * uses to find the question screen; nothing is added to the back stack.
     */
    private void replaceFragment(Fragment fragment, String fragmentName) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, fragment, fragmentName);
        transaction.commit();
    }

    // Back navigation is disabled
    @Override
    public void onBackPressed() {
    }

    @Override
    public void switchSound(boolean soundEnable) {
        // Sound is switched by setting the application context theme: false selects
        // AppThemeNoSound, true selects AppTheme, and nothing is written to preferences here.
        if (!soundEnable)
            getApplicationContext().setTheme(R.style.AppThemeNoSound);
        else
            getApplicationContext().setTheme(R.style.AppTheme);
    }

    @Override
    public void showLanguageChoice() {
        replaceFragment(LanguageFragment.newInstance(), "LanguageFragment");
        currentFragmentTag = "LanguageFragment";
    }

    @Override
    public void showMainMenu() {
        // Zeroing here means every visit to the menu starts a new quiz at question 0 with 0
        // points.
        currentQuestion = 0;
        points = 0;

        replaceFragment(MainMenuFragment.newInstance(), "MainMenuFragment");
        currentFragmentTag = "MainMenuFragment";
    }

    @Override
    public void showQuestions() {

        replaceFragment(QuestionFragment.newInstance(currentQuestion), "QuestionsFragment");
        currentFragmentTag = "QuestionsFragment";
    }

    @Override
    public void showShareResults() {
        // The score is passed once as an argument, so the share screen works from the total at
        // this moment.
        replaceFragment(ShareFragment.newInstance(points), "ShareResultsFragment");
        currentFragmentTag = "ShareResultsFragment";
    }

    @Override
    public void showDetailResults() {
        replaceFragment(ResultFragment.newInstance(points), "DetailResultsFragment");
        currentFragmentTag = "DetailResultsFragment";
    }

    @Override
    public void addPoints(int answerIndex) {
        // For example, a total of 5 plus an answer worth 2 gives 7.
        points += QuestionsManager.getInstance(getApplicationContext()).getQuestion(currentQuestion).get(answerIndex).points;
        // The index is moved only after scoring, because the answer must be read from the question
        // just answered; with a count of 10, answering question 9 makes the index 10, which fails
        // the check below and opens the share screen.
        currentQuestion++;

        if (currentQuestion < QuestionsManager.getInstance(getApplicationContext()).getCount()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // The fragment is found by the tag that showQuestions gave it; if none is found,
            // points and index still advance but the screen is not updated.
            Fragment fragment = fragmentManager.findFragmentByTag("QuestionsFragment");
            if (fragment != null) {
                if (fragment instanceof QuestionFragment) {
                    ((QuestionFragment) fragment).nextQuestion(currentQuestion);
                }
            }
        } else {
            showShareResults();
        }
    }

    @Override
    public void onInitialization(boolean success, String error) {
    }
    
    @Override
    public void onClicked() { }

    @Override
    public void onShown(AdStatusHandler ad) {
        // Price accuracy 2 is logged as an undisclosed cost with no CPM; 0 is logged as a floor
        // and any other value as an average, each with the CPM to four decimal places.
        if (ad.getPriceAccuracy() == 2) {
            Log.d("ContentValues", "Begin impression " + ad.getAdType().name()
                    + " ads with undisclosed cost from " + ad.getNetwork());
        } else {
            String accuracy = ad.getPriceAccuracy() == 0 ? "a floor" : "an average";
            Log.d("ContentValues", String.format("Begin impression %s ads with %s cost of %.4f CPM from %s.",
                    ad.getAdType().name(), accuracy, ad.getCpm(), ad.getNetwork()));
        }
    }
    
    @Override
    public void onShowFailed(String error) { }
    
    @Override
    public void onComplete() { }
    
    @Override
    public void onClosed() { }
}
