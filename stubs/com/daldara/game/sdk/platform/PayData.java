// Stand-in for the HuanJuYou channel SDK's PayData (the order HuanJuYouSdkImpl copies from QYPayData).
package com.daldara.game.sdk.platform;

public class PayData {
    private String boRanOrderNum, productName, productDec, productId, currencyName, extInfo;
    private String serverId, serverName, roleId, roleName, roleLevel, balance, roleVip, partyName;
    private float money;
    private int productCount, exchangeRate;

    public String getBoRanOrderNum() { return boRanOrderNum; }
    public void setBoRanOrderNum(String boRanOrderNum) { this.boRanOrderNum = boRanOrderNum; }
    public float getMoney() { return money; }
    public void setMoney(float money) { this.money = money; }
    public void setProductName(String productName) { this.productName = productName; }
    public void setProductDec(String productDec) { this.productDec = productDec; }
    public void setProductId(String productId) { this.productId = productId; }
    public void setProductCount(int productCount) { this.productCount = productCount; }
    public void setCurrencyName(String currencyName) { this.currencyName = currencyName; }
    public void setExchangeRate(int exchangeRate) { this.exchangeRate = exchangeRate; }
    public void setExtInfo(String extInfo) { this.extInfo = extInfo; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public void setBalance(String balance) { this.balance = balance; }
    public void setRoleVip(String roleVip) { this.roleVip = roleVip; }
    public void setPartyName(String partyName) { this.partyName = partyName; }
}
