/*
 * Decodes the source Uri into a downsampled, upright bitmap and hands it to CropImageView. On
 * Done, it cuts the view's crop rectangle out of that bitmap and writes it as JPEG quality 90 to
 * the EXTRA_OUTPUT Uri. An unreadable source cancels straight from onCreate. Cancel, a missing
 * output, an empty rectangle or a failed write also end with RESULT_CANCELED. The rectangle is in
 * the decoded bitmap's pixels, so the saved picture has the sampled, rotated resolution.
 */
package com.pelreren.lib.view.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.media.ExifInterface;
import android.view.View;
import android.widget.Toast;

import com.pelreren.lib.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 裁剪界面，由 Crop.start 打开：拖动/缩放裁剪框，完成后把裁好的 JPEG 写到 output。
 */
public class CropImageActivity extends Activity {

    /** the longest side the picture is decoded at */
    private static final int MAX_SIDE = 2048;

    private CropImageView mCropView;
    /**
     * getCropRect coordinates refer to this decoded, rotated bitmap, and save crops from it.
     */
    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_crop_image);
        mCropView = (CropImageView) findViewById(R.id.crop_image);
        mBitmap = load(getIntent().getData());
        if (mBitmap == null) {
            Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        mCropView.setImage(mBitmap, getIntent().getBooleanExtra(Crop.EXTRA_SQUARE, false));
        findViewById(R.id.crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.crop_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Decodes the source at most MAX_SIDE on its longest side, turned upright as its EXIF says.
     */
    private Bitmap load(Uri source) {
        if (source == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // First pass fills outWidth/outHeight without pixels; decode closes its stream, so the
            // real decode opens the Uri again.
            decode(source, options);
            options.inSampleSize = 1;
            // Doubles the sample size until the longest side fits: a 5000x3000 picture tries 5000,
            // 2500, then 1250, and decodes at sample 4. If the bounds pass learned no size, the
            // sides are not above MAX_SIDE and the loop stops at 1.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(source, options);
            // EXIF is read only for a decoded bitmap; orientations other than the three rotations
            // count as 0.
            int degrees = bitmap != null ? exifDegrees(source) : 0;
            if (bitmap != null && degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                // The rotated copy swaps width and height for 90 and 270, before the view lays it
                // out.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            return bitmap;
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private Bitmap decode(Uri source, BitmapFactory.Options options) throws IOException {
        InputStream in = getContentResolver().openInputStream(source);
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private int exifDegrees(Uri source) {
        // Opens its own stream, since decode closes each one it uses.
        try (InputStream in = getContentResolver().openInputStream(source)) {
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private void save() {
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Rect rect = mCropView.getCropRect();
        if (output == null || rect.width() <= 0 || rect.height() <= 0) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Bitmap cropped = Bitmap.createBitmap(mBitmap, rect.left, rect.top, rect.width(), rect.height());
        try {
            // For file Uris the parent folders are created first, because opening a file stream
            // fails when they are missing.
            if ("file".equals(output.getScheme())) {
                File parent = new File(output.getPath()).getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
            }
            OutputStream out = getContentResolver().openOutputStream(output);
            if (out == null) {
                throw new IOException("no output stream for " + output);
            }
            try {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            // The output Uri is echoed back so the caller can read it from the result data.
            setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        } catch (IOException | SecurityException e) {
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        }
        // Reached after both success and failure, so the screen always closes with whichever
        // result was set.
        finish();
    }
}
