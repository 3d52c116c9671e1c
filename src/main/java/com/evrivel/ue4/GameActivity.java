/*
 * The game's activity: it creates the FacebookHelper that the native code reaches through the
 * facebookHelper field, configures it, and hands it the activity's lifecycle callbacks.
 */
package com.evrivel.ue4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class GameActivity extends Activity {
    public FacebookHelper facebookHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        facebookHelper = new FacebookHelper(this, new DebugLogger());
        facebookHelper.ConfigureFacebookService();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        facebookHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        facebookHelper.onDestroy();

        super.onDestroy();
    }
}
