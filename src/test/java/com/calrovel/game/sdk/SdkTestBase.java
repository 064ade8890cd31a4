package com.calrovel.game.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;

import com.calrovel.game.sdk.data.InitDataContainer;
import com.calrovel.game.sdk.data.LoginDataContainer;
import com.calrovel.game.sdk.platform.QYPlatformPay;
import com.calrovel.game.stub.StandInServer;
import com.daldara.game.common.util.UtilResources;
import com.daldara.game.sdk.SDKCallBackListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared set-up: stand-in server, fresh SDK statics, a game activity, no channel. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected static final String APP_ID = "10001";
    protected static final String APP_KEY = "qy_app_key_10001";
    protected Application app;
    protected Activity game;

    @Before
    public void setUpSdk() {
        StandInServer.start();
        // start() builds the server only once per class loader, so reset() clears accounts, tokens
        // and recorded requests from earlier tests while registered apps stay.
        StandInServer.reset();
        StandInServer.addApp(APP_ID, APP_KEY);
        // Clearing these singletons keeps init, login and pay state from an earlier test from
        // carrying over.
        ReflectionHelpers.setStaticField(QYSdkManager.class, "sdkManager", null);
        ReflectionHelpers.setStaticField(InitDataContainer.class, "mInstance", null);
        ReflectionHelpers.setStaticField(LoginDataContainer.class, "mInstance", null);
        ReflectionHelpers.setStaticField(QYPlatformPay.class, "mInstance", null);
        app = RuntimeEnvironment.getApplication();
        // Granted in the shadow up front, so the SDK's permission and overlay checks find them
        // allowed.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ShadowSettings.setCanDrawOverlays(true);
        useChannel(null);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Sets (or clears, with null) the manifest meta-data QYPlatformSdk. */
    protected void useChannel(String implClassName) {
        // Edits the package info Robolectric hands out in place, so later meta-data reads see the
        // change; null leaves the key mapped to null.
        Bundle metaData = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.putString("QYPlatformSdk", implClassName);
    }

    protected QYSdkSetting setting() {
        QYSdkSetting setting = new QYSdkSetting();
        setting.setAppid(APP_ID);
        setting.setAppkey(APP_KEY);
        setting.setOrientation(QYOrientation.PORTRAIT);
        return setting;
    }

    protected Recorder initSdk() throws Exception {
        return initSdk(setting());
    }

    /** initSDK as a game calls it, through the permission screen, then settles. */
    protected Recorder initSdk(QYSdkSetting setting) throws Exception {
        Recorder recorder = new Recorder();
        QYSdkManager.defaultSDK().initSDK(game, setting, recorder);
        // Building the started activity (the permission screen) runs its lifecycle; settle() then
        // lets the init request finish, so the Recorder holds the init code on return.
        nextStartedActivity();
        settle();
        return recorder;
    }

    /** initSDK, then the SDK's own login of a new player, to 210. */
    protected void logIn() throws Exception {
        initSdk();
        Recorder login = new Recorder();
        QYSdkManager.defaultSDK().login(game, login);
        nextStartedActivity();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(UtilResources.getId("qy_login_account"))).setText("player");
        ((EditText) d.findViewById(UtilResources.getId("qy_login_pwd"))).setText("secret");
        // The freshly reset server creates an unknown account on its first login, so this one
        // click registers and logs in.
        d.findViewById(UtilResources.getId("qy_login_btn")).performClick();
        settle();
        assertEquals(210, login.last());
    }

    /** Waits for HTTP answers and runs main-looper work (delayed posts up to 3 s ahead) until quiet. */
    protected void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        int quiet = 0;
        // Stops after 15 quiet passes in a row or 400 passes; each quiet pass sleeps 40 ms, so at
        // least 600 ms go by with nothing to run, time for HTTP threads to post their answers.
        for (int i = 0; i < 400 && quiet < 15; i++) {
            // A task due within 3 s is reached by moving the looper clock forward by its delay, at
            // least 1 ms: a post 2500 ms ahead runs now, while one 5000 ms ahead counts as quiet
            // and stays pending; a next time of 0 counts as nothing scheduled.
            long next = looper.getNextScheduledTaskTime().toMillis();
            if (!looper.isIdle()) {
                looper.idle();
                quiet = 0;
            } else if (next > 0 && next - SystemClock.uptimeMillis() <= 3000) {
                looper.idleFor(Duration.ofMillis(Math.max(next - SystemClock.uptimeMillis(), 1)));
                quiet = 0;
            } else {
                quiet++;
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /** Builds the activity of the next intent `game` started (null when none). */
    @SuppressWarnings("unchecked")
    protected Activity nextStartedActivity() throws Exception {
        Intent intent = shadowOf(game).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        // The intent's component names the class, and setup() takes it through create, start,
        // resume and visible.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static class Recorder implements SDKCallBackListener {
        public final List<Integer> codes = new ArrayList<Integer>();
        public final List<String> msgs = new ArrayList<String>();

        @Override
        public void callBack(int code, String msg) {
            codes.add(code);
            msgs.add(msg);
        }

        public int last() {
            // -1 when no callback has arrived, so an assertEquals on a code fails instead of
            // throwing.
            return codes.isEmpty() ? -1 : codes.get(codes.size() - 1);
        }

        public String lastMsg() {
            return msgs.isEmpty() ? null : msgs.get(msgs.size() - 1);
        }
    }
}
