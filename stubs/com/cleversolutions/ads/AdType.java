// Stand-in for the ad SDK, which these machines cannot have: no ad is displayed and no network is used.
package com.cleversolutions.ads;

public enum AdType {
    Banner, Interstitial, Rewarded
}
