/*
 * Writes the helpers' debug lines to the Android log.
 */
package com.evrivel.ue4;

import android.util.Log;

public class DebugLogger {
    private static final String TAG = "UE4";

    public void log(String message) {
        Log.d(TAG, message);
    }
}
