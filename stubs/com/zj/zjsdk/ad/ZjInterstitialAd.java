/*
 * Stand-in for the ZJ ad SDK's interstitial (see StandInAd): shown in a dialog.
 */
package com.zj.zjsdk.ad;

import android.app.Activity;

public class ZjInterstitialAd extends StandInAd {

    private final ZjInterstitialAdListener listener;

    public ZjInterstitialAd(Activity activity, String slotId, ZjInterstitialAdListener listener) {
        super(activity, slotId);
        this.listener = listener;
    }

    /** The stand-in's ad plays no sound. */
    public void setAutoPlayMuted(boolean muted) {
    }

    public void loadAd() {
        if (failsWithoutActivity(listener::onZjAdError)) {
            return;
        }
        post(listener::onZjAdLoaded);
    }

    public void showAd() {
        showDialog("Ad", 0xFF2E7D32, listener::onZjAdClicked, listener::onZjAdClosed);
        post(listener::onZjAdShow);
    }
}
