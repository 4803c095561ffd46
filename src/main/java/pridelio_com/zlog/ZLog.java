package pridelio_com.zlog;

import android.util.Log;

/**
 * The library's log: every message goes to the Android log at error level, under one tag.
 */
public class ZLog {

    private static final String TAG = "ZLog";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
