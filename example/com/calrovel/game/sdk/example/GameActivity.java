/*
 * A demo game activity that drives the SDK through one full session. onCreate builds a
 * QYSdkSetting, registers a logout printer and calls initSDK. Only init code 101 leads to login.
 * Only login code 210 leads to enterGame, which reports a role, shows the floating button and
 * starts a payment. Back goes to exitGame, and every lifecycle and result callback is forwarded to
 * the QYSdkManager singleton. Each SDK answer is printed by Printer, so a run such as ExampleRun
 * can follow the chain on standard output.
 */
package com.calrovel.game.sdk.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.calrovel.game.sdk.QYGameRoleType;
import com.calrovel.game.sdk.QYOrientation;
import com.calrovel.game.sdk.QYSdkManager;
import com.calrovel.game.sdk.QYSdkSetting;
import com.calrovel.game.sdk.data.bean.QYGameRoleInfo;
import com.calrovel.game.sdk.platform.QYPayData;
import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.SDKCallbackListenerNullException;

/**
 * A game's activity calling the SDK: init, then login, then role, floating button and pay.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QYSdkSetting setting = new QYSdkSetting();
        setting.setAppid("10001");
        setting.setAppkey("qy_app_key_10001");
        setting.setOrientation(QYOrientation.PORTRAIT);
        try {
            QYSdkManager.defaultSDK().setOnLogoutListener(new Printer("logout"));
            // The anonymous Printer prints through super.callBack first. Any init code other than
            // 101 is only printed, and the chain stops there.
            QYSdkManager.defaultSDK().initSDK(this, setting, new Printer("init") {
                @Override
                public void callBack(int code, String msg) {
                    super.callBack(code, msg);
                    if (code == 101) {
                        login();
                    }
                }
            });
        } catch (SDKCallbackListenerNullException e) {
            e.printStackTrace();
        }
        // This runs after initSDK and outside the try, so the SDK's onCreate hook is called even
        // when initSDK throws SDKCallbackListenerNullException.
        QYSdkManager.defaultSDK().onCreate(this);
    }

    private void login() {
        try {
            // Only code 210 moves on to enterGame. Any other login code is printed and nothing
            // further happens.
            QYSdkManager.defaultSDK().login(this, new Printer("login") {
                @Override
                public void callBack(int code, String msg) {
                    super.callBack(code, msg);
                    if (code == 210) {
                        enterGame();
                    }
                }
            });
        } catch (SDKCallbackListenerNullException e) {
            e.printStackTrace();
        }
    }

    /**
     * Role and payment describe the same server "1" and role "r1001". The three SDK calls share
     * one try, so if reportGameRole throws, the floating button and pay are both skipped.
     */
    private void enterGame() {
        QYGameRoleInfo role = new QYGameRoleInfo();
        role.setServerId("1");
        role.setServerName("一区");
        role.setRoleId("r1001");
        role.setRoleName("勇者");
        role.setRoleLevel("1");
        role.setUploadType(QYGameRoleType.CREATE_ROLE);
        QYPayData payData = new QYPayData();
        payData.setMoney(6);
        payData.setProductName("60元宝");
        payData.setProductCount(1);
        payData.setServerId("1");
        payData.setRoleId("r1001");
        payData.setRoleName("勇者");
        payData.setExtInfo("game-order-1");
        try {
            QYSdkManager.defaultSDK().reportGameRole(this, role, new Printer("role"));
            QYSdkManager.defaultSDK().showFloatingButton(this);
            QYSdkManager.defaultSDK().pay(this, payData, new Printer("pay"));
        } catch (SDKCallbackListenerNullException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back never reaches super.onKeyDown. Whether the key counts as handled is whatever
            // exitGame returns.
            return QYSdkManager.defaultSDK().exitGame(this, keyCode, event, new Printer("exit"));
        }
        return super.onKeyDown(keyCode, event);
    }

    // lifecycle handed to the SDK (and through it to the channel)
    @Override
    protected void onStart() {
        super.onStart();
        QYSdkManager.defaultSDK().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        QYSdkManager.defaultSDK().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        QYSdkManager.defaultSDK().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        QYSdkManager.defaultSDK().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        QYSdkManager.defaultSDK().onStop(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        QYSdkManager.defaultSDK().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QYSdkManager.defaultSDK().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        QYSdkManager.defaultSDK().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // The SDK is told before super, because the default onBackPressed finishes the activity.
        QYSdkManager.defaultSDK().onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The SDK is told before super.onDestroy; the other hooks above run after super.
        QYSdkManager.defaultSDK().onDestroy(this);
        super.onDestroy();
    }

    /** Prints what the SDK answered: `code msg`. */
    private static class Printer implements SDKCallBackListener {
        /**
         * The label printed in front of every answer, so lines from different calls can be told
         * apart.
         */
        private final String mName;

        Printer(String name) {
            mName = name;
        }

        @Override
        public void callBack(int code, String msg) {
            // For example, Printer("init") receiving code 101 prints "init: 101 " followed by the
            // message.
            System.out.println(mName + ": " + code + " " + msg);
        }
    }
}
