/*
 * Static manager that loads and shows ads through the SDK's TTAdNative for rewarded video, banner,
 * interstitial, splash and a draw feed, with all state held in static fields shared across the
 * app. init must run first, because every load goes through the mTTAdNative it creates.
 * preloadAllAds stores the slot ids, the completion callback and the container, then starts the
 * banner and video loads. SDK listeners arrive later and update the ready flags, the saved ad
 * objects and the container, then report results through the callback interfaces. The banner and
 * the splash both draw into the same RelativeLayout, so each one clears what the other put there.
 */
package pridelio.ads.libpangolin;

import android.app.Application;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;

import pridelio.ads.libpangolin.config.TTAdManagerHolder;
import pridelio.ads.libpangolin.config.UIUtils;

import pridelio_com.zlog.ZLog;

/**
 * Every member is static, so there is one manager per process; calling a load method before init
 * dereferences a null mTTAdNative and throws NullPointerException.
 */
public class OpenAdsMgr {



    /**
     * Slot ids come from preloadAllAds; _videoCodeId is also reused as the slot id of the draw
     * feed request.
     */
    private static String _videoCodeId;//视频
    private static String _bannerCodeId;//这是个Banner
    private static String _interactionCodeId;//插屏
    private static String _splashCodeId;
    /**
     * Picks orientation 1 (vertical) or 2 (horizontal) for the video, splash and draw feed slots;
     * preloadAllAds sets it just before the first video load.
     */
    private static boolean _videoIsVertical ;
    private static Application _application;


    /**
     * Type codes passed back through OnCompletedCallBack; onCompleted is only called with
     * TYPE_VIDEO and TYPE_SPLASH, so a value of 3 there always comes from the splash.
     */
    public static int TYPE_VIDEO = 1;
    public static int TYPE_BANNER = 2;
    public static int TYPE_INTERACTION = 3;
    public static int TYPE_SPLASH = 3;

    /**
     * Created in init and used unguarded by every load method.
     */
    private static TTAdNative mTTAdNative;

    //视频广告
    private static TTRewardVideoAd mttRewardVideoAd ;
    /**
     * Set by onVideoComplete, cleared by showVideo and reported by onAdClose, so a video closed
     * before it finishes reports false.
     */
    private static boolean _complete=false;
    /**
     * True from onRewardVideoCached until an error, a close, or isReady finds the ad object
     * cleared.
     */
    private static boolean _isReady= false;
    /**
     * onCompleted fires when a video closes and when a splash is skipped or runs out; onADClick
     * only fires on the video's bar click.
     */
    public interface OnCompletedCallBack {
        void onCompleted(int type,boolean complete);
        void onADClick(int type);
    }
    /**
     * Set by preloadAllAds and called without a null check, so it must be non-null before any
     * video or splash listener fires.
     */
    private static OnCompletedCallBack _onCompletedCallBack;


    //全屏广告
    private static TTNativeExpressAd mttInteractionAd; //全屏广告
    /**
     * Tells the caller whether an interstitial rendered and was shown (true) or failed to render
     * (false).
     */
    public interface OnInteractionCallBack {
        void onIsShow(boolean isShow);
    }

    private static OnInteractionCallBack _onInteractionCallBack;

    /**
     * Optional; every call site checks it for null.
     */
    public  static void setInteractionCallBack(OnInteractionCallBack onInteractionCallBack){
        _onInteractionCallBack=onInteractionCallBack;
    }

    //开屏广告
    private static final int AD_TIME_OUT = 3000;
    /**
     * Only ever receives false, on a splash load error or timeout; a splash that finishes is
     * reported through OnCompletedCallBack instead.
     */
    public interface OnSplashCallBack {
        void onIsShow(boolean isShow);
    }

    private static OnSplashCallBack _onSplashCallBack;

    /**
     * Optional; the splash error and timeout paths check it for null.
     */
    public  static void setSplashCallBack(OnSplashCallBack onSplashCallBack){
        _onSplashCallBack=onSplashCallBack;
    }

    //Banner
    private static RelativeLayout mBannerContainer;
    /**
     * Holds the first ad from the latest banner load; showBanner needs both this and mBannerView.
     */
    private static TTNativeExpressAd mttBannerAd;//Banner广告
    /**
     * Saved by onRenderSuccess and only attached to the container by showBanner.
     */
    private static View mBannerView;










    /**
     * Uses the application context, so the native loader is not tied to any one activity.
     */
    public static void init(Application application) {
        _application = application;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(application.getApplicationContext());
    }




    /**
     * 预加载Banner和视频广告，并保存各广告位id
     */
    public static void preloadAllAds(String videoCodeId, String bannerCodeId,String interactionCodeId,String splashCodeId, boolean videoIsVertical, RelativeLayout parent,OnCompletedCallBack onLoadCallBack){
        // Stores every id and the container before any load starts, because the loads read these
        // static fields instead of taking parameters.
        _videoCodeId = videoCodeId;
        _bannerCodeId = bannerCodeId;
        _interactionCodeId=interactionCodeId;
        _splashCodeId =splashCodeId;
        _onCompletedCallBack = onLoadCallBack;
        mBannerContainer = parent;

        // An empty banner id skips the banner load; a null id throws here.
        if(!bannerCodeId.equals(""))
            preloadBanner();
        // Must come before preloadVideo, which reads _videoIsVertical to choose the orientation.
        _videoIsVertical  = videoIsVertical;
        preloadVideo();

    }


    /**
     * 加载视频
     *
     */
    public static void preloadVideo() {
        // For example, _videoIsVertical true gives 1 (portrait) and false gives 2 (landscape).
        int  AdOrientation= _videoIsVertical ? 1 : 2;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(_videoCodeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")//用户id
                .setOrientation(AdOrientation) //期望视频的播放方向：1 竖屏，2 横屏
                .build();

        //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            // Clears readiness, so the next isReady call starts a fresh load.
            @Override
            public void onError(int code, String errorMsg) {
                ZLog.e("穿山甲:----:视频广告加载失败onError");
                _isReady = false;
            }

            // The ad can be played only after this caching callback; onRewardVideoAdLoad alone
            // does not mark it ready.
            @Override
            public void onRewardVideoCached() {
                //广告加载成功 可以播放视频
                _isReady = true;
                ZLog.e("穿山甲:----:视频广告缓冲好了onRewardVideoCached");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // The listener is attached at load time, so the events of the later show reach the
                // shared callback.
                mttRewardVideoAd =ttRewardVideoAd;


                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        ZLog.e("穿山甲:--------:视频广告显示成功onAdShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        _onCompletedCallBack.onADClick(TYPE_VIDEO);
                        ZLog.e("Pridelio:-----:onAdVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {

                        // Reports the result first, then resets and reloads, so a later isReady
                        // turns true once the next ad is cached.
                        _onCompletedCallBack.onCompleted(TYPE_VIDEO,_complete);
                        _isReady = false;
                        preloadVideo();
                        ZLog.e("Pridelio:----------onAdClose");
                    }

                    @Override
                    public void onVideoComplete() {
                        _complete=true;
                        ZLog.e("穿山甲:-----:onVideoComplete");
                    }

                    @Override
                    public void onVideoError() {
                        // Only clears the flag; the reload happens on the next isReady call or on
                        // close.
                        _isReady = false;
                        ZLog.e("穿山甲:-----:onVideoError");
                    }

                    @Override
                    public void onRewardVerify(boolean verify, int amount, String name) {
                        ZLog.e("穿山甲:-----:onRewardVerify");
                    }

                    @Override
                    public void onSkippedVideo() {
                        ZLog.e("穿山甲:-----:onSkippedVideo");
                    }
                });

            }
        });





    }

    /**
     * 检查视频广告是否可播放，未就绪时重新加载
     */
    public static boolean isReady() {
        // Each call made while not ready issues another load, so polling can send several
        // requests; once an ad is cached the call returns true and does not reload.
        if(!_isReady) {
            preloadVideo();
        }else if(mttRewardVideoAd == null){
            _isReady = false;
            preloadVideo();
        }
        return _isReady;
    }

    /**
     * 播放视频
     */
    public static void showVideo(){
        // Reset before showing, so only this play's onVideoComplete can turn the reported result
        // true.
        _complete = false;
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd.showRewardVideoAd(Cocos2dxHelper.getActivity());
        }
        // Cleared even when nothing was shown, so a second showVideo does nothing until a new ad
        // loads; the playing ad keeps its own listener.
        mttRewardVideoAd = null;
    }





    /**
     * 预加载Banner广告，渲染成功后保存其View
     */
    public static void preloadBanner(){

        // Asks for one template banner 350 dp wide.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(_bannerCodeId)
                .setSupportDeepLink(true)//是否支持DeepLink
                .setAdCount(1)
                .setExpressViewAcceptedSize(350, 0) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640,320 )
                .build();

        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                ZLog.e("穿山甲====Banner广告code: " + code + "  message: " + message);
                // The container may be null if preloadAllAds got no parent, so it is checked
                // before clearing.
                if (mBannerContainer != null) {
                    //加载失败时移除bannerView

                    mBannerContainer.removeAllViews();
                }
            }

            //广告加载成功回调，取第一条作为banner广告
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result is ignored, and whatever banner was saved before stays in place.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mttBannerAd = ads.get(0);
                mttBannerAd.render();
                mttBannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        ZLog.e("穿山甲---Banner广告成功");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        ZLog.e("穿山甲--Banner广告onRenderFail code: " + code + "  message: " + msg);
                    }

                    // The view is only saved here; it appears in the container only when
                    // showBanner runs.
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        ZLog.e("穿山甲--Banner广告渲染成功");
                        //渲染成功后保存View，在showBanner时展示
                        mBannerView = view;

                    }
                });
            }
        });

    }

    /**
     * Does nothing until a banner has loaded and rendered; otherwise it replaces whatever the
     * container holds, including a splash view.
     */
    public static void showBanner(){
        if(mttBannerAd ==null || mBannerView == null)
            return ;
        //设置轮播的时间间隔

        mttBannerAd.setSlideIntervalTime(30 * 1000);

        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
            mBannerContainer.addView(mBannerView);
            // Read after addView because the container supplies RelativeLayout params to a child
            // added without any, which makes the cast and the bottom-center rules apply.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBannerView.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }

    }

    /**
     * Removes every child of the shared container, so it also removes a splash view if one is
     * shown.
     */
    public static void hideBanner(){
        //隐藏时移除bannerView
        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
        }
    }



    /**
     * Nothing is preloaded: each call sends a new 300x300 dp request and shows the ad only after
     * it renders.
     */
    public static void showInteraction() {


        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(_interactionCodeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                //期望模板广告view的size,单位dp
                .setExpressViewAcceptedSize(300, 300)
                .setImageAcceptedSize(640, 320)
                .build();

        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                ZLog.e("穿山甲--插屏广告code: " + code + "  message: " + message);
            }

            //加载广告回调
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The final local lets the render listener show the exact ad it rendered, even if
                // a later call replaces mttInteractionAd.
                final TTNativeExpressAd interactionAd = ads.get(0);
                mttInteractionAd = interactionAd;
                mttInteractionAd.render();
                mttInteractionAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        ZLog.e("穿山甲----插屏显示失败code:" + code + "==" + msg);
                        if (_onInteractionCallBack != null)
                          _onInteractionCallBack.onIsShow(false);
                    }

                    //渲染成功回调时展示广告
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        ZLog.e("穿山甲----插屏广告渲染成功");
                        // Showing is done inside the render-success callback, so a failed render
                        // never appears and only reports false.
                        interactionAd.showInteractionExpressAd(Cocos2dxHelper.getActivity());
                        if (_onInteractionCallBack != null)
                          _onInteractionCallBack.onIsShow(true);


                    }
                });
            }
        });
    }


    /**
     * 加载splash广告
     */
    public static void loadSplashAd() {
        // Returns silently unless preloadAllAds gave a container, which also supplies the slot id
        // and orientation.
        if(mBannerContainer==null)
            return;

        int   AdOrientation= _videoIsVertical ? 1 : 2;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(_splashCodeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(AdOrientation)
                .build();

        //请求开屏广告，对回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                ZLog.e(code+"穿山甲----=="+message);
                if (_onSplashCallBack != null) {
                    _onSplashCallBack.onIsShow(false);
                }
                // Clearing the shared container on failure also removes any banner shown there.
                mBannerContainer.removeAllViews();

            }

            @Override
            public void onTimeout() {
                if(_onSplashCallBack != null){
                    _onSplashCallBack.onIsShow(false);
                }
                mBannerContainer.removeAllViews();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                //获取SplashView
                View view = ad.getSplashView();
                if (view != null) {

                    // Clears old content such as a banner before the splash view is added; a null
                    // view still leaves the container empty.
                    mBannerContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mBannerContainer.addView(view);
                } else {

                    mBannerContainer.removeAllViews();
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        ZLog.e("穿山甲-----onAdClicked开屏广告点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        ZLog.e("穿山甲----onAdShow开屏广告展示");
                    }

                    @Override
                    public void onAdSkip() {
                        ZLog.e("穿山甲---onAdSkip开屏广告跳过");

                        // A skip reports false and a finished countdown reports true; both clear
                        // the container, and neither checks the callback for null.
                        _onCompletedCallBack.onCompleted(TYPE_SPLASH,false);
                        mBannerContainer.removeAllViews();
                    }

                    @Override
                    public void onAdTimeOver() {
                        ZLog.e("穿山甲---onAdTimeOver开屏广告倒计时结束");

                        _onCompletedCallBack.onCompleted(TYPE_SPLASH,true);
                        mBannerContainer.removeAllViews();
                    }
                });

            }
        });
    }


    /**
     * 加载Draw信息流模板广告
     *
     */
    private static void loadExpressDrawNativeAd() {

        // Sizes the request to the full screen width in dp and the height from UIUtils, and asks
        // for two ads on the video slot id.
        float screenWidth = UIUtils.getScreenWidthDp(Cocos2dxHelper.getActivity());
        float   height = UIUtils.getHeight(Cocos2dxHelper.getActivity());
        int  AdOrientation= _videoIsVertical ? 1 : 2;


        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(_videoCodeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(screenWidth, height)
                .setOrientation(AdOrientation)
                .setImageAcceptedSize(640, 320)
                .setAdCount(2)
                .build();


        mTTAdNative.loadExpressDrawFeedAd(adSlot,new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                ZLog.e("穿山甲----loadExpressDrawFeedAd"+msg);
                // Keeps nativeExpressIsReady returning false so that it retries the load.
                _nativeVideoIsReady = false;
            }



            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if( ads == null || ads.isEmpty() ) {
                    return;
                }

                // 遍历加载广告返回ad
                for( TTNativeExpressAd ad : ads ) {
                    // Each pass overwrites the field, so after two ads come back only the second
                    // is kept, even though both get listeners and render.
                    mNativeVideoAd =ad;
                    //设置视频生命周期监听器
                    ad.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                        @Override
                        public void onVideoLoad() {
                            // The draw feed's own flag: the reward video's isReady() is not changed.
                            _nativeVideoIsReady = true;
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            _nativeVideoIsReady = false;
                        }

                        @Override
                        public void onVideoAdStartPlay(){
                        }

                        @Override
                        public void onVideoAdPaused() {
                        }

                        @Override
                        public void onVideoAdContinuePlay() {
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                        }

                        @Override
                        public void onVideoAdComplete() {

                        }

                        @Override
                        public void onClickRetry() {
                            Log.d("drawss", "onClickRetry!");
                        }
                    });

                    //能否在播放期间中断视频，可选
                    ad.setCanInterruptVideoPlay(true);
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int adType) {

                        }

                        @Override
                        public void onAdShow(View view, int adType) {

                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int errCode) {

                        }
                    });

                    //调用render开始渲染广告
                    ad.render();
                }
            }

        });

    }


    /**
     * When not ready it starts a load and returns false; once a video has loaded it returns true,
     * and showing the ad does not clear the flag, only an error does.
     */
    public static boolean nativeExpressIsReady() {
        if(!_nativeVideoIsReady) {
            loadExpressDrawNativeAd();
            return false;
        }else{

        return _nativeVideoIsReady;}
    }




    /**
     * Shows the last kept draw ad as an interaction ad, and does nothing if no draw load has
     * completed.
     */
    public static void showNativeVideoAd() {
        if( mNativeVideoAd != null ) {
            mNativeVideoAd.showInteractionExpressAd(Cocos2dxHelper.getActivity());
        }
    }

    /**
     * Declared at the end but static, so every method above sees it from class load.
     */
    private static TTNativeExpressAd mNativeVideoAd;
    private static boolean _nativeVideoIsReady = false;

}
