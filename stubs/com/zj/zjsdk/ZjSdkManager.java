/*
 * Stand-in for the ZJ ad SDK's manager, which can't be had here: one instance, and onPause has
 * nothing to pause, since the stand-in keeps no ads running.
 */
package com.zj.zjsdk;

import android.app.Activity;

public class ZjSdkManager {

    private static final ZjSdkManager INSTANCE = new ZjSdkManager();

    public static ZjSdkManager instance() {
        return INSTANCE;
    }

    public void onPause(Activity activity) {
    }
}
