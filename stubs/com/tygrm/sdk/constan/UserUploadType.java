// Stand-in for the TianYuYou channel SDK's UserUploadType (role report types).
package com.tygrm.sdk.constan;

public class UserUploadType {
    public static final int JOIN_SERVER = 1;
    public static final int CREATE_ROLE = 2;
    public static final int UPGRADE = 3;
    public static final int FACTION = 4;
    public static final int EXIT = 5;
    public static final int OTHER = 6;
}
