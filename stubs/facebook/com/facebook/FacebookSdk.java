/*
 * Stand-in for the Facebook SDK's entry point: initializing sets it up at once and runs the
 * callback later on the main looper, as the SDK does.
 */
package com.facebook;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class FacebookSdk {
    private static boolean initialized = false;

    public interface InitializeCallback {
        void onInitialized();
    }

    public static void sdkInitialize(Context applicationContext, final InitializeCallback callback) {
        initialized = true;

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onInitialized();
            }
        });
    }

    /** True once sdkInitialize has been called. */
    public static boolean isInitialized() {
        return initialized;
    }
}
