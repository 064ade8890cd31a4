package com.daldara.game.sdk.platform.tianyuyou;

import android.util.Log;

import com.daldara.game.sdk.util.DaldaRaApplicationUtils;
import com.tygrm.sdk.TYRApplication;

public class ChannelApplication extends TYRApplication {
	@Override
	public void onCreate(){
		super.onCreate();
		DaldaRaApplicationUtils.onCreate(this);
		Log.i("天宇游SDK","进入天宇游戏的application");
	}
}
