/*
 * Stand-in for the ZJ ad SDK's interstitial listener.
 */
package com.zj.zjsdk.ad;

public interface ZjInterstitialAdListener {
    void onZjAdLoaded();

    void onZjAdShow();

    void onZjAdClicked();

    void onZjAdClosed();

    void onZjAdError(ZjAdError zjAdError);
}
