package com.pelreren.lib.view.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 图片裁剪：
 * <pre>new Crop(source).output(destination).asSquare().start(activity);</pre>
 * The crop screen writes a JPEG to the output Uri and answers the activity's onActivityResult
 * with REQUEST_CROP and RESULT_OK (RESULT_CANCELED when left or when the picture can't be read).
 */
public class Crop {

    public static final int REQUEST_CROP = 6709;

    static final String EXTRA_SQUARE = "crop_square";

    private final Intent cropIntent;

    public Crop(Uri source) {
        cropIntent = new Intent();
        cropIntent.setData(source);
    }

    public Crop output(Uri output) {
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return this;
    }

    /**
     * 裁剪框为正方形
     */
    public Crop asSquare() {
        cropIntent.putExtra(EXTRA_SQUARE, true);
        return this;
    }

    public void start(Activity activity) {
        cropIntent.setClass(activity, CropImageActivity.class);
        activity.startActivityForResult(cropIntent, REQUEST_CROP);
    }
}
