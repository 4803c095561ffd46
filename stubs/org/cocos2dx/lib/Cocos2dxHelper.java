// Stand-in for the Cocos2d-x engine's Cocos2dxHelper, with only what this library calls: the
// engine calls init() with the game's activity when that activity starts.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {

    private static Activity sActivity;

    public static void init(Activity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }
}
