/*
 * Records accounts that have logged in on this device in a SQLite table keyed by account. Each row
 * holds the encoded password and the last login time in epoch milliseconds. save inserts or
 * replaces a row, and updatePwd changes only the password of a row that already exists. Each
 * method opens the writable database and closes the helper again before returning.
 */
package com.calrovel.game.sdk.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 本机登录过的账号记录
 */
public class LoginHistoryService extends SQLiteOpenHelper {

    private static final String TAG = "LoginHistoryService";
    private static final String DB_NAME = "qy_login_history.db";
    private static final String TABLE = "login_history";

    public LoginHistoryService(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // account is the primary key, so there is at most one row per account; save relies on this
        // for its replace.
        db.execSQL("CREATE TABLE " + TABLE + " (account TEXT PRIMARY KEY, pwd TEXT, login_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 保存登录账号（已存在则更新密码和登录时间）
     */
    public void save(String account, String encodedPwd) {
        ContentValues values = new ContentValues();
        values.put("account", account);
        values.put("pwd", encodedPwd);
        values.put("login_time", System.currentTimeMillis());
        // CONFLICT_REPLACE removes any existing row for the same account before inserting, so a
        // repeat login refreshes both pwd and login_time.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        close();
        Log.d(TAG, "保存登录记录 account = " + account);
    }

    /**
     * 修改账号的密码
     */
    public void updatePwd(String account, String encodedPwd) {
        ContentValues values = new ContentValues();
        values.put("pwd", encodedPwd);
        // If the account has no row, zero rows change and no row is added.
        getWritableDatabase().update(TABLE, values, "account = ?", new String[]{account});
        close();
        Log.d(TAG, "修改密码 account = " + account);
    }
}
