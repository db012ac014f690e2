// Stand-in for the ad SDK, which these machines cannot have: no ad is displayed and no network is used.
package com.cleversolutions.ads.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.cleversolutions.ads.LoadAdCallback;

/**
 * An empty banner: loadNextAd finishes on the main looper and tells the callback set by then.
 */
public class CASBannerView extends View {
    private LoadAdCallback loadCallback;

    public CASBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadCallback(LoadAdCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    public void loadNextAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (loadCallback != null)
                    loadCallback.onAdLoaded();
            }
        });
    }
}
