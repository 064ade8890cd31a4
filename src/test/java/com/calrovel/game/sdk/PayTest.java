/*
 * Tests the SDK's own pay flow against StandInServer and the PayTask test switch. An order is
 * posted to /pay/game/init, then SDKActivity opens a web pay page whose URL carries the order
 * fields, and the page's JavaScript bridges deliver results. The helpers pay, page and js build
 * the order, find the WebView inside the activity content, and invoke bridge methods by reflection
 * before settling. unpaid resets PayTask after each test so the paid flag does not carry over.
 */
package com.calrovel.game.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.calrovel.game.sdk.platform.QYPayData;
import com.calrovel.game.stub.StandInServer;
import com.daldara.game.common.util.UtilResources;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's own pay (no channel): order, amount entry, pay page, Alipay, refusals. */
public class PayTest extends SdkTestBase {

    @After
    public void unpaid() {
        PayTask.setPaidForTest(false);
    }

    private Recorder pay(float money) throws Exception {
        QYPayData order = new QYPayData();
        order.setMoney(money);
        order.setProductName("元宝 60");
        // The & in ext&1 and the non-ASCII names check that the page URL percent-encodes each
        // value.
        order.setExtInfo("ext&1");
        order.setServerId("s1");
        order.setRoleId("r1");
        order.setRoleName("勇者");
        Recorder r = new Recorder();
        QYSdkManager.defaultSDK().pay(game, order, r);
        settle();
        return r;
    }

    private static WebView page(Activity a) {
        ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
        // The pay page's WebView sits one level below content: content holds a container whose
        // first child is the WebView.
        return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    /** Calls a page's JavaScript interface method as the page would. */
    private void js(WebView web, String name, String method, Object... args) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface(name);
        // Methods are matched by name only, among the public methods including inherited ones, and
        // every match is invoked with the same arguments.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
        settle();
    }

    @Test
    public void ownPayOpensThePageAndPassesItsResult() throws Exception {
        logIn();
        Recorder r = pay(60);
        assertEquals("r1", StandInServer.lastRequest("/pay/game/init").get("roleId"));
        Activity a = nextStartedActivity();
        assertEquals(2, a.getIntent().getIntExtra("KEY_POSITION", 0));
        String url = shadowOf(page(a)).getLastLoadedUrl();
        // 60f prints as 60.0, and non-ASCII text is UTF-8 percent-encoded with a space as +. The &
        // in ext&1 becomes %26, and the userToken is whatever the init request sent.
        assertEquals(StandInServer.getBaseUrl() + "/pay/page?money=60.0&productName=%E5%85%83%E5%AE%9D+60"
                + "&extInfo=ext%261&serverId=s1&roleId=r1&roleName=%E5%8B%87%E8%80%85&userToken="
                + StandInServer.lastRequest("/pay/game/init").get("userToken"), url);
        js(page(a), "appPayJS", "payResult", 223, "支付成功");
        assertEquals(223, r.last());
        assertTrue(a.isFinishing());
    }

    @Test
    public void amountEntryThenAlipayUnpaidAndPaid() throws Exception {
        logIn();
        // Money 0 makes the page wait for an amount dialog; confirming with the empty field shows
        // a toast and keeps it open, while 30 closes it and loads the page with money=30.0.
        pay(0);
        Activity a = nextStartedActivity();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(UtilResources.getId("qy_pay_confirm")).performClick();
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(UtilResources.getId("qy_pay_money"))).setText("30");
        d.findViewById(UtilResources.getId("qy_pay_confirm")).performClick();
        assertFalse(d.isShowing());
        WebView web = page(a);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/pay/page?money=30.0&"));
        // androidAliPay answers by loading payFail or paySuccess with the order id QY7, depending
        // on the PayTask paid flag.
        js(web, "appAndroidJS", "androidAliPay", "元宝", "30", "QY7");
        assertEquals("javascript: payFail(\"QY7\")", shadowOf(web).getLastLoadedUrl());
        PayTask.setPaidForTest(true);
        js(web, "appAndroidJS", "androidAliPay", "元宝", "30", "QY7");
        assertEquals("javascript: paySuccess(\"QY7\")", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void refusedBeforeInitAndWithinThreeSeconds() throws Exception {
        // Before init the first pay reports 222 with a message, and a second pay right after
        // reports nothing at all.
        Recorder r = pay(6);
        assertEquals(222, r.last());
        assertEquals("SDK未初始化成功", r.lastMsg());
        assertEquals(0, pay(6).codes.size());
    }

    @Test
    public void refusedWithNoUser() throws Exception {
        // After init but with no login, pay reports 222 with the no-user message.
        initSdk();
        Recorder r = pay(6);
        assertEquals(222, r.last());
        assertEquals("玩家未登录", r.lastMsg());
    }
}
