/*
 * A plain data holder for one payment request: the amount and product, a game-supplied extra
 * string, and the role and server that pay. The game fills it and passes it to pay. Every setter
 * stores its value as given, with no checks on range, currency or consistency with the reported
 * role. toString prints every field for logging.
 */
package com.calrovel.game.sdk.platform;

/**
 * 支付数据
 */
public class QYPayData {

    /**
     * GameActivity does not set this field, so it stays null in the demo request.
     */
    private String boRanOrderNum;
    /**
     * Kept as a float. GameActivity's setMoney(6) is stored as 6.0, and toString shows money=6.0.
     */
    private float money;
    private String productName;
    private String productDec;
    private String productId;
    /**
     * Defaults to 0 when unset. GameActivity sets 1 for a single item.
     */
    private int productCount;
    private String currencyName;
    /**
     * An int that defaults to 0 when unset. GameActivity leaves it unset.
     */
    private int exchangeRate;
    /**
     * Passed through unchanged. GameActivity puts its own string "game-order-1" here.
     */
    private String extInfo;
    /**
     * Server and role fields repeat what QYGameRoleInfo holds. They are filled separately, so the
     * game must keep them consistent, as GameActivity does with server "1" and role "r1001".
     */
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * The role stats stay text like those in QYGameRoleInfo, and they are null unless the game
     * sets them.
     */
    private String roleLevel;
    private String balance;
    private String roleVip;
    private String partyName;

    public String getBoRanOrderNum() {
        return boRanOrderNum;
    }

    public void setBoRanOrderNum(String boRanOrderNum) {
        this.boRanOrderNum = boRanOrderNum;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDec() {
        return productDec;
    }

    public void setProductDec(String productDec) {
        this.productDec = productDec;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public int getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getRoleVip() {
        return roleVip;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    @Override
    public String toString() {
        // Unset strings print as 'null'. For GameActivity's request that includes
        // productDec='null' and serverName='null', next to money=6.0 and productCount=1.
        return "QYPayData{boRanOrderNum='" + boRanOrderNum + '\''
                + ", money=" + money
                + ", productName='" + productName + '\''
                + ", productDec='" + productDec + '\''
                + ", productId='" + productId + '\''
                + ", productCount=" + productCount
                + ", currencyName='" + currencyName + '\''
                + ", exchangeRate=" + exchangeRate
                + ", extInfo='" + extInfo + '\''
                + ", serverId='" + serverId + '\''
                + ", serverName='" + serverName + '\''
                + ", roleId='" + roleId + '\''
                + ", roleName='" + roleName + '\''
                + ", roleLevel='" + roleLevel + '\''
                + ", balance='" + balance + '\''
                + ", roleVip='" + roleVip + '\''
                + ", partyName='" + partyName + '\''
                + "}";
    }
}
