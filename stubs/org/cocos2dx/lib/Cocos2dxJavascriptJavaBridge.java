// Stand-in for the Cocos2d-x script bridge: there is no script engine here, so each script it is
// given is written to the log under TAG, for a run and the tests to read.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJS";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
