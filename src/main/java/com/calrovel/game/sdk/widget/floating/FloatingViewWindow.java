/*
 * Manages a floating menu button added to the host Activity's window through that Activity's
 * WindowManager. Its collapsible list of items is built from the floating-item data in
 * LoginDataContainer. isShowing guards addView and removeView, so repeated show or hide calls do
 * nothing. Tapping an item collapses the list and opens SDKActivity with that item's url.
 * refItemsData runs once at construction and can be called again after the data changes.
 */
package com.calrovel.game.sdk.widget.floating;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovel.game.sdk.activity.SDKActivity;
import com.calrovel.game.sdk.data.LoginDataContainer;
import com.daldara.game.common.util.UtilDPI;
import com.daldara.game.common.util.UtilResources;

import java.util.List;
import java.util.Map;

/**
 * 游戏上方的悬浮按钮，点击展开菜单，菜单项打开对应网页
 */
public class FloatingViewWindow {

    private static final String TAG = "FloatingViewWindow";

    private Activity mActivity;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private View mFloatingView;
    private LinearLayout mItemsLayout;
    /**
     * Tracks whether mFloatingView is attached to the window manager. Only showFloatingView and
     * hideFloatingView change it.
     */
    private boolean isShowing = false;

    public FloatingViewWindow(Activity activity) {
        this.mActivity = activity;
        this.mWindowManager = activity.getWindowManager();
        initView();
    }

    private void initView() {
        mFloatingView = View.inflate(mActivity, UtilResources.getLayoutId("qy_floating_view"), null);
        mItemsLayout = (LinearLayout) mFloatingView.findViewById(UtilResources.getId("qy_floating_items"));
        mFloatingView.findViewById(UtilResources.getId("qy_floating_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 展开或收起菜单
                mItemsLayout.setVisibility(mItemsLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        // TYPE_APPLICATION ties the button to the Activity's own window. FLAG_NOT_FOCUSABLE leaves
        // key input with the game, and TRANSLUCENT allows a see-through background.
        mLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // With left and top gravity, x and y are offsets from the top-left corner. x stays 0, and
        // y takes the value UtilDPI.getInt returns for 100.
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        mLayoutParams.y = UtilDPI.getInt(mActivity, 100);
        refItemsData();
    }

    /**
     * 显示悬浮按钮（已显示时不重复添加）
     */
    public void showFloatingView() {
        if (isShowing) {
            return;
        }
        Log.d(TAG, "显示悬浮按钮");
        mWindowManager.addView(mFloatingView, mLayoutParams);
        isShowing = true;
    }

    /**
     * 隐藏悬浮按钮
     */
    public void hideFloatingView() {
        if (!isShowing) {
            return;
        }
        Log.d(TAG, "隐藏悬浮按钮");
        // The menu is collapsed before removal, so it starts closed the next time the button is
        // shown.
        mItemsLayout.setVisibility(View.GONE);
        mWindowManager.removeView(mFloatingView);
        isShowing = false;
    }

    /**
     * 按登录返回的菜单数据刷新菜单项
     */
    public void refItemsData() {
        // Old items are cleared first, so calling this again replaces the menu instead of adding
        // to it. A null list leaves the menu empty.
        mItemsLayout.removeAllViews();
        List<Map<String, Object>> items = LoginDataContainer.getInstance().getFloatingItemList();
        if (items == null) {
            return;
        }
        for (Map<String, Object> item : items) {
            // String.valueOf turns a missing url or title into the text null. Each item's url is
            // captured separately, so every click opens its own page.
            final String url = String.valueOf(item.get("url"));
            TextView itemView = (TextView) View.inflate(mActivity, UtilResources.getLayoutId("qy_floating_item"), null);
            itemView.setText(String.valueOf(item.get("title")));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemsLayout.setVisibility(View.GONE);
                    Intent intent = new Intent(mActivity, SDKActivity.class);
                    intent.putExtra("KEY_POSITION", 4);
                    intent.putExtra(SDKActivity.INTENT_KEY_WEB_VIEW_URL, url);
                    mActivity.startActivity(intent);
                }
            });
            mItemsLayout.addView(itemView);
        }
    }
}
