package com.calrovel.game.sdk.example;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.calrovel.game.sdk.activity.permission.ActivityCheckApplyPermission;
import com.calrovel.game.stub.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import static org.robolectric.Shadows.shadowOf;

/** Runs GameActivity under Robolectric against the stand-in server: `mvn -q -Pexample test`. */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        StandInServer.start();
        // the server's settings for this app: login and pay through the channel (HuanJuYou, named in the manifest)
        StandInServer.loginMode = 2;
        StandInServer.payMode = 2;
        // the player allows the permissions and the overlay
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ShadowSettings.setCanDrawOverlays(true);

        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        // initSDK opened the SDK's permission screen
        Intent permission = shadowOf(game.get()).getNextStartedActivity();
        Robolectric.buildActivity(ActivityCheckApplyPermission.class, permission).setup();
        settle();

        // the player presses Back: the game asks the SDK to exit, the channel asks the player
        game.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        AlertDialog exitDialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("exit: " + shadowOf(exitDialog).getMessage());
        exitDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        System.out.println("exit: game finishing = " + game.get().isFinishing());
        game.pause().stop().destroy();
    }

    /** Waits for the HTTP answers and runs the main looper (delayed posts too) until quiet. */
    private static void settle() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        int quiet = 0;
        for (int i = 0; i < 500 && quiet < 15; i++) {
            if (!looper.isIdle()) {
                looper.idle();
                quiet = 0;
            } else if (looper.getNextScheduledTaskTime().toMillis() > 0) {
                looper.runToNextTask();
                quiet = 0;
            } else {
                quiet++;
                Thread.sleep(40);
            }
        }
    }
}
