/*
 * A plain data holder for the role a game reports to the SDK: server, role identity and level,
 * plus optional stats. Every field is a String except uploadType, an int that GameActivity sets
 * from QYGameRoleType. The setters store values as given, with no checks. toString lists every
 * field for logging.
 */
package com.calrovel.game.sdk.data.bean;

/**
 * 游戏角色信息（uploadType 见 QYGameRoleType）
 */
public class QYGameRoleInfo {

    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Numeric-looking values such as the level are kept as text, for example "1" in GameActivity,
     * and are passed on without parsing.
     */
    private String roleLevel;
    private String roleCTime;
    /**
     * The optional stats from here through partyName stay null unless the game sets them;
     * GameActivity sets none of them.
     */
    private String balance;
    private String roleVip;
    private String reincarnation;
    private String fightingCapacity;
    private String partyName;
    /**
     * An int that defaults to 0 when it is never set. GameActivity sets
     * QYGameRoleType.CREATE_ROLE.
     */
    private int uploadType;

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

    public String getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(String roleCTime) {
        this.roleCTime = roleCTime;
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

    public String getReincarnation() {
        return reincarnation;
    }

    public void setReincarnation(String reincarnation) {
        this.reincarnation = reincarnation;
    }

    public String getFightingCapacity() {
        return fightingCapacity;
    }

    public void setFightingCapacity(String fightingCapacity) {
        this.fightingCapacity = fightingCapacity;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    @Override
    public String toString() {
        // String concatenation turns unset fields into the text null inside the quotes. For
        // GameActivity's role this prints roleCTime='null' and balance='null'.
        return "QYGameRoleInfo{serverId='" + serverId + '\''
                + ", serverName='" + serverName + '\''
                + ", roleId='" + roleId + '\''
                + ", roleName='" + roleName + '\''
                + ", roleLevel='" + roleLevel + '\''
                + ", roleCTime='" + roleCTime + '\''
                + ", balance='" + balance + '\''
                + ", roleVip='" + roleVip + '\''
                + ", reincarnation='" + reincarnation + '\''
                + ", fightingCapacity='" + fightingCapacity + '\''
                + ", partyName='" + partyName + '\''
                + ", uploadType=" + uploadType
                + "}";
    }
}
