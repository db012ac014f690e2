// Stand-in for the ad SDK, which these machines cannot have: no ad is displayed and no network is used.
package com.cleversolutions.ads;

/**
 * A failed load; the stand-in never fails, so nothing creates one.
 */
public class AdError {
}
