// Stand-in for the TianYuYou channel SDK's TYRLoginBean (a login result).
package com.tygrm.sdk.bean;

public class TYRLoginBean {
    private String sID;
    private String msg;

    public TYRLoginBean(String sID, String msg) {
        this.sID = sID;
        this.msg = msg;
    }

    public String getsID() { return sID; }
    public String getMsg() { return msg; }
}
