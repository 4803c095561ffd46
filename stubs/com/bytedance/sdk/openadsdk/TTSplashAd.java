// Stand-in for the Pangolin ad SDK's splash ad: the placeholder with a "Skip" button, and a
// countdown from the load that ends a few seconds later.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTSplashAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    static final long COUNTDOWN_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdInteractionListener listener;
    private final Runnable timeOver = () -> listener.onAdTimeOver();
    private final View view;

    TTSplashAd(View placeholder) {
        view = TTAdNative.withButton(placeholder, "Skip", v -> {
            handler.removeCallbacks(timeOver);
            listener.onAdSkip();
        });
        handler.postDelayed(timeOver, COUNTDOWN_MILLIS);
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}
