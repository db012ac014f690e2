// Stand-in for the ad SDK, which these machines cannot have: no ad is displayed and no network is used.
package com.cleversolutions.ads;

public interface AdCallback {
    void onShown(AdStatusHandler ad);

    void onShowFailed(String message);

    void onClicked();

    void onComplete();

    void onClosed();
}
