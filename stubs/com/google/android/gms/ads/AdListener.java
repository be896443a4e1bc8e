// Stand-in for the ad service's AdListener (not served here): only the member the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
