/*
 * Runs OpenAdsMgr under Robolectric against the ad SDK stubs, which answer each load, render and
 * countdown by posting to the main looper, so each test steps the SDK's replies by idling that
 * looper or moving its clock. setUp clears three static fields of OpenAdsMgr by reflection,
 * registers the activity with the engine helper and then inits the manager, so state from one test
 * never leaks into the next. Each test starts with preloadAllAds, passing an empty id where it
 * wants that kind of ad to fail, since the stubs reject an empty code id. Callbacks are recorded
 * as strings in events, so a whole sequence is checked with one assertEquals.
 */
package pridelio.ads.libpangolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Plays the game's part: the engine's activity, the ad ids, a container and the callbacks. */
@RunWith(RobolectricTestRunner.class)
public class OpenAdsMgrTest {

    /**
     * Each callback appends its type followed by what happened, so TYPE_VIDEO with complete true
     * becomes that type's number followed by " completed true", and order is kept.
     */
    private final List<String> events = new ArrayList<>();
    private final OpenAdsMgr.OnCompletedCallBack callBack = new OpenAdsMgr.OnCompletedCallBack() {
        @Override
        public void onCompleted(int type, boolean complete) {
            events.add(type + " completed " + complete);
        }

        @Override
        public void onADClick(int type) {
            events.add(type + " clicked");
        }
    };
    /**
     * Built through setup(), so it is created and resumed; shownDialog requires every dialog to
     * sit on this very activity.
     */
    private Activity activity;
    private RelativeLayout container;

    @Before
    public void setUp() throws Exception {
        // OpenAdsMgr keeps its state in statics: drop what an earlier test left behind.
        reset("mBannerView", null);
        reset("_isReady", false);
        reset("_nativeVideoIsReady", false);
        // Registered before init, as the engine would at start.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Cocos2dxHelper.init(activity);
        container = new RelativeLayout(activity);
        OpenAdsMgr.init(RuntimeEnvironment.getApplication());
    }

    /**
     * The name must match the declared field exactly, or getDeclaredField throws
     * NoSuchFieldException and setUp fails.
     */
    private static void reset(String field, Object value) throws Exception {
        java.lang.reflect.Field f = OpenAdsMgr.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    private void preload(String videoId, String bannerId, String interactionId, String splashId) {
        OpenAdsMgr.preloadAllAds(videoId, bannerId, interactionId, splashId, true, container, callBack);
    }

    /**
     * Runs the tasks now due on the main looper without moving its clock; delayed posts stay
     * queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the looper clock forward, so delayed posts such as the stub video's 5000 ms end or the
     * splash's 3000 ms countdown fire.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * findViewsWithText matches text that contains the search text, ignoring case; with no match,
     * get(0) throws IndexOutOfBoundsException, so a bare call to find works as an assertion that
     * the text is shown.
     */
    private static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** The view of the dialog last shown, which must be showing on the game's activity. */
    private View shownDialog() {
        // Null when no dialog has been shown, in which case the next line throws
        // NullPointerException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog wraps the activity in a themed context, hence the unwrapping through
        // getBaseContext.
        assertSame(activity, ((ContextWrapper) dialog.getContext()).getBaseContext());
        return dialog.getWindow().getDecorView();
    }

    @Test
    public void preloadAllAdsReadiesTheVideoAndTheBanner() {
        // The stubs show each code id as placeholder text, which is how find locates each ad
        // later.
        preload("video", "banner", "interaction", "splash");
        idle();
        assertTrue(OpenAdsMgr.isReady());
        OpenAdsMgr.showBanner();
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void rewardedVideoReportsClickAndCompletionAndReloads() {
        preload("video", "", "", "");
        idle();
        assertTrue(OpenAdsMgr.isReady());
        OpenAdsMgr.showVideo();
        View dialog = shownDialog();
        // A click on the placeholder reaches onAdVideoBarClick; Close before the 5000 ms end
        // cancels it, so only onAdClose follows and the report is completed false.
        find(dialog, "video").performClick();
        find(dialog, "Close").performClick();
        assertEquals(List.of(OpenAdsMgr.TYPE_VIDEO + " clicked", OpenAdsMgr.TYPE_VIDEO + " completed false"), events);
        // The test expects the video ready again once the next load has been answered.
        idle();
        assertTrue(OpenAdsMgr.isReady());

        events.clear();
        OpenAdsMgr.showVideo();
        // Ten seconds passes the stub's 5000 ms, so onVideoComplete fires before Close and the
        // report becomes completed true.
        idleFor(10);
        find(shownDialog(), "Close").performClick();
        assertEquals(List.of(OpenAdsMgr.TYPE_VIDEO + " completed true"), events);

        // An empty video id makes the stub fail the load, and the test expects isReady to turn
        // false.
        preload("", "", "", "");
        idle();
        assertFalse(OpenAdsMgr.isReady());
    }

    @Test
    public void bannerShowsAtTheBottomCentreOnceRenderedAndHides() {
        View game = new View(activity);
        container.addView(game);
        preload("", "banner", "", "");
        // The banner load has not been answered yet, so the container still holds only the game
        // view.
        OpenAdsMgr.showBanner();
        assertEquals(1, container.getChildCount());
        assertSame(game, container.getChildAt(0));

        idle();
        // After showing, the container holds one view, the banner, whose rules are checked next;
        // hiding leaves it empty.
        OpenAdsMgr.showBanner();
        assertEquals(1, container.getChildCount());
        int[] rules = ((RelativeLayout.LayoutParams) container.getChildAt(0).getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
        OpenAdsMgr.hideBanner();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void interstitialShowsInADialogOnlyWithAnId() {
        List<Boolean> shown = new ArrayList<>();
        OpenAdsMgr.setInteractionCallBack(shown::add);
        preload("", "", "", "");
        OpenAdsMgr.showInteraction();
        idle();
        // An empty interaction id fails the load: no callback and no dialog.
        assertEquals(List.of(), shown);
        assertNull(ShadowDialog.getLatestDialog());

        preload("", "", "interaction", "");
        OpenAdsMgr.showInteraction();
        idle();
        // With an id, one true report and a dialog showing the placeholder.
        assertEquals(List.of(true), shown);
        find(shownDialog(), "interaction");
    }

    @Test
    public void splashEndsOnTimeOverOrSkipAndFailsWithoutAnId() {
        List<Boolean> shown = new ArrayList<>();
        OpenAdsMgr.setSplashCallBack(shown::add);
        preload("", "", "", "splash");
        OpenAdsMgr.loadSplashAd();
        idle();
        find(container, "splash");
        // Five seconds passes the 3000 ms countdown, which started at load, so onAdTimeOver fires:
        // completed true and an emptied container.
        idleFor(5);
        assertEquals(List.of(OpenAdsMgr.TYPE_SPLASH + " completed true"), events);
        assertEquals(0, container.getChildCount());

        events.clear();
        OpenAdsMgr.loadSplashAd();
        idle();
        // Skip cancels the countdown and calls onAdSkip, so the report is completed false.
        find(container, "Skip").performClick();
        assertEquals(List.of(OpenAdsMgr.TYPE_SPLASH + " completed false"), events);
        assertEquals(0, container.getChildCount());

        // A stray child shows that the failed splash load empties the container too.
        container.addView(new View(activity));
        preload("", "", "", "");
        OpenAdsMgr.loadSplashAd();
        idle();
        assertEquals(List.of(false), shown);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void drawFeedIsReadyOnceItsVideosLoadAndShows() {
        // Only the video id is set, yet the test expects the draw feed to load and show under it.
        preload("draw", "", "", "");
        idle();
        assertTrue(OpenAdsMgr.isReady());
        assertFalse(OpenAdsMgr.nativeExpressIsReady());
        // The draw feed is expected ready only after a further idle.
        idle();
        assertTrue(OpenAdsMgr.nativeExpressIsReady());
        OpenAdsMgr.showNativeVideoAd();
        find(shownDialog(), "draw");
    }
}
