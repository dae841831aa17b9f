/*
 * Stand-in for the ad service's interstitial (not the real SDK): no ad ever loads, so
 * isLoaded() stays false and callers go on without showing one.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    /**
     * The context is not kept.
     */
    public InterstitialAd(Context context) {
    }

    /**
     * The id is dropped here, whereas the real interstitial keeps it and refuses to load an ad
     * without one.
     */
    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Never called back, as no ad is ever shown.
     */
    public void setAdListener(AdListener adListener) {
    }

    /**
     * Nothing is fetched; the ad stays unloaded.
     */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Shows nothing, as no ad is ever loaded.
     */
    public void show() {
    }
}
