/*
 * Glide bitmap transformations for circles, rounded rectangles and blur. Circle and RoundCorner
 * first center-crop the input to the drawn size. They then paint it through a clamped BitmapShader
 * onto a pool-backed canvas bitmap, so shader and shape coordinates coincide. Blur works on raw
 * pixel arrays instead. Each getId string includes the constructor parameters, giving every
 * setting its own cache key.
 */
package com.pelreren.lib.view.imageloader.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * SingleConfig 用到的图片变换：圆形、圆角、模糊
 */
class Transformations {

    /**
     * Reuses a pooled ARGB_8888 bitmap of the exact size, allocating a new one only when the pool
     * has none.
     */
    private static Bitmap canvasBitmap(BitmapPool pool, int width, int height) {
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        return result != null ? result : Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * The shader samples the source at the drawing coordinates, so the source must already be cut
     * to the drawn size.
     */
    private static Paint shaderPaint(Bitmap source) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        return paint;
    }

    /**
     * 居中裁成正方形后画成圆
     */
    static class Circle extends BitmapTransformation {
        Circle(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The result is square even for a non-square target: 200 by 100 gives a 100 by 100
            // bitmap with radius 50.
            int size = Math.min(outWidth, outHeight);
            Bitmap square = TransformationUtils.centerCrop(null, toTransform, size, size);
            Bitmap result = canvasBitmap(pool, size, size);
            float r = size / 2f;
            new Canvas(result).drawCircle(r, r, r, shaderPaint(square));
            return result;
        }

        @Override
        public String getId() {
            return "imageloader.Circle";
        }
    }

    /**
     * 居中裁剪到目标尺寸后画圆角；topOnly 时下方两角为直角
     */
    static class RoundCorner extends BitmapTransformation {
        private final int radius;
        private final boolean topOnly;

        RoundCorner(Context context, int radius, boolean topOnly) {
            super(context);
            this.radius = radius;
            this.topOnly = topOnly;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            Bitmap cropped = TransformationUtils.centerCrop(null, toTransform, outWidth, outHeight);
            Bitmap result = canvasBitmap(pool, outWidth, outHeight);
            Canvas canvas = new Canvas(result);
            Paint paint = shaderPaint(cropped);
            canvas.drawRoundRect(new RectF(0, 0, outWidth, outHeight), radius, radius, paint);
            if (topOnly) {
                // Repaints the lower part as a plain rectangle to square off the two bottom
                // corners; 100 by 60 with radius 10 covers y 10 to 60. The min stops the top edge
                // from passing the bottom when the radius exceeds the height.
                canvas.drawRect(0, Math.min(radius, outHeight), outWidth, outHeight, paint);
            }
            return result;
        }

        @Override
        public String getId() {
            return "imageloader.RoundCorner(" + radius + "," + topOnly + ")";
        }
    }

    /**
     * 先缩小再做三遍盒式模糊（近似高斯），结果为缩小后的图，由 ImageView 放大显示
     */
    static class Blur extends BitmapTransformation {
        private static final int SAMPLING = 4;
        private final int radius;

        Blur(Context context, int radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Quarter size, never below one pixel: 1000 by 750 becomes 250 by 187.
            int w = Math.max(1, toTransform.getWidth() / SAMPLING);
            int h = Math.max(1, toTransform.getHeight() / SAMPLING);
            Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true);
            // createScaledBitmap may return the input itself when the size is unchanged, as for a
            // 1 by 1 source, and setPixels needs a mutable bitmap. In either case a mutable copy
            // is made, so the input is never written to.
            Bitmap result = small.isMutable() && small != toTransform ? small : small.copy(Bitmap.Config.ARGB_8888, true);
            int[] pixels = new int[w * h];
            result.getPixels(pixels, 0, w, 0, 0, w, h);
            // Radius 25 becomes 6, a 13-pixel window.
            int r = Math.max(1, radius / SAMPLING);
            int[] buffer = new int[pixels.length];
            // Rows go from pixels into buffer and columns go back into pixels, so each pass ends
            // with the data in pixels.
            for (int pass = 0; pass < 3; pass++) {
                boxBlur(pixels, buffer, w, h, r, true);
                boxBlur(buffer, pixels, w, h, r, false);
            }
            result.setPixels(pixels, 0, w, 0, 0, w, h);
            return result;
        }

        /**
         * One pass of a running-sum box blur along rows (horizontal) or columns, from src to dst.
         */
        private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
            int lines = horizontal ? h : w;
            int length = horizontal ? w : h;
            int step = horizontal ? 1 : w;
            for (int line = 0; line < lines; line++) {
                int start = horizontal ? line * w : line;
                int a = 0, red = 0, green = 0, blue = 0;
                // Primes the window for position 0; the clamped indices repeat the edge pixel for
                // the r positions before it.
                for (int i = -r; i <= r; i++) {
                    int p = src[start + clamp(i, length) * step];
                    a += p >>> 24; red += (p >> 16) & 0xff; green += (p >> 8) & 0xff; blue += p & 0xff;
                }
                int count = 2 * r + 1;
                // Writes the window average, then slides the window: it adds the pixel r+1 ahead
                // and drops the one r behind. With r 1, the window 0,0,1 becomes 0,1,2. Alpha
                // needs the unsigned shift because its top bit is the sign bit; the division
                // truncates.
                for (int i = 0; i < length; i++) {
                    dst[start + i * step] = (a / count) << 24 | (red / count) << 16 | (green / count) << 8 | blue / count;
                    int in = src[start + clamp(i + r + 1, length) * step];
                    int out = src[start + clamp(i - r, length) * step];
                    a += (in >>> 24) - (out >>> 24);
                    red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                    green += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                    blue += (in & 0xff) - (out & 0xff);
                }
            }
        }

        private static int clamp(int i, int length) {
            return i < 0 ? 0 : (i >= length ? length - 1 : i);
        }

        @Override
        public String getId() {
            return "imageloader.Blur(" + radius + ")";
        }
    }
}
