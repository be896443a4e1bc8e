// Stand-in for the ad service's InterstitialAd (not served here): no ad ever loads, so
// isLoaded() is false and the app always takes its no-ad branch.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void setAdListener(AdListener adListener) {
    }

    /**
     * Displays nothing, so onAdClosed never fires.
     */
    public void show() {
    }
}
