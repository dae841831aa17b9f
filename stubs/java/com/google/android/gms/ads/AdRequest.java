/*
 * Stand-in for the ad service's request (not the real SDK): an empty request.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    /**
     * This builder offers only build(); the real one also takes keywords, test devices and other
     * options.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
