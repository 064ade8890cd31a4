/*
 * Fluent helper that shows a cached image or a placeholder in an ImageView and, separately,
 * downloads a URL into the app cache directory. with creates a fresh instance, and placeholder and
 * load set its fields. into reads the cache on the calling thread, while download fetches on a
 * background thread. Both use getCacheFile, so a file saved by download is found by a later into
 * for the same URL; into never starts a download itself.
 */
package com.daldara.game.common.volley.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.daldara.game.common.util.Md5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片加载：下载到应用缓存目录（文件名为URL的MD5），显示缓存或占位图
 */
public class ImageHelper {

    private static final String TAG = "ImageHelper";

    private Context mContext;
    private int mPlaceholderResId;
    private String mUrl;

    private ImageHelper(Context context) {
        // The download thread's Runnable keeps a reference to this instance, so holding the
        // application context keeps it from retaining an Activity.
        this.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ImageHelper with(Context context) {
        return new ImageHelper(context);
    }

    public ImageHelper placeholder(int resId) {
        this.mPlaceholderResId = resId;
        return this;
    }

    public ImageHelper load(String url) {
        this.mUrl = url;
        return this;
    }

    /**
     * A missing file, or one BitmapFactory cannot decode, falls through to the placeholder; with
     * no placeholder set, the view is left unchanged.
     */
    public void into(ImageView imageView) {
        if (mUrl != null) {
            File file = getCacheFile(mUrl);
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    return;
                }
            }
        }
        if (mPlaceholderResId != 0) {
            imageView.setImageResource(mPlaceholderResId);
        }
    }

    /**
     * 后台下载图片到缓存
     */
    public void download() {
        // The URL is captured here, so a later load call on this builder does not change a
        // download already running.
        final String url = mUrl;
        if (url == null) {
            return;
        }
        final File file = getCacheFile(url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                // Writing to a .tmp sibling and then renaming means into never finds a partly
                // written file under the final name.
                File tmp = new File(file.getAbsolutePath() + ".tmp");
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    // Any status other than 200 returns before the tmp file is opened, so the
                    // cache is left as it was.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        Log.d(TAG, "图片下载失败 " + url + " -> " + conn.getResponseCode());
                        return;
                    }
                    InputStream in = conn.getInputStream();
                    FileOutputStream out = new FileOutputStream(tmp);
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                    out.close();
                    in.close();
                    // renameTo reports failure by returning false rather than throwing, so this
                    // case is only logged.
                    if (!tmp.renameTo(file)) {
                        Log.d(TAG, "图片保存失败 " + file);
                    }
                } catch (Exception e) {
                    Log.d(TAG, "图片下载异常 " + url + " -> " + e.getMessage());
                    // After an exception the partial tmp file is deleted so it cannot later be
                    // renamed into place.
                    tmp.delete();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    private File getCacheFile(String url) {
        // The file name is the 32-character hex MD5 of the URL string, so identical URLs share one
        // file and different URLs get separate ones.
        return new File(mContext.getCacheDir(), Md5.MD5(url));
    }
}
