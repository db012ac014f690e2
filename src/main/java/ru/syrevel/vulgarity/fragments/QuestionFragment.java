/*
 * Displays one numbered question from the shared question store, adding its four rows to the list
 * one at a time and passing answer taps to the host, which must implement IMainActivity. The host
 * later calls nextQuestion, which updates the index and, on every fifth question when an
 * interstitial is ready, shows the ad before nextQ replays the same timed reveal. Until the fourth
 * row is in place the list has no item listener, so no tap scores. The menu icon opens an exit
 * confirmation dialog, and a banner is loaded with the view and reloaded after each failed load.
 */
package ru.syrevel.vulgarity.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cleversolutions.ads.AdCallback;
import com.cleversolutions.ads.AdError;
import com.cleversolutions.ads.AdStatusHandler;
import com.cleversolutions.ads.AdType;
import com.cleversolutions.ads.LoadAdCallback;
import com.cleversolutions.ads.android.CASBannerView;

import java.util.ArrayList;

import ru.syrevel.vulgarity.R;
import ru.syrevel.vulgarity.activities.IMainActivity;
import ru.syrevel.vulgarity.activities.MainActivity;
import ru.syrevel.vulgarity.adapters.QuestionsAdapter;
import ru.syrevel.vulgarity.model.ListItem;
import ru.syrevel.vulgarity.utils.Constants;
import ru.syrevel.vulgarity.utils.PreferencesHelper;
import ru.syrevel.vulgarity.utils.QuestionsManager;

/**
 * Shows one question as four rows that appear one at a time. Taps on the list count only once all
 * four rows are visible. Tapping the first row, the question, awards nothing; tapping an answer
 * adds its points.
 */
public class QuestionFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "QuestionFragment";
    private IMainActivity iMainActivity;
    /**
     * Zero-based question index; the counter shows it plus one, so index 0 out of 20 questions
     * reads "1/20".
     */
    private int index;
    /**
     * Exit dialog, rebuilt on every menu tap and kept in a field so the button listeners can
     * dismiss it.
     */
    private Dialog panelback;
    private RelativeLayout yes_button,no_button;
    private TextView age_title,yes_button_text,no_button_text;
    private QuestionsAdapter adapter;
    private ArrayList<ListItem> currentItems;
    private int addedIndex = 0;
    /**
     * Milliseconds between adding rows; four steps mean the last row and the tap listener arrive
     * about 600 ms after the reveal starts.
     */
    private static final int DELAY_ANSWER = 150;

    ImageView imageMenu;
    TextView counter;
    ListView list;
    CASBannerView bannerView;


    public static QuestionFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        QuestionFragment fragment = new QuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails fast if the host does not implement IMainActivity, since returning to
            // the menu and scoring both go through it.
            iMainActivity = (IMainActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implements " + IMainActivity.class.getSimpleName());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_question, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageMenu = view.findViewById(R.id.imageMenu);
        counter = view.findViewById(R.id.counter);
        list = view.findViewById(R.id.list);
        bannerView = view.findViewById(R.id.bannerView);

        imageMenu.setOnClickListener(this);
        list.setOnItemClickListener(this);

        // The saved sound flag switches the click sound of the menu icon and the list rows.
        if(PreferencesHelper.getInstance(getContext()).loadBoolean("sound")){
            imageMenu.setSoundEffectsEnabled(true);
            list.setSoundEffectsEnabled(true);

        } else {
            imageMenu.setSoundEffectsEnabled(false);
            list.setSoundEffectsEnabled(false);

        }

        // Arguments are set by newInstance and updated by nextQuestion, so a recreated fragment
        // reads back the latest index.
        index = getArguments().getInt("index");
        // The reveal reads items 0 to 3 of this list, so each question needs at least four
        // entries.
        currentItems = QuestionsManager.getInstance(getActivity()).getQuestion(index);

        counter.setText((index+1) + "/" + QuestionsManager.getInstance(getActivity()).getCount());
        // The adapter starts without rows; the delayed runnables fill it.
        adapter = new QuestionsAdapter(getActivity(), null);
        list.setAdapter(adapter);
        // Clears the listener set just above, so taps are ignored while the rows are being
        // revealed.
        list.setOnItemClickListener(null);
        // The handler posts to the main thread's queue; each runnable adds one row and schedules
        // the next, giving rows at 150, 300, 450 and 600 ms.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.addItem(currentItems.get(0));
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addItem(currentItems.get(1));
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adapter.addItem(currentItems.get(2));
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.addItem(currentItems.get(3));
                                        // Only from this point do taps reach onItemClick.
                                        list.setOnItemClickListener(QuestionFragment.this);
                                    }
                                }, DELAY_ANSWER);
                            }
                        }, DELAY_ANSWER);
                    }
                }, DELAY_ANSWER);
            }
        }, DELAY_ANSWER);

        // A failed load triggers another loadNextAd from the callback below, so loading keeps
        // repeating after each failure.
        bannerView.loadNextAd();
        bannerView.setLoadCallback(new LoadAdCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull AdError error) {
                bannerView.loadNextAd();
            }

            @Override
            public void onAdLoaded() {

            }
        });

    }

    @Override
    public void onClick(View v) {

        // Only the menu icon registers this fragment as its click listener, so a call here means
        // the icon was tapped.
        panelback = new Dialog(getContext());
        panelback.requestWindowFeature(Window.FEATURE_NO_TITLE);
        panelback.setContentView(R.layout.backpanel);
        panelback.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Not cancelable, so back presses and outside taps do nothing; only the two buttons close
        // it.
        panelback.setCancelable(false);

        yes_button = panelback.findViewById(R.id.yes_button);
        no_button = panelback.findViewById(R.id.no_button);
        age_title = panelback.findViewById(R.id.age_title);
        yes_button_text = panelback.findViewById(R.id.yes_button_text);
        no_button_text = panelback.findViewById(R.id.no_button_text);

        panelback.show();

        // The view named yes_button carries the No label and just closes the dialog, while
        // no_button carries Yes and returns to the main menu.
        if(PreferencesHelper.getInstance(getContext()).loadInt("language") == Constants.LANGUAGE_RUSSIAN){
            age_title.setText("Вы действительно\nхотите выйти?");
            yes_button_text.setText("Нет");
            no_button_text.setText("Да");
        } else {
            age_title.setText("You really do\nyou want to leave?");
            yes_button_text.setText("No");
            no_button_text.setText("Yes");
        }

        yes_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                panelback.dismiss();
            }

        });

        no_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before leaving so it does not stay over the main menu.
                panelback.dismiss();
                if(iMainActivity != null){
                    iMainActivity.showMainMenu();

                }
            }

        });

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // Position 0 is the question and never scores. Position n adds the points of answer n.
            if(position > 0){
                if(iMainActivity != null){
                   // Passes the row position itself, so tapping the third row (position 2) calls
                   // addPoints(2).
                   iMainActivity.addPoints(position);
                }
            }
    }

    /**
     * Requests a new interstitial through the static manager on MainActivity so one can be ready
     * for a later fifth question.
     */
    private void initInterstitial(){

        MainActivity.manager.loadInterstitial();
    }

    /**
     * Called by the host to move to another question. It clears the list and disables taps first,
     * so rows from the old question cannot be scored while an ad or the new reveal is pending. The
     * index is kept in the arguments, so a recreated fragment shows the same question.
     */
    public void nextQuestion(int index){
        this.index = index;
        getArguments().putInt("index", index);
        list.setOnItemClickListener(null);
        list.setAdapter(null);
        counter.setText((index+1) + "/" + QuestionsManager.getInstance(getActivity()).getCount());
        currentItems = QuestionsManager.getInstance(getActivity()).getQuestion(index);

        adapter.setItems(null);
        list.setAdapter(adapter);
        // Every fifth question, that is index 4, 9, 14 and so on, shows an interstitial first when
        // one is loaded; otherwise the reveal starts at once.
        if ((index+1)%5 == 0 && MainActivity.manager.isAdReady(AdType.Interstitial))
        {
        // Display interstitial ad
            MainActivity.manager.showInterstitial(getActivity(), new AdCallback() {
                @Override
                public void onShown(@NonNull AdStatusHandler adStatusHandler) {
                    ((MainActivity) getActivity()).onShown(adStatusHandler);
                }

                @Override
                public void onClicked() {
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onClosed() {
                    // After the ad is closed a new interstitial is requested, then the question is
                    // revealed.
                    initInterstitial();
                    nextQ();
                }

                @Override
                public void onShowFailed(@NonNull String s) {
                    // A failed show still reveals the question, so the list does not stay empty.
                    nextQ();
                }
            });
        } else {
            nextQ();
        }

    }

    /**
     * Refreshes the counter and rows for the current index and replays the four-step 150 ms
     * reveal; the item listener, cleared by nextQuestion, is set again only after the fourth row.
     */
    private void nextQ(){

        counter.setText((index+1) + "/" + QuestionsManager.getInstance(getActivity()).getCount());
        currentItems = QuestionsManager.getInstance(getActivity()).getQuestion(index);

        adapter.setItems(null);

        list.setAdapter(adapter);

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.addItem(currentItems.get(0));
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addItem(currentItems.get(1));
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adapter.addItem(currentItems.get(2));
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.addItem(currentItems.get(3));
                                        list.setOnItemClickListener(QuestionFragment.this);
                                    }
                                }, DELAY_ANSWER);
                            }
                        }, DELAY_ANSWER);
                    }
                }, DELAY_ANSWER);
            }
        }, DELAY_ANSWER);
    }

}
