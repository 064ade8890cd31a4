/*
 * Launch screen that closes at once unless it is the task's root, otherwise goes fullscreen and
 * shows a landscape or portrait splash drawable with a fade in and fade out. It then starts the
 * game's main activity, whose name comes from the manifest meta-data key HJYJumpMainActivity.
 * Orientation is stored in TRCore.isLand before the drawable is chosen. With no drawable the jump
 * happens immediately, and with no meta-data value a toast is shown and the activity is not
 * finished.
 */
package com.daldara.game.sdk.platform.tianyuyou;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tygrm.sdk.TYRUtils;
import com.tygrm.sdk.core.TRCore;
import com.tygrm.sdk.u.RR;

public class SplashActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If another activity already sits below this one in its task, this copy closes instead of
		// showing the splash again.
		if (!isTaskRoot()) {
			finish();
			return;
		}
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before setContentView, which startSplash calls, so
		// this stays ahead of the try block.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// An exception here is only printed, so jump is never reached and the screen stays as it
		// is.
		try {
			startSplash();
		} catch (Exception e) {
			e.printStackTrace();
		}
		TRCore.isLand=TYRUtils.appisLand(this);
	}
	/**
	 * 初始化闪屏
	 */
	private void startSplash(){
		TRCore.isLand = TYRUtils.appisLand(this);
    	int id = 0;
    		if(TRCore.isLand)
    			id = RR.getId("tyr_splash_land", "drawable", this);
    		else
    			id = RR.getId("tyr_splash_port", "drawable", this);
    		// An id of 0 means neither drawable was found, so the splash is skipped.
    		if (id!=0) {
    			TRCore.splash = "splash";
    			RelativeLayout rl = new RelativeLayout(this);
    			rl.setBackgroundColor(Color.WHITE);
    			rl.setVisibility(View.INVISIBLE);
    			ImageView imageView = new ImageView(this);
    			imageView.setScaleType(ScaleType.CENTER_CROP);
    			rl.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
    					ViewGroup.LayoutParams.MATCH_PARENT));
    			setContentView(rl, new RelativeLayout.LayoutParams(
    					RelativeLayout.LayoutParams.MATCH_PARENT,
    					RelativeLayout.LayoutParams.MATCH_PARENT));
    			imageView.setImageResource(id);
    			// Fade in runs from 0 to 500 ms; fade out is offset to 1500 ms and ends at 2000
    			// ms.
    			AlphaAnimation ain = new AlphaAnimation(0f, 1f);
    			ain.setInterpolator(new DecelerateInterpolator());
    			ain.setDuration(500);
    			AlphaAnimation aout = new AlphaAnimation(1f, 0f);
    			aout.setInterpolator(new AccelerateInterpolator());
    			aout.setStartOffset(1500);
    			aout.setDuration(500);
    			// Passing false lets each fade keep its own interpolator instead of sharing one.
    			AnimationSet aniSet = new AnimationSet(false);
    			aniSet.addAnimation(ain);
    			aniSet.addAnimation(aout);
    			// Keeps the image at alpha 0 after the fade out, rather than snapping back to full
    			// opacity before jump runs.
    			aniSet.setFillAfter(true);
    			aniSet.setAnimationListener(new AnimationListener() {
    				@Override
    				public void onAnimationStart(Animation arg0) {
    				}
    				@Override
    				public void onAnimationRepeat(Animation arg0) {
    				}
    				@Override
    				public void onAnimationEnd(Animation arg0) {
    					jump();
    				}
    			});
    			imageView.startAnimation(aniSet);
    			rl.setVisibility(View.VISIBLE);
		} else {
			jump();
		}
    	}
	/**
	 * 跳转到游戏的主Activity
	 */
	private void jump() {
		PackageManager mPackageManager = this.getPackageManager();
		String packageName = getPackageName();
		String info = "";
		try {
			Bundle metaData = mPackageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
			// A missing metaData bundle becomes an empty string, and TextUtils.isEmpty also
			// accepts the null that getString returns for an absent key.
			info = metaData == null ? "" : metaData.getString("HJYJumpMainActivity");
		} catch (NameNotFoundException e1) {
			e1.printStackTrace();
		}
		if (!TextUtils.isEmpty(info)) {
			TYRUtils.startGameMainActivity(this,info);
			finish();
		}else {
			Toast toast = Toast.makeText(SplashActivity.this, "JumpGameActivity不能为空", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
		}
	}
}
