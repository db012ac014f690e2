// Stand-in for the ad SDK, which these machines cannot have: no ad is displayed and no network is used.
package com.cleversolutions.ads;

/**
 * The shown ad. Price accuracy: 0 a floor price, 1 an average (bid), 2 undisclosed.
 */
public class AdStatusHandler {
    private final AdType adType;
    private final int priceAccuracy;
    private final double cpm;
    private final String network;

    public AdStatusHandler(AdType adType, int priceAccuracy, double cpm, String network) {
        this.adType = adType;
        this.priceAccuracy = priceAccuracy;
        this.cpm = cpm;
        this.network = network;
    }

    public AdType getAdType() {
        return adType;
    }

    public int getPriceAccuracy() {
        return priceAccuracy;
    }

    public double getCpm() {
        return cpm;
    }

    public String getNetwork() {
        return network;
    }
}
