/*
 * Collects the options for one Glide request in ConfigBuilder and builds the request only when
 * into or asBitmap is called, so nothing loads earlier. load picks the model type. applyCommon
 * adds the options shared by both request kinds. drawableRequest and bitmapRequest add animation
 * and the ordered transformation list. into(ImageView) takes the bitmap path only when a decode
 * format is set, while the listener form of into and asBitmap always take it.
 */
package com.pelreren.lib.view.imageloader.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.animation.NoAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 单次图片加载的配置，由 ImageLoader.with(context) 得到 ConfigBuilder，
 * 设置来源（url/file/res）和选项后以 into(..) 或 asBitmap(..) 开始加载。
 */
public class SingleConfig {

    /**
     * scale(int) 的取值
     */
    public static final int SCALE_CENTER_CROP = 1;
    /**
     * Any other value, including the default 0, adds no scale transformation.
     */
    public static final int SCALE_FIT_CENTER = 2;

    /**
     * 加载到 ImageView 时的回调，resource 为 BitmapDrawable
     */
    public interface ImageLoaderListener {
        void onLoadStarted(Drawable placeholder);

        void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation);

        void onLoadFailed(Exception e, Drawable errorDrawable);
    }

    /**
     * 只取 Bitmap 时的回调
     */
    public interface BitmapListener {
        void onSuccess(Bitmap bitmap);

        void onFail();
    }

    public static class ConfigBuilder {
        private final Context context;
        /** String (url), File or Integer (resource id); a null url loads nothing and shows the error image */
        private Object model;
        private int placeholderResId;
        private int errorResId;
        private int scaleMode;
        private int width;
        private int height;
        private boolean skipMemoryCache;
        private DiskCacheStrategy diskCacheStrategy;
        private Priority priority;
        private DecodeFormat decodeFormat;
        private boolean dontAnimate;
        private Animation animation;
        /**
         * The default of -1 turns the fade off. A duration of 0 or more turns it on, but only when
         * neither dontAnimate nor animate is set.
         */
        private int crossFadeDuration = -1;
        /**
         * The shapes are kept in call order and applied after the scale transformation.
         */
        private final List<BitmapTransformation> shapes = new ArrayList<>();

        public ConfigBuilder(Context context) {
            this.context = context;
        }

        public ConfigBuilder url(String url) {
            this.model = url;
            return this;
        }

        public ConfigBuilder file(File file) {
            this.model = file;
            return this;
        }

        public ConfigBuilder res(int resId) {
            this.model = resId;
            return this;
        }

        /**
         * 0 为不显示占位图
         */
        public ConfigBuilder placeholder(int resId) {
            this.placeholderResId = resId;
            return this;
        }

        public ConfigBuilder error(int resId) {
            this.errorResId = resId;
            return this;
        }

        /**
         * SCALE_CENTER_CROP (1) 或 SCALE_FIT_CENTER (2)
         */
        public ConfigBuilder scale(int scaleMode) {
            this.scaleMode = scaleMode;
            return this;
        }

        public ConfigBuilder override(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public ConfigBuilder skipMemoryCache() {
            this.skipMemoryCache = true;
            return this;
        }

        public ConfigBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
            this.diskCacheStrategy = strategy;
            return this;
        }

        /**
         * 1 低，2 普通，3 高，4 立即
         */
        public ConfigBuilder priority(int priority) {
            // For example, priority(0) or a negative value gives LOW, and 5 or more gives
            // IMMEDIATE, the same as 4.
            this.priority = priority <= 1 ? Priority.LOW
                    : priority == 2 ? Priority.NORMAL
                    : priority == 3 ? Priority.HIGH : Priority.IMMEDIATE;
            return this;
        }

        public ConfigBuilder setDecodeFormat(DecodeFormat format) {
            this.decodeFormat = format;
            return this;
        }

        public ConfigBuilder dontAnimate() {
            this.dontAnimate = true;
            return this;
        }

        public ConfigBuilder animate(Animation animation) {
            this.animation = animation;
            return this;
        }

        public ConfigBuilder crossFade(int duration) {
            this.crossFadeDuration = duration;
            return this;
        }

        /**
         * 圆形图片
         */
        public ConfigBuilder asCircle() {
            shapes.add(new Transformations.Circle(context));
            return this;
        }

        /**
         * 居中裁剪，四角为圆角，radius 单位 dp
         */
        public ConfigBuilder centerCropRoundCornerForAll(int radius) {
            // The radius is converted from dp to px before use. false selects all four corners,
            // and true (below) selects only the top two.
            shapes.add(new Transformations.RoundCorner(context, dp(radius), false));
            return this;
        }

        /**
         * 居中裁剪，只有上方两角为圆角，radius 单位 dp
         */
        public ConfigBuilder centerCropRoundCornerForTop(int radius) {
            shapes.add(new Transformations.RoundCorner(context, dp(radius), true));
            return this;
        }

        /**
         * 高斯模糊（近似），radius 单位 px
         */
        public ConfigBuilder blur(int radius) {
            shapes.add(new Transformations.Blur(context, radius));
            return this;
        }

        public void into(ImageView view) {
            // A decode format can be applied only on the bitmap request, so setting one switches
            // this method to that path.
            if (decodeFormat != null) {
                bitmapRequest().into(view);
            } else {
                drawableRequest().into(view);
            }
        }

        /**
         * 以 Bitmap 解码后显示在 view 上，并把各阶段告诉 listener
         */
        public void into(final ImageView view, final ImageLoaderListener listener) {
            // The super calls let the target still show the placeholder, the result and the error
            // image on the view before each listener call.
            bitmapRequest().into(new BitmapImageViewTarget(view) {
                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    listener.onLoadStarted(placeholder);
                }

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    super.onResourceReady(resource, glideAnimation);
                    // The decoded bitmap is wrapped in a BitmapDrawable. NoAnimation is passed
                    // because the target has already put the image on the view.
                    listener.onResourceReady(new BitmapDrawable(view.getResources(), resource),
                            NoAnimation.<Drawable>get());
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    listener.onLoadFailed(e, errorDrawable);
                }
            });
        }

        /**
         * 只加载 Bitmap（原尺寸，设了 override 则为该尺寸）
         */
        public void asBitmap(final BitmapListener listener) {
            bitmapRequest().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    listener.onSuccess(resource);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // The listener gets no exception and no error drawable, only the fact that the
                    // load failed.
                    listener.onFail();
                }
            });
        }

        private DrawableTypeRequest<?> load() {
            RequestManager manager = Glide.with(context);
            // A model that is neither a File nor an Integer is cast to String. A null model passes
            // the cast and is loaded as a null String.
            if (model instanceof File) {
                return manager.load((File) model);
            } else if (model instanceof Integer) {
                return manager.load((Integer) model);
            }
            return manager.load((String) model);
        }

        private DrawableRequestBuilder<?> drawableRequest() {
            DrawableRequestBuilder<?> request = load();
            applyCommon(request);
            // Only one animation setting applies, in this order: dontAnimate, then a custom
            // animation, then crossFade.
            if (dontAnimate) {
                request.dontAnimate();
            } else if (animation != null) {
                request.animate(animation);
            } else if (crossFadeDuration >= 0) {
                request.crossFade(crossFadeDuration);
            }
            BitmapTransformation[] transformations = transformations();
            // When the list is empty, no transform is set and the request keeps its defaults.
            if (transformations.length > 0) {
                request.transform(transformations);
            }
            return request;
        }

        private BitmapRequestBuilder<?, Bitmap> bitmapRequest() {
            BitmapRequestBuilder<?, Bitmap> request = load().asBitmap();
            applyCommon(request);
            if (decodeFormat != null) {
                request.format(decodeFormat);
            }
            if (dontAnimate) {
                request.dontAnimate();
            } else if (animation != null) {
                request.animate(animation);
            } else if (crossFadeDuration >= 0) {
                // Instead of crossFade, the bitmap path fades in with an AlphaAnimation from 0 to
                // 1 of the same duration.
                Animation fadeIn = new AlphaAnimation(0f, 1f);
                fadeIn.setDuration(crossFadeDuration);
                request.animate(fadeIn);
            }
            BitmapTransformation[] transformations = transformations();
            if (transformations.length > 0) {
                request.transform(transformations);
            }
            return request;
        }

        private void applyCommon(GenericRequestBuilder<?, ?, ?, ?> request) {
            // The placeholder and error ids are always passed, as 0 when they were never set.
            request.placeholder(placeholderResId);
            request.error(errorResId);
            request.skipMemoryCache(skipMemoryCache);
            if (diskCacheStrategy != null) {
                request.diskCacheStrategy(diskCacheStrategy);
            }
            if (priority != null) {
                request.priority(priority);
            }
            // override is applied only when both sides are positive, so override(100, 0) is
            // ignored.
            if (width > 0 && height > 0) {
                request.override(width, height);
            }
        }

        /**
         * The scale comes first, then the shapes in the order they were asked for.
         */
        private BitmapTransformation[] transformations() {
            List<BitmapTransformation> list = new ArrayList<>();
            // For example, scale(1) followed by asCircle() and then blur(5) gives CenterCrop,
            // Circle, Blur in that order.
            if (scaleMode == SCALE_CENTER_CROP) {
                list.add(new CenterCrop(context));
            } else if (scaleMode == SCALE_FIT_CENTER) {
                list.add(new FitCenter(context));
            }
            list.addAll(shapes);
            return list.toArray(new BitmapTransformation[list.size()]);
        }

        private int dp(int value) {
            // For example, 8 dp at a density of 2.75 is 22 px, and Math.round turns 8 at 1.5
            // (exactly 12.0) into 12.
            return Math.round(value * context.getResources().getDisplayMetrics().density);
        }
    }
}
