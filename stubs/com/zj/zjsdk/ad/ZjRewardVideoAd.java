/*
 * Stand-in for the ZJ ad SDK's reward video (see StandInAd): the "video" is cached as soon as it
 * loads, plays in a dialog, and is complete and rewarded when the dialog closes.
 */
package com.zj.zjsdk.ad;

import android.app.Activity;

public class ZjRewardVideoAd extends StandInAd {

    private final ZjRewardVideoAdListener listener;
    private boolean cached;
    private String userId;
    private String rewardName;

    public ZjRewardVideoAd(Activity activity, String slotId, ZjRewardVideoAdListener listener) {
        super(activity, slotId);
        this.listener = listener;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public void loadAd() {
        if (failsWithoutActivity(listener::onZjAdError)) {
            return;
        }
        post(() -> {
            listener.onZjAdLoaded(slotId);
            cached = true;
            listener.onZjAdVideoCached();
        });
    }

    public void showAD() {
        if (!cached) {
            post(() -> listener.onZjAdShowError(new ZjAdError(NOT_CACHED, "the video is not cached")));
            return;
        }
        cached = false;
        showDialog("Video ad", 0xFF6A1B9A, listener::onZjAdClick, () -> {
            listener.onZjAdVideoComplete();
            listener.onZjAdReward(userId + ":" + rewardName);
            listener.onZjAdClose();
        });
        post(() -> {
            listener.onZjAdShow();
            listener.onZjAdExpose();
        });
    }
}
