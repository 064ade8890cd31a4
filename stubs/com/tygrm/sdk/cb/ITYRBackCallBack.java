// Stand-in for the TianYuYou channel SDK's ITYRBackCallBack (who handles the exit).
package com.tygrm.sdk.cb;

public interface ITYRBackCallBack {
    void onGameExcit();

    void onChannelExcit();
}
