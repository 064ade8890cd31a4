/*
 * Tests the SDK's own login screen against StandInServer. The cases are a first login through the
 * bulletin and the form, a second login that needs no typing and sends the saved password and
 * token, and a logout from the user center page. They also cover refusals for a bad app key, an
 * empty password and a wrong password. The login and submit helpers start a login and fill the
 * latest dialog; tests chain them with nextStartedActivity and settle in the order the screens
 * appear.
 */
package com.calrovel.game.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.calrovel.game.sdk.activity.SDKActivity;
import com.calrovel.game.sdk.data.LoginDataContainer;
import com.calrovel.game.sdk.data.LoginHistoryService;
import com.calrovel.game.sdk.util.UserCookies;
import com.calrovel.game.stub.StandInServer;
import com.daldara.game.common.util.UtilResources;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends SdkTestBase {

    /**
     * Each call uses a fresh Recorder, so codes from earlier logins in the same test aren't mixed
     * in.
     */
    private Recorder login() throws Exception {
        Recorder r = new Recorder();
        QYSdkManager.defaultSDK().login(game, r);
        return r;
    }

    /** Fills the own login screen (opened by the last login call) and clicks 登录. */
    private Dialog submit(String account, String pwd) {
        // Relies on the login form being the most recently created dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(UtilResources.getId("qy_login_account"))).setText(account);
        ((EditText) d.findViewById(UtilResources.getId("qy_login_pwd"))).setText(pwd);
        d.findViewById(UtilResources.getId("qy_login_btn")).performClick();
        settle();
        return d;
    }

    @Test
    public void ownLoginAfterBulletinSavesUserThenLogsInByItself() throws Exception {
        // Setting a bulletin URL makes login show the bulletin dialog, loaded with that URL,
        // before the form opens.
        StandInServer.bulletinUrl = StandInServer.getBaseUrl() + "/user/bulletin";
        initSdk();
        Recorder r = login();
        Dialog bulletin = ShadowDialog.getLatestDialog();
        WebView page = (WebView) bulletin.findViewById(UtilResources.getId("qy_bulletin_web"));
        assertEquals(StandInServer.bulletinUrl, shadowOf(page).getLastLoadedUrl());
        bulletin.findViewById(UtilResources.getId("qy_bulletin_close")).performClick();
        settle();
        Activity sdk = nextStartedActivity();
        submit("player1", "secret1");

        assertEquals(Arrays.asList(210), r.codes);
        UserCookies cookies = UserCookies.getInstance(game);
        // The token is read from the JSON message delivered with code 210 and must equal the one
        // saved in UserCookies.
        String token = new JSONObject(r.lastMsg()).getString("token");
        assertEquals(token, cookies.getToken());
        LoginHistoryService history = new LoginHistoryService(game);
        // The pwd stored in login_history for player1 must equal the value UserCookies holds.
        Cursor c = history.getReadableDatabase().rawQuery("SELECT pwd FROM login_history WHERE account = ?", new String[]{"player1"});
        assertTrue(c.moveToFirst());
        assertEquals(cookies.getPwd(), c.getString(0));
        c.close();
        history.close();
        assertFalse(LoginDataContainer.getInstance().getFloatingItemList().isEmpty());
        assertTrue(sdk.isFinishing());

        // 下次登录：已保存的用户自动登录，请求带上保存的 token
        Recorder again = login();
        // Dismissing the latest dialog lets the saved-user login continue; the request must carry
        // the typed password and the token from the first login.
        ShadowDialog.getLatestDialog().dismiss();
        settle();
        nextStartedActivity();
        settle();
        assertEquals(210, again.last());
        assertEquals("secret1", StandInServer.lastRequest("/user/login").get("password"));
        assertEquals(token, StandInServer.lastRequest("/user/login").get("userToken"));
    }

    @Test
    public void pageLogoutClearsUserAndNextLoginAsksAgain() throws Exception {
        initSdk();
        Recorder r = login();
        nextStartedActivity();
        submit("player2", "right");
        Recorder out = new Recorder();
        QYSdkManager.defaultSDK().setOnLogoutListener(out);

        // The user center page is built directly with KEY_POSITION 4 rather than opened from the
        // floating menu.
        Intent intent = new Intent(game, SDKActivity.class).putExtra("KEY_POSITION", 4)
                .putExtra(SDKActivity.INTENT_KEY_WEB_VIEW_URL, StandInServer.getBaseUrl() + "/user/web/center");
        Activity center = Robolectric.buildActivity(SDKActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) center.findViewById(android.R.id.content)).getChildAt(0);
        Object js = shadowOf(web).getJavascriptInterface("appAndroidJS");
        Method changeAccount = js.getClass().getMethod("changeAccount");
        changeAccount.setAccessible(true);
        // Calling changeAccount through the bridge must report 215 to the logout listener and
        // leave the user logged out.
        changeAccount.invoke(js);
        settle();
        assertEquals(Arrays.asList(215), out.codes);
        assertFalse(UserCookies.getInstance(game).isLogin());

        login();
        nextStartedActivity();
        settle();
        // After logout the form appears again; a wrong password shows the server's message as a
        // toast, keeps the form open and adds nothing to the first recorder.
        Dialog form = submit("player2", "wrong");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(210), r.codes);
        assertTrue(form.isShowing());
    }

    @Test
    public void refusals() throws Exception {
        // A key the server rejects makes init fail, and the following login reports 211.
        QYSdkSetting bad = setting();
        bad.setAppkey("not_the_key");
        initSdk(bad);
        Recorder r = login();
        assertEquals(Arrays.asList(211), r.codes);

        // A second init with the right key comes before the empty-password case; that check must
        // stop the request before any /user/login reaches the server.
        initSdk();
        login();
        nextStartedActivity();
        Dialog form = submit("player3", "");
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(StandInServer.lastRequest("/user/login"));
        assertTrue(form.isShowing());
    }
}
