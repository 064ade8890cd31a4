/*
 * Tests of SDK init against StandInServer. A normal init reports 101 and keeps the lock statuses
 * the server sends, while an app key the server does not know reports 103 with the server's
 * message. Two prompts hold back the callback until the player closes them: the FloatingDialog
 * shown without overlay permission, and a notice shown on Xiaomi devices.
 */
package com.calrovel.game.sdk;

import android.app.Dialog;

import com.calrovel.game.sdk.data.InitDataContainer;
import com.calrovel.game.sdk.util.UserCookies;
import com.calrovel.game.sdk.widget.floating.FloatingDialog;
import com.calrovel.game.stub.StandInServer;
import com.daldara.game.common.util.UtilResources;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class InitTest extends SdkTestBase {

    @Test
    public void initReaches101AndKeepsTheServersLockStatuses() throws Exception {
        // Both modes are set to 2 so the assertions show that the setting takes the server's
        // values.
        StandInServer.loginMode = 2;
        StandInServer.floatingMode = 2;
        QYSdkSetting setting = setting();
        Recorder recorder = initSdk(setting);
        assertEquals(Collections.singletonList(101), recorder.codes);
        assertEquals(2, setting.getLockLoginChannelStatus());
        assertEquals(2, setting.getLockFloatingCannelStatus());
        assertTrue(InitDataContainer.getInstance().isInitSuc());
        assertEquals(APP_ID, StandInServer.lastRequest("/user/init").get("appId"));
        // The latest dialog created during init must already be closed once 101 has arrived.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void serverRefusalReaches103WithItsMsg() throws Exception {
        QYSdkSetting setting = setting();
        setting.setAppkey("a_key_the_server_does_not_know");
        Recorder recorder = initSdk(setting);
        assertEquals(Collections.singletonList(103), recorder.codes);
        assertEquals("签名错误", recorder.lastMsg());
        assertFalse(InitDataContainer.getInstance().isInitSuc());
    }

    @Test
    public void firstStartWithoutOverlayAsksThenEntersGame() throws Exception {
        // Without overlay permission init waits on a FloatingDialog; clicking qy_floating_enter
        // closes it, delivers 101 and clears the first-login flag.
        ShadowSettings.setCanDrawOverlays(false);
        Recorder recorder = initSdk();
        assertTrue(recorder.codes.isEmpty());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof FloatingDialog);
        prompt.findViewById(UtilResources.getId("qy_floating_enter")).performClick();
        settle();
        assertFalse(prompt.isShowing());
        assertEquals(Collections.singletonList(101), recorder.codes);
        assertFalse(UserCookies.getInstance(game).isfirstlogin());
    }

    @Test
    public void xiaomiNoticeHoldsInitUntilClosed() throws Exception {
        // With the manufacturer set to Xiaomi, init shows a dialog first, and 101 arrives only
        // after ll_notify_close is clicked.
        ShadowBuild.setManufacturer("Xiaomi");
        Recorder recorder = initSdk();
        assertTrue(recorder.codes.isEmpty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(UtilResources.getId("ll_notify_close")).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertEquals(Collections.singletonList(101), recorder.codes);
    }
}
