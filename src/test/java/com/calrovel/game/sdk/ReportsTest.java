package com.calrovel.game.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.EditText;

import com.calrovel.game.sdk.data.bean.QYGameRoleInfo;
import com.calrovel.game.sdk.task.DataCallBack;
import com.calrovel.game.stub.StandInServer;
import com.daldara.game.common.util.UtilResources;
import com.daldara.game.sdk.SDKCallbackListenerNullException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Role, adult, age and real-name reports; the refusals before init; exit without a channel. */
public class ReportsTest extends SdkTestBase {

    private static String idBorn(LocalDate birth) {
        return "110101" + birth.format(DateTimeFormatter.BASIC_ISO_DATE) + "0012";
    }

    /**
     * Returns the first level the callback delivered once settle() has run; if no callback came,
     * got.get(0) throws IndexOutOfBoundsException.
     */
    private int checkAge() throws Exception {
        final List<Integer> got = new ArrayList<Integer>();
        QYSdkManager.defaultSDK().checkAge(new DataCallBack<Integer>() {
            @Override
            public void onResult(Integer data) {
                got.add(data);
            }
        });
        settle();
        return got.get(0);
    }

    @Test
    public void reportsReachTheServer() throws Exception {
        logIn();
        QYSdkManager sdk = QYSdkManager.defaultSDK();
        Recorder r = new Recorder();
        QYGameRoleInfo role = new QYGameRoleInfo();
        role.setServerId("s1");
        role.setRoleId("r1");
        role.setRoleName("勇者");
        role.setUploadType(QYGameRoleType.CREATE_ROLE);
        sdk.reportGameRole(game, role, r);
        settle();
        // 231 marks an accepted role report, and CREATE_ROLE is expected to reach the server as
        // uploadType "3".
        assertEquals(231, r.last());
        assertEquals("勇者", StandInServer.lastRequest("/user/role").get("roleName"));
        assertEquals("3", StandInServer.lastRequest("/user/role").get("uploadType"));
        role.setRoleId("");
        sdk.reportGameRole(game, role, r);
        settle();
        assertEquals(232, r.last());

        sdk.reportAdult(game, 4, r);
        settle();
        assertEquals(250, r.last());
        // levels at the birthdays of 8, 16, 18 and the day before; empty → 0
        int[] years = {8, 16, 18};
        for (int i = 0; i < years.length; i++) {
            for (int d = 1; d >= 0; d--) {
                sdk.reportAdult(game, idBorn(LocalDate.now().minusYears(years[i]).plusDays(d)), r);
                settle();
                // Expected isAdult is i+2-d, so each level starts on the birthday itself: a day
                // before turning 8 gives 1 and on the day 2; 16 gives 2 then 3; 18 gives 3 then 4.
                assertEquals(String.valueOf(i + 2 - d), StandInServer.lastRequest("/user/adult").get("isAdult"));
            }
        }
        sdk.reportAdult(game, "", r);
        settle();
        assertEquals("0", StandInServer.lastRequest("/user/adult").get("isAdult"));

        // No ID is bound to the fresh account yet, so the server's age lookup answers level 0.
        assertEquals(0, checkAge());
        sdk.showRealNamePopup(game);
        Dialog d = ShadowDialog.getLatestDialog();
        EditText idCard = (EditText) d.findViewById(UtilResources.getId("qy_bind_idcard"));
        ((EditText) d.findViewById(UtilResources.getId("qy_bind_name"))).setText("张三");
        // Both values must be stopped in the dialog, as the null check after the loop shows: an
        // empty one, and one whose date digits name month 13.
        for (String bad : new String[]{"", "110101201013320012"}) {
            idCard.setText(bad);
            d.findViewById(UtilResources.getId("qy_bind_submit")).performClick();
            settle();
            assertEquals("请输入正确的姓名和身份证号", ShadowToast.getTextOfLatestToast());
        }
        assertNull(StandInServer.lastRequest("/user/realname"));
        assertTrue(d.isShowing());
        // A 12-year-old's ID is accepted, closes the dialog and binds on the server, so the age
        // level becomes 2.
        idCard.setText(idBorn(LocalDate.now().minusYears(12)));
        d.findViewById(UtilResources.getId("qy_bind_submit")).performClick();
        settle();
        assertFalse(d.isShowing());
        assertEquals(2, checkAge());

        // again from a new activity after the first one finished: a new dialog on the new activity
        game.finish();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.showRealNamePopup(next);
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(d, again);
        assertTrue(again.isShowing());
    }

    @Test
    public void refusedBeforeInit() throws Exception {
        QYSdkSetting unknownApp = setting();
        unknownApp.setAppid("99999");
        assertEquals(103, initSdk(unknownApp).last());
        QYSdkManager sdk = QYSdkManager.defaultSDK();
        Recorder r = new Recorder();
        sdk.reportGameRole(game, new QYGameRoleInfo(), r);
        sdk.reportAdult(game, 4, r);
        sdk.setOnAuthenticationListener(game, r);
        // No settle() runs before this check, so each of the three calls must answer 103 at once
        // rather than after a request.
        assertEquals("[103, 103, 103]", r.codes.toString());
        try {
            sdk.setOnAuthenticationListener(game, null);
            fail();
        } catch (SDKCallbackListenerNullException expected) {
        }
        assertFalse(sdk.exitGame(game, KeyEvent.KEYCODE_BACK, null, r));
        assertEquals(243, r.last());
        assertNull(StandInServer.lastRequest("/user/role"));
    }
}
