/*
 * Static helpers that read the app's version data through MainActivity.currentActivity, falling
 * back to fixed values. They also return fixed publish and channel values and run calls in the
 * Cocos JavaScript engine on its GL thread.
 */
package com.ellevia.base;

import com.fycs.dwyy.az.MainActivity;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class Util {
    /**
     * Any failure, including a null currentActivity, is caught and yields 1.
     */
    public static int GetBuildVersion() {
        try {
            return MainActivity.currentActivity.getPackageManager().getPackageInfo(MainActivity.currentActivity.getPackageName(), 0).versionCode;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 1;
    }

    /**
     * Falls back to "1.0.0" when the lookup throws.
     */
    public static String GetBundleVersion() {
        try {
            return MainActivity.currentActivity.getPackageManager().getPackageInfo(MainActivity.currentActivity.getPackageName(), 0).versionName;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "1.0.0";
    }

    public static boolean isPublish() {
        return true;
    }

    /**
     * The name is called with no arguments. For example, "cc.foo" is evaluated as "cc.foo()".
     */
    public static void CallCocos(String name) {
        Cocos2dxHelper.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(name + "()"));
    }

    /**
     * Worked example: a map holding errcode 0 becomes {"errcode":0}, then
     * cc.AdCallback.onAdLoaded("{\"errcode\":0}") is evaluated. The JS side receives one string
     * argument and must parse it.
     */
    public static void SendMessageCocos(final String eventName, Map<String, Object> messages) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonMessages = new JSONObject(messages);
                // Escape backslashes before quotes so the JSON stays inside the JS string literal
                final String jsonStr = jsonMessages.toString().replace("\n", "").replace("\\", "\\\\").replace("\"", "\\\"");
                Cocos2dxJavascriptJavaBridge.evalString(eventName + "(\"" + jsonStr + "\")");
            }
        });
    }

    public static int GetChannel() {
        return 4;
    }
}
