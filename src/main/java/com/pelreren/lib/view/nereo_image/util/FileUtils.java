/*
 * Creates the empty jpg file the camera writes into. It prefers the public pictures directory and
 * falls back to the app cache directory when storage is missing or the file cannot be made there;
 * a failure in the cache directory reaches the caller.
 */
package com.pelreren.lib.view.nereo_image.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片选择器用到的文件工具
 */
public class FileUtils {

    /**
     * 新建一个空的拍照文件：有外部存储时在公共图片目录（拍完可进相册），否则在应用缓存目录
     */
    public static File createTmpFile(Context context) throws IOException {
        // The second-precision stamp is only a prefix; createTempFile appends random digits, so
        // two shots within one second still get distinct files.
        String name = "multi_image_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (dir.exists() || dir.mkdirs()) {
                try {
                    return File.createTempFile(name, ".jpg", dir);
                } catch (IOException e) {
                    // not writable here: fall back to the cache directory
                }
            }
        }
        return File.createTempFile(name, ".jpg", context.getCacheDir());
    }
}
