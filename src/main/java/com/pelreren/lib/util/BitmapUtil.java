/*
 * Writes a bitmap as a full-quality JPEG into the DCIM folder of external storage, then broadcasts
 * a media-scanner request so the file is indexed.
 */
package com.pelreren.lib.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片保存到相册
 */
public class BitmapUtil {
	/**
	 * 把图片存为 相册目录(DCIM)/fileName.jpg 并通知媒体库
	 *
	 * @return 保存的路径，失败返回 null
	 */
	public static String saveImageToGallery(Context context, Bitmap bitmap, String fileName) {
		File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// ".jpg" is appended here, so fileName should carry no extension of its own; an existing
		// file with that name is overwritten.
		File file = new File(dir, fileName + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (Exception e) {
			LogUtil.e(e);
			// The finally block still closes the stream before null is returned. The scan
			// broadcast below is sent only after a successful write.
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignored) {
				}
			}
		}
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		return file.getPath();
	}
}
