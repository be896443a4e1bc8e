// Stand-in for the ad service's AdRequest (not served here): a request that carries nothing.
package com.google.android.gms.ads;

/**
 * The real AdRequest is built through AdRequest.Builder.
 */
public class AdRequest {
}
