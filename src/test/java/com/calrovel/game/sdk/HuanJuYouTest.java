/*
 * Runs the HuanJuYou channel implementation through QYSdkManager against StandInServer. Init must
 * pass the channel KeyBean's app id and key into the SDK setting. Login must send a
 * channel_user_id starting with hjy_, and two pays more than 3 s apart must report 222 and then
 * 223. A failed verification or a mismatched server key must end login in 211, and logout and
 * switch account must each report once.
 */
package com.calrovel.game.sdk;

import com.calrovel.game.sdk.platform.QYPayData;
import com.calrovel.game.sdk.platform.huanjuyou.HuanJuYouSdkImpl;
import com.calrovel.game.sdk.platform.huanjuyou.util.bean.KeyBean;
import com.calrovel.game.sdk.util.ChannelUtil;
import com.calrovel.game.stub.StandInServer;
import com.daldara.game.sdk.SdkManager;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The shipped HuanJuYou channel through QYSdkManager, against its channel SDK stand-in. */
public class HuanJuYouTest extends SdkTestBase {

    /**
     * Runs before every test: it selects the channel, sets the server's login and pay modes to 2,
     * and requires init to deliver 101.
     */
    @Before
    public void channel() throws Exception {
        useChannel(HuanJuYouSdkImpl.class.getName());
        StandInServer.loginMode = 2;
        StandInServer.payMode = 2;
        assertEquals(101, initSdk().last());
    }

    @Test
    public void initHandsTheConfiguredKeysToTheChannel() {
        KeyBean key = ChannelUtil.getChannelConfigure(KeyBean.class);
        assertEquals(key.getApp_id(), SdkManager.defaultSDK().getSetting().getAppid());
        assertEquals(key.getApp_key(), SdkManager.defaultSDK().getSetting().getAppkey());
    }

    @Test
    public void loginVerifiesTheChannelTokenThenPays() throws Exception {
        Recorder login = new Recorder();
        QYSdkManager.defaultSDK().login(game, login);
        settle();
        assertEquals(210, login.last());
        assertTrue(StandInServer.lastRequest("/user/channel/login").get("channel_user_id").startsWith("hjy_"));

        QYPayData order = new QYPayData();
        order.setMoney(6);
        order.setServerId("s1");
        order.setRoleId("r1");
        Recorder pay = new Recorder();
        QYSdkManager.defaultSDK().pay(game, order, pay);
        settle();
        Thread.sleep(3100); // the SDK takes one pay each 3 s
        // Only the second pay is marked paid, so the recorder ends with 222 from the first pay and
        // 223 from the second.
        SdkManager.setNextPayPaid(true);
        QYSdkManager.defaultSDK().pay(game, order, pay);
        settle();
        assertEquals(Arrays.asList(222, 223), pay.codes);
    }

    @Test
    public void aFailedOrRefusedVerifyEndsTheLoginIn211() throws Exception {
        // With verification down the login reports 211. A server key the channel app does not have
        // must then also give 211, and neither attempt may send /user/channel/login.
        StandInServer.verifyDown = true;
        Recorder login = new Recorder();
        QYSdkManager.defaultSDK().login(game, login);
        settle();
        assertEquals(211, login.last());

        StandInServer.verifyDown = false;
        KeyBean key = ChannelUtil.getChannelConfigure(KeyBean.class);
        StandInServer.addChannelApp(key.getApp_id(), "a_key_the_channel_does_not_have");
        try {
            QYSdkManager.defaultSDK().login(game, login);
            settle();
        } finally {
            // The configured server key is put back in finally so later tests see the channel app
            // as set up.
            StandInServer.addChannelApp(key.getApp_id(), key.getServerKey());
        }
        assertEquals(Arrays.asList(211, 211), login.codes);
        assertNull(StandInServer.lastRequest("/user/channel/login"));
    }

    @Test
    public void logoutAndSwitchAccountReportOnceEach() {
        Recorder r = new Recorder();
        QYSdkManager.defaultSDK().setOnLogoutListener(r);
        // Logout and switch account are called on SdkManager but reach the listener set on
        // QYSdkManager, as 215 and then 216.
        SdkManager.defaultSDK().logout();
        SdkManager.defaultSDK().switchAccount();
        assertEquals(Arrays.asList(215, 216), r.codes);
    }
}
