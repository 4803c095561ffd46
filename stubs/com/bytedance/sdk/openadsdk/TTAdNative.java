// Stand-in for the Pangolin ad SDK's ad loader. It serves no real ads: each load answers later on
// the main thread, with an error for a slot without a code id, else with placeholder ads, one solid
// colour per kind of ad, that show the slot's code id.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener extends ErrorListener {
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    static final int ERROR_NO_CODE_ID = 40006;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        answer(slot, listener, () -> {
            // Reports the video cached at once, with nothing to fetch; the SDK calls
            // onRewardVideoCached only after it has downloaded the video.
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(placeholder(slot, Color.RED)));
            listener.onRewardVideoCached();
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, Color.BLUE);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, Color.MAGENTA);
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, Color.DKGRAY);
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener) {
        answer(slot, listener, () -> listener.onSplashAdLoad(new TTSplashAd(placeholder(slot, Color.rgb(0, 128, 0)))));
    }

    private void loadExpress(AdSlot slot, NativeExpressAdListener listener, int color) {
        answer(slot, listener, () -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) {
                ads.add(new TTNativeExpressAd(placeholder(slot, color), slot));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    private static void answer(AdSlot slot, ErrorListener listener, Runnable load) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (slot.codeId == null || slot.codeId.isEmpty()) {
                listener.onError(ERROR_NO_CODE_ID, "no code id");
            } else {
                load.run();
            }
        });
    }

    /**
     * Only the code id reaches the ad: image size, orientation, deep link, reward and user fields
     * are set but never read here, while the SDK sends them with the request.
     */
    private View placeholder(AdSlot slot, int color) {
        TextView view = new TextView(context);
        view.setText(slot.codeId);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /** The placeholder above one button, as the video and the splash show it. */
    static LinearLayout withButton(View placeholder, String text, View.OnClickListener onClick) {
        LinearLayout layout = new LinearLayout(placeholder.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(placeholder);
        Button button = new Button(placeholder.getContext());
        button.setText(text);
        button.setOnClickListener(onClick);
        layout.addView(button);
        return layout;
    }
}
