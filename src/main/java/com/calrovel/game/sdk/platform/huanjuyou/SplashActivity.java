/*
 * Finishes at once when it is not the root of its task, such as when launched into an existing
 * task.
 */
package com.calrovel.game.sdk.platform.huanjuyou;

import android.app.Activity;
import android.os.Bundle;

public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isTaskRoot()) {
            finish();
        }
    }
}
