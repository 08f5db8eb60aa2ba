// Stand-in for AdMob's AdListener: an ad service is not rebuilt here; InterstitialAd calls
// onAdClosed when its blank ad closes.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
