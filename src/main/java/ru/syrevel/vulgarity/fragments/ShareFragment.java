/*
 * Shows the score as a percentage on a wave gauge with a one-shot sound clip, and puts the
 * detailed results behind a rewarded ad. The score arrives in the arguments from newInstance;
 * onViewCreated fills the gauge and text and asks MainActivity's static ad manager to preload a
 * rewarded ad. Tapping the share view shows that ad when ready, and closing it asks the host to
 * show detailed results; if none is ready, another load is requested and the tap does nothing
 * more.
 */
package ru.syrevel.vulgarity.fragments;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cleversolutions.ads.AdCallback;
import com.cleversolutions.ads.AdStatusHandler;
import com.cleversolutions.ads.AdType;

import java.io.IOException;

import me.itangqi.waveloadingview.WaveLoadingView;

import ru.syrevel.vulgarity.R;
import ru.syrevel.vulgarity.activities.IMainActivity;
import ru.syrevel.vulgarity.activities.MainActivity;
import ru.syrevel.vulgarity.utils.Constants;
import ru.syrevel.vulgarity.utils.PreferencesHelper;

public class ShareFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "ShareFragment";
    private IMainActivity iMainActivity;
    private Animation hovering;


    public static final String SOCIAL_NETWORK_TAG = "SocialIntegrationMain.SOCIAL_NETWORK_TAG";
    WaveLoadingView waveLoadingView;
    TextView titleResult;
    TextView result;
    TextView titleShare;
    TextView share;

    private int points;
    private RelativeLayout ad_button;

    public static ShareFragment newInstance(int points) {
        Bundle args = new Bundle();
        args.putInt("points", points);
        ShareFragment fragment = new ShareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        try {
            // Fails fast if the host does not implement IMainActivity, which opens the detailed
            // results.
            iMainActivity = (IMainActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implements " + IMainActivity.class.getSimpleName());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_share, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        points = getArguments().getInt("points");

        waveLoadingView = view.findViewById(R.id.wave);
        titleResult = view.findViewById(R.id.titleResult);
        result = view.findViewById(R.id.result);
        titleShare = view.findViewById(R.id.titleShare);
        share = view.findViewById(R.id.share);
        ad_button = view.findViewById(R.id.ad_button);

        hovering = AnimationUtils.loadAnimation(getActivity(), R.anim.hovering);

        // Try-with-resources closes the asset descriptor once setup is done; MediaPlayer lets the
        // caller close the descriptor as soon as setDataSource returns, so playback is unaffected.
        // The start offset and length are needed because the asset sits inside the app package
        // rather than in its own file.
        try (AssetFileDescriptor afd = getContext().getAssets().openFd("liquid.wav")) {
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // prepare is synchronous and blocks until the player can start.
            player.prepare();
            player.start();
            // Releases the player when the clip ends, as no field keeps a reference to it.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    player.release();
                }
            });
            player.setLooping(false);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if(PreferencesHelper.getInstance(getContext()).loadInt("language") == Constants.LANGUAGE_RUSSIAN) {
            titleResult.setText("Вы испорчены на:");
            titleShare.setText("Подробный\nрезультат");
            // Both languages leave the share view with a single space, so its look comes from the
            // layout.
            share.setText(" ");
        } else {
            titleResult.setText("You are spoiled for:");
            titleShare.setText("Detailed\nresult");
            share.setText(" ");
        }

        waveLoadingView.setAmplitudeRatio(20);
        // Points go straight into the gauge's progress, so 45 fills it to 45 percent.
        waveLoadingView.setProgressValue(points);

        result.setText(String.valueOf(points) + "%");

        share.setOnClickListener(this);
        // Preloaded now so an ad is more likely to be ready by the time the share view is tapped.
        MainActivity.manager.loadRewardedAd();

        if(PreferencesHelper.getInstance(getContext()).loadBoolean("sound")){
            share.setSoundEffectsEnabled(true);
        } else {
            share.setSoundEffectsEnabled(false);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.share:
                if(iMainActivity != null){
                    // The ad is only shown when the manager reports a rewarded ad as loaded.
                    if (MainActivity.manager.isAdReady(AdType.Rewarded)) {
                        MainActivity.manager.showRewardedAd(getActivity(), new AdCallback() {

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
                                // Detailed results open on close; onComplete is empty, so closing
                                // the ad is what unlocks them.
                                if(iMainActivity != null){
                                    iMainActivity.showDetailResults();
                                }

                            }

                            @Override
                            public void onShowFailed(@NonNull String s) {

                            }
                        });

                    } else {
                        // With no ad ready, a new load is requested and the user has to tap again
                        // once it arrives.
                        MainActivity.manager.loadRewardedAd();
                    }
                }
                break;
        }
    }


}
