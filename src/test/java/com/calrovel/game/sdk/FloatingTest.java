/*
 * Robolectric test of the floating button after logging in. It checks that two items are listed
 * and that the second item starts SDKActivity with the service URL. It also checks that the page's
 * appAndroidJS bridge passes an authentication code to the listener, and that pause, resume and
 * hide remove or restore the button window.
 */
package com.calrovel.game.sdk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.calrovel.game.sdk.activity.SDKActivity;
import com.calrovel.game.stub.StandInServer;
import com.daldara.game.common.util.UtilResources;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Floating button after the SDK's own login, its items, the web page and one JavaScript call. */
public class FloatingTest extends SdkTestBase {

    /** init, then the SDK's own login as a player types it (ReportsTest uses it too). */
    private View floating() {
        // Scans the views added to the game's window manager for the one containing
        // qy_floating_items; null means the button window is not attached.
        ShadowWindowManagerImpl wm = Shadow.extract(game.getWindowManager());
        for (View v : wm.getViews()) {
            if (v.findViewById(UtilResources.getId("qy_floating_items")) != null) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void buttonListsItemsThatOpenPages() throws Exception {
        logIn();
        QYSdkManager sdk = QYSdkManager.defaultSDK();
        // show is called twice and the list must still hold exactly two children.
        sdk.showFloatingButton(game);
        sdk.showFloatingButton(game);
        ViewGroup items = (ViewGroup) floating().findViewById(UtilResources.getId("qy_floating_items"));
        assertEquals(2, items.getChildCount());
        assertEquals("客服", ((TextView) items.getChildAt(1)).getText().toString());
        floating().findViewById(UtilResources.getId("qy_floating_btn")).performClick();
        assertEquals(View.VISIBLE, items.getVisibility());

        items.getChildAt(1).performClick();
        Intent intent = shadowOf(game).peekNextStartedActivity();
        assertEquals(SDKActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra("KEY_POSITION", 0));
        String url = intent.getStringExtra(SDKActivity.INTENT_KEY_WEB_VIEW_URL);
        assertEquals(StandInServer.getBaseUrl() + "/user/web/service", url);
        Activity page = nextStartedActivity();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        Recorder auth = new Recorder();
        sdk.setOnAuthenticationListener(game, auth);
        // The bridge method is looked up by reflection on the object registered as appAndroidJS
        // and invoked as the page would; the 250 must reach the Recorder set just before.
        Object js = shadowOf(web).getJavascriptInterface("appAndroidJS");
        Method m = js.getClass().getMethod("identityAuthenticationCallBack", int.class);
        m.setAccessible(true);
        m.invoke(js, 250);
        assertEquals(250, auth.last());

        // onPause must remove the window and onResume add it back, but after hideFloatingButton a
        // resume must leave it off.
        sdk.onPause(game);
        assertNull(floating());
        sdk.onResume(game);
        assertNotNull(floating());
        sdk.hideFloatingButton();
        sdk.onResume(game);
        assertNull(floating());
    }
}
