/*
 * Loads local picture files into image views off the main thread. A request first checks a memory
 * cache; on a miss it queues a decode sized to the target view on a fixed pool, caches the bitmap
 * and posts it back to the main thread. The path is kept in the view's tag and checked before
 * decoding and again before showing, so a view reused for another path is not given a stale
 * picture. One loader is shared per process.
 */
package com.pelreren.lib.view.picselect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelreren.lib.R;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 本地图片加载：按 ImageView 的大小采样解码，内存缓存，线程池加载。
 * LIFO 时最后请求的图片最先加载（列表快速滑动时先显示眼前的）。
 */
public class PicImageLoader {

    public enum Type {
        FIFO, LIFO
    }

    /**
     * Created by the first getInstance call; arguments to later calls are ignored.
     */
    private static PicImageLoader instance;

    private final LruCache<String, Bitmap> mCache;
    private final ThreadPoolExecutor mPool;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    /**
     * The first call fixes the thread count and the order; later calls get the same loader.
     */
    public static synchronized PicImageLoader getInstance(int threadCount, Type type) {
        if (instance == null) {
            instance = new PicImageLoader(threadCount, type);
        }
        return instance;
    }

    public static PicImageLoader getInstance() {
        return getInstance(3, Type.LIFO);
    }

    private PicImageLoader(int threadCount, Type type) {
        // The cache limit is one eighth of the heap limit in bytes: with a 256 MB limit, 32 MB.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Bytes per row times rows, so the limit above counts bytes, not entries.
                return value.getRowBytes() * value.getHeight();
            }
        };
        BlockingQueue<Runnable> queue = type == Type.LIFO
                ? new LinkedBlockingDeque<Runnable>() {
                    @Override
                    public boolean offer(Runnable runnable) {
                        return offerFirst(runnable);
                    }
                }
                : new LinkedBlockingQueue<Runnable>();
        // Core and maximum are equal and the queue is unbounded, so threadCount threads run and
        // further tasks wait.
        mPool = new ThreadPoolExecutor(threadCount, threadCount, 0L, TimeUnit.MILLISECONDS, queue);
    }

    /**
     * 加载本地图片 path 到 imageView。The view remembers the last path asked for it, so a
     * recycled view only shows the picture it was last given.
     */
    public void loadImage(final String path, final ImageView imageView) {
        // The tag is set even for a null path, so a pending load for an earlier path is dropped.
        imageView.setTag(R.id.lib_pic_loader_path, path);
        Bitmap cached = path == null ? null : mCache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        if (path == null) {
            return;
        }
        final int[] size = targetSize(imageView);
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                // The view may have been given another path while the task waited; then nothing is
                // decoded.
                if (!path.equals(imageView.getTag(R.id.lib_pic_loader_path))) {
                    return;
                }
                final Bitmap bitmap = decode(path, size[0], size[1]);
                if (bitmap == null) {
                    return;
                }
                // Cached even if the view has moved on, so the next request for this path is a
                // hit.
                mCache.put(path, bitmap);
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the main thread, since the tag may have changed during
                        // decoding.
                        if (path.equals(imageView.getTag(R.id.lib_pic_loader_path))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static int[] targetSize(ImageView imageView) {
        DisplayMetrics metrics = imageView.getContext().getResources().getDisplayMetrics();
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Before layout the size is 0; MATCH_PARENT and WRAP_CONTENT params are negative and fall
        // through as well, leaving the screen size.
        if (width <= 0 && params != null) {
            width = params.width;
        }
        if (height <= 0 && params != null) {
            height = params.height;
        }
        return new int[]{width > 0 ? width : metrics.widthPixels, height > 0 ? height : metrics.heightPixels};
    }

    /**
     * Decodes with the largest power-of-two sample size that keeps the picture at least as large
     * as the target in both directions.
     */
    private static Bitmap decode(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass reads only the size into options; no pixels are decoded.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Example: a 4000x3000 file for a 500x500 view: halving gives 2000x1500, then 1000x750,
        // then 500x375, which is too short, so the sample is 4 and the result is 1000x750.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
