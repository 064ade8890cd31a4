// Stand-in for the TianYuYou channel SDK's TYRPayBean (a pay result).
package com.tygrm.sdk.bean;

public class TYRPayBean {
    private String payID;
    private float money;
    private String msg;

    public TYRPayBean(String payID, float money, String msg) {
        this.payID = payID;
        this.money = money;
        this.msg = msg;
    }

    public String getPayID() { return payID; }
    public float getMoney() { return money; }
    public String getMsg() { return msg; }
}
