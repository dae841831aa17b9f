/*
 * Stand-in for the ad service's listener (not the real SDK): callbacks with empty defaults.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    /**
     * Only this callback exists here; the real listener also reports loading, failing and opening.
     */
    public void onAdClosed() {
    }
}
