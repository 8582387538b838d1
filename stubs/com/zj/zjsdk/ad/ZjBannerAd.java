/*
 * Stand-in for the ZJ ad SDK's banner (see StandInAd): one ad, with a close button, in the given
 * container.
 */
package com.zj.zjsdk.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ZjBannerAd extends StandInAd {

    private final ZjBannerAdListener listener;
    private ViewGroup container;

    public ZjBannerAd(Activity activity, String slotId, ZjBannerAdListener listener) {
        super(activity, slotId);
        this.listener = listener;
    }

    public void setBannerContainer(ViewGroup container) {
        this.container = container;
    }

    /** The stand-in rotates nothing. */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        if (failsWithoutActivity(listener::onZjAdError)) {
            return;
        }
        post(() -> {
            LinearLayout banner = new LinearLayout(activity);
            banner.addView(adView("Ad", 0xFF1565C0, listener::onZjAdClicked),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            banner.addView(adView("Close", 0xFF424242, () -> {
                container.removeView(banner);
                listener.onZjAdClosed();
            }));
            container.removeAllViews();
            container.addView(banner);
            listener.onZjAdLoaded();
            listener.onZjAdShow();
        });
    }
}
