/*
 * Stand-in for the ZJ ad SDK, which can't be had here: what its three kinds of ad share. The ad
 * is a plain coloured block with a word on it, and callbacks come on the main thread after the
 * call that asked for them has returned, as the SDK's do.
 */
package com.zj.zjsdk.ad;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.function.Consumer;

abstract class StandInAd {

    static final int NO_ACTIVITY = 4001;
    static final int NOT_CACHED = 4002;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    final Activity activity;
    final String slotId;

    StandInAd(Activity activity, String slotId) {
        this.activity = activity;
        this.slotId = slotId;
    }

    static void post(Runnable callback) {
        MAIN.post(callback);
    }

    /** Reports an error instead of loading when there is no activity to show the ad in. */
    boolean failsWithoutActivity(Consumer<ZjAdError> onError) {
        if (activity != null) {
            return false;
        }
        post(() -> onError.accept(new ZjAdError(NO_ACTIVITY, "no activity for slot " + slotId)));
        return true;
    }

    View adView(String word, int color, Runnable onClick) {
        TextView view = new TextView(activity);
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setTextSize(20);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(150);
        view.setOnClickListener(v -> onClick.run());
        return view;
    }

    void showDialog(String word, int color, Runnable onClick, Runnable onClose) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(adView(word, color, onClick));
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
    }
}
