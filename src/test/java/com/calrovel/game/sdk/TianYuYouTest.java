package com.calrovel.game.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.SystemClock;

import com.calrovel.game.sdk.platform.QYPayData;
import com.calrovel.game.stub.StandInServer;
import com.daldara.game.sdk.platform.tianyuyou.ChannelApplication;
import com.daldara.game.sdk.platform.tianyuyou.SplashActivity;
import com.daldara.game.sdk.platform.tianyuyou.TianYuYouSdkImpl;
import com.tygrm.sdk.core.TYRSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The TianYuYou channel (its application, adapter and splash) through QYSdkManager, against its SDK stand-in. */
@Config(application = ChannelApplication.class)
public class TianYuYouTest extends SdkTestBase {

    @Test
    public void initLoginThenACancelledPay() throws Exception {
        useChannel(TianYuYouSdkImpl.class.getName());
        // Both values go back to the SDK in the /user/init and /pay/game/init answers.
        StandInServer.loginMode = 2;
        StandInServer.payMode = 2;
        assertEquals(101, initSdk().last());
        Recorder login = new Recorder();
        QYSdkManager.defaultSDK().login(game, login);
        // No login dialog is filled here; the channel login reaches the server, which keys a new
        // account by channel and channel user id.
        settle();
        assertEquals(210, login.last());
        assertEquals(TYRSDK.getInstance().getUserId(), StandInServer.lastRequest("/user/channel/login").get("channel_user_id"));

        QYPayData order = new QYPayData();
        order.setMoney(6);
        order.setServerId("s1");
        order.setRoleId("r1");
        Recorder pay = new Recorder();
        TYRSDK.getInstance().setNextPayResult(6);
        QYSdkManager.defaultSDK().pay(game, order, pay);
        settle();
        assertEquals(221, pay.last());
    }

    @Test
    public void splashOpensTheNamedGameActivityWhenItsAnimationEnds() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        Activity splash = controller.get();
        assertNull(shadowOf(splash).getNextStartedActivity());
        long shown = SystemClock.uptimeMillis();
        controller.start().resume().visible(); // its frames play the 2 s animation on the looper's clock
        assertTrue(SystemClock.uptimeMillis() - shown >= 2000);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The target class comes from the application's HJYJumpMainActivity meta-data, the same
        // value the splash must open.
        String named = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("HJYJumpMainActivity");
        assertEquals(named, next.getComponent().getClassName());

        // a channel package without splash art opens the game at once
        Activity bare = Robolectric.buildActivity(SplashWithoutArt.class).create().get();
        assertTrue(bare.isFinishing());
        assertEquals(named, shadowOf(bare).getNextStartedActivity().getComponent().getClassName());
    }

    /** The splash of a channel package that ships no tyr_splash_* drawable. */
    public static class SplashWithoutArt extends SplashActivity {
        @Override
        public Resources getResources() {
            Resources res = super.getResources();
            return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                @Override
                public int getIdentifier(String name, String defType, String defPackage) {
                    // getIdentifier gives 0 for a missing resource, so every tyr_splash_ lookup
                    // fails while other names resolve through the same assets, metrics and
                    // configuration.
                    return name.startsWith("tyr_splash_") ? 0 : super.getIdentifier(name, defType, defPackage);
                }
            };
        }
    }
}
