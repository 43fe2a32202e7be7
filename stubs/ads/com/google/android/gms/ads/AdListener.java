// Stand-in for the ad service's AdListener (Google Mobile Ads): callbacks that do nothing by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
