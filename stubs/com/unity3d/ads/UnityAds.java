/*
 * Stand-in for Unity Ads (the rewarded video service is not rebuilt here). initialize() gets the first
 * video ready later on the main looper; show() of a ready video plays it to the end at once and uses it
 * up, and the next one is ready after a post.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {

    public enum FinishState { COMPLETED }

    public enum UnityAdsError { }

    private static final String PLACEMENT_ID = "video";
    private static IUnityAdsListener listener;
    private static boolean initialized, ready;

    public static boolean isSupported() {
        return true;
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
        initialized = true;
        prepareVideo();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady() {
        return ready;
    }

    public static void show(Activity activity) {
        if (!ready)
            return;
        ready = false;
        listener.onUnityAdsStart(PLACEMENT_ID);
        listener.onUnityAdsFinish(PLACEMENT_ID, FinishState.COMPLETED);
        prepareVideo();
    }

    private static void prepareVideo() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onUnityAdsReady(PLACEMENT_ID);
            }
        });
    }
}
