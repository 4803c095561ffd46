// Stand-in for the Pangolin ad SDK's rewarded video: the placeholder plays in a dialog as a video
// that ends a few seconds after it is shown.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verify, int amount, String name);

        void onSkippedVideo();
    }

    static final long VIDEO_MILLIS = 5000;

    private final View placeholder;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(View placeholder) {
        this.placeholder = placeholder;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Never calls onAdShow, onRewardVerify, onVideoError or onSkippedVideo, which the SDK calls on
     * display, reward, error and skip.
     */
    public void showRewardVideoAd(Activity activity) {
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable end = () -> listener.onVideoComplete();
        Dialog dialog = new Dialog(activity);
        placeholder.setOnClickListener(v -> listener.onAdVideoBarClick());
        dialog.setContentView(TTAdNative.withButton(placeholder, "Close", v -> {
            handler.removeCallbacks(end);
            dialog.dismiss();
            listener.onAdClose();
        }));
        dialog.show();
        handler.postDelayed(end, VIDEO_MILLIS);
    }
}
