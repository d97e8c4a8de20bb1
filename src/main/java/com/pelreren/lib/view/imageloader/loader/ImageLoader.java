package com.pelreren.lib.view.imageloader.loader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.pelreren.lib.view.imageloader.config.SingleConfig;

/**
 * 图片加载入口（基于 Glide）
 * <pre>
 * ImageLoader.init(context);
 * ImageLoader.with(context).url(url).placeholder(..).error(..).into(imageView);
 * </pre>
 */
public class ImageLoader {

    private static Context context;

    /**
     * 在 Application 中初始化
     */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        Glide.get(context);
    }

    /**
     * Null until init has run (init is only called in the main process).
     */
    public static Context getContext() {
        return context;
    }

    /**
     * 开始一次加载的配置；以 into(..) 或 asBitmap(..) 结束
     */
    public static SingleConfig.ConfigBuilder with(Context ctx) {
        return new SingleConfig.ConfigBuilder(ctx);
    }

    public static void trimMemory(int level) {
        if (context != null) {
            Glide.get(context).trimMemory(level);
        }
    }

    /**
     * 清空内存缓存，须在主线程调用
     */
    public static void clearAllMemoryCaches() {
        if (context != null) {
            Glide.get(context).clearMemory();
        }
    }
}
