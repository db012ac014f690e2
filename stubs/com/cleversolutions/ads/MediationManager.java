// Stand-in for the ad SDK, which these machines cannot have: no ad is displayed and no network is used.
package com.cleversolutions.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * A load finishes on the main looper and makes its type ready; a show uses a ready ad up.
 */
public class MediationManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AdLoadCallback> onAdLoadEvent = new ArrayList<>();
    private final Set<AdType> ready = EnumSet.noneOf(AdType.class);

    public MediationManager(final OnInitializationListener listener, final AdType... types) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onInitialization(true, null);
            }
        });
        for (AdType type : types)
            load(type);
    }

    public List<AdLoadCallback> getOnAdLoadEvent() {
        return onAdLoadEvent;
    }

    public void loadInterstitial() {
        load(AdType.Interstitial);
    }

    public void loadRewardedAd() {
        load(AdType.Rewarded);
    }

    public boolean isAdReady(AdType type) {
        return ready.contains(type);
    }

    public void showInterstitial(Activity activity, AdCallback callback) {
        show(AdType.Interstitial, callback);
    }

    public void showRewardedAd(Activity activity, AdCallback callback) {
        show(AdType.Rewarded, callback);
    }

    private void load(final AdType type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready.add(type);
                for (AdLoadCallback callback : new ArrayList<>(onAdLoadEvent))
                    callback.onAdLoaded(type);
            }
        });
    }

    private void show(AdType type, AdCallback callback) {
        if (!ready.remove(type)) {
            callback.onShowFailed("Ad is not ready");
            return;
        }
        // In this stub onShown, onComplete and onClosed all run at once inside the show call,
        // while the SDK calls them as its full-screen ad is displayed and later closed by the
        // user.
        callback.onShown(new AdStatusHandler(type, 2, 0, "stand-in"));
        callback.onComplete();
        callback.onClosed();
    }
}
