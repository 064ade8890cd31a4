/*
 * Application subclass that runs the parent SDK's startup, then the QYApplicationUtils hook with
 * this instance, then logs.
 */
package com.daldara.game.sdk.platform.tianyuyou;

import android.util.Log;

import com.calrovel.game.sdk.util.QYApplicationUtils;
import com.tygrm.sdk.TYRApplication;

public class ChannelApplication extends TYRApplication {
	@Override
	public void onCreate(){
		super.onCreate();
		QYApplicationUtils.onCreate(this);
		Log.i("天宇游SDK","进入天宇游戏的application");
	}
}
