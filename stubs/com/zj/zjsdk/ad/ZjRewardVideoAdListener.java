/*
 * Stand-in for the ZJ ad SDK's reward video listener.
 */
package com.zj.zjsdk.ad;

public interface ZjRewardVideoAdListener {
    void onZjAdTradeId(String tradeId, String tradeNo, boolean flag);

    void onZjAdLoaded(String value);

    void onZjAdVideoCached();

    void onZjAdShow();

    void onZjAdShowError(ZjAdError zjAdError);

    void onZjAdClick();

    void onZjAdVideoComplete();

    void onZjAdExpose();

    void onZjAdReward(String rewardInfo);

    void onZjAdClose();

    void onZjAdError(ZjAdError zjAdError);
}
