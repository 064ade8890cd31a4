/*
 * Reads the zip archive comment of the installed APK and returns it trimmed as a channel string.
 * It returns null when the comment is empty or the file can't be read.
 */
package com.daldara.game.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.zip.ZipFile;

/**
 * 从APK的zip注释中读取渠道号
 */
public class ApkCommentChannelHelper {

    private static final String TAG = "ApkCommentChannelHelper";

    public static String getChannel(Context context) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
            String comment = zipFile.getComment();
            // A comment made only of spaces passes the isEmpty check and comes back as an empty
            // string after trim.
            return TextUtils.isEmpty(comment) ? null : comment.trim();
        } catch (Exception e) {
            Log.d(TAG, "读取APK渠道失败 -> " + e.getMessage());
            return null;
        } finally {
            // Runs after both return paths, so an opened archive is closed even when reading the
            // comment throws.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
