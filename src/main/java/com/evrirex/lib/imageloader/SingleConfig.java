/*
 * Collects the settings of one image load in ConfigBuilder and turns them into a Glide request
 * only when a terminal call runs. into(View), into(ImageView, BitmapListener) and asBitmap each
 * check canLoad and then call buildDrawable. buildDrawable maps scale type, circle or corner
 * rounding, place holder, error fallback, size, disk cache and listeners onto a
 * RequestBuilder<Drawable>. downloadOnly builds a separate file request from the model alone.
 * Fields are never reset, so a builder keeps its settings for every later call.
 */
package com.evrirex.lib.imageloader;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.DataLengthListener;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.evrirex.lib.imageloader.transformation.RoundedCornersTransformation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * How one picture is loaded: from where, how it is cut and rounded, what shows while it loads or
 * when it fails, and where it goes.
 */
public class SingleConfig {

    /**
     * Gets a picture loaded without a view.
     */
    public interface BitmapListener {
        void onSuccess(Drawable drawable);

        void onFail();
    }

    /**
     * Builds and starts a load.
     */
    public static class ConfigBuilder {
        /**
         * The Glide request manager and the screen density for dp corners both come from this
         * context, and canLoad checks it before any load.
         */
        private final Context mContext;
        /**
         * Holds whatever load() set last, handed to Glide unchanged; a later load() call replaces
         * an earlier one.
         */
        private Object mModel;
        /**
         * 0 means no place holder, since 0 is not a valid resource id.
         */
        private int mPlaceHolder;
        /**
         * Only takes effect when some transformation is set; otherwise the place holder is shown
         * unchanged.
         */
        private boolean mTransformPlaceHolder;
        /**
         * 0 means no error drawable, as for the place holder.
         */
        private int mError;
        /**
         * Only CENTER_CROP, CENTER_INSIDE and FIT_CENTER become a transformation; null or any
         * other value adds none.
         */
        private ImageView.ScaleType mScaleType;
        /**
         * A radius in dp unless mRoundCornerPx is set. 0 or less means no rounding, and a circle
         * crop takes precedence over it.
         */
        private int mRoundCorner;
        private boolean mRoundCornerPx;
        private RoundedCornersTransformation.CornerType mCornerType;
        private boolean mCircle;
        /**
         * If either override value is non-zero, both are passed to Glide's override(); both 0
         * leaves sizing to Glide.
         */
        private int mOverrideWidth;
        private int mOverrideHeight;
        /**
         * Null keeps Glide's default disk cache strategy.
         */
        private DiskCacheStrategy mDiskCacheStrategy;
        private RequestListener<Drawable> mListener;
        private DataLengthListener mDataLengthListener;
        /**
         * A second builder whose request, with all of its own settings, is Glide's error request.
         * It is built when buildDrawable runs, not when it is set.
         */
        private ConfigBuilder mErrorConfig;

        /**
         * Package-private, so callers get builders through ImageLoader.with.
         */
        ConfigBuilder(Context context) {
            mContext = context;
        }

        public ConfigBuilder load(String url) {
            mModel = url;
            return this;
        }

        public ConfigBuilder load(CharSequence url) {
            // Converted to a String so Glide sees the same model type as with load(String); null
            // stays null.
            mModel = url == null ? null : url.toString();
            return this;
        }

        public ConfigBuilder load(int resId) {
            // Boxed to an Integer, which Glide loads as a resource id.
            mModel = resId;
            return this;
        }

        public ConfigBuilder load(File file) {
            mModel = file;
            return this;
        }

        /**
         * @param model a URL string, a resource id or a file, whichever the caller has
         */
        public ConfigBuilder load(Object model) {
            // Stored untouched; Glide chooses how to load it by its runtime type.
            mModel = model;
            return this;
        }

        /**
         * @param resId shown while the picture loads
         */
        public ConfigBuilder placeHolder(int resId) {
            mPlaceHolder = resId;
            return this;
        }

        /**
         * @param resId     shown while the picture loads
         * @param transform whether the place holder is cut and rounded like the picture
         */
        public ConfigBuilder placeHolder(int resId, boolean transform) {
            mPlaceHolder = resId;
            // Without a scale, circle or corner transformation, the flag is ignored; see
            // buildDrawable.
            mTransformPlaceHolder = transform;
            return this;
        }

        /**
         * @param resId shown when the picture cannot be loaded
         */
        public ConfigBuilder error(int resId) {
            mError = resId;
            return this;
        }

        /**
         * @param errorConfig loaded instead when this load fails
         */
        public ConfigBuilder errorConfig(ConfigBuilder errorConfig) {
            // The fallback may carry its own errorConfig, so a chain of fallbacks is built
            // recursively.
            mErrorConfig = errorConfig;
            return this;
        }

        public ConfigBuilder scaleType(ImageView.ScaleType scaleType) {
            mScaleType = scaleType;
            return this;
        }

        /**
         * @param radius of the corners, in dp
         */
        public ConfigBuilder rectRoundCorner(int radius) {
            // Rounds all four corners.
            return rectRoundCorner(radius, RoundedCornersTransformation.CornerType.ALL);
        }

        public ConfigBuilder rectRoundCorner(int radius, RoundedCornersTransformation.CornerType cornerType) {
            mRoundCorner = radius;
            // Cleared here so a later dp call undoes an earlier px call.
            mRoundCornerPx = false;
            mCornerType = cornerType;
            return this;
        }

        /**
         * @param radius of the corners, in pixels
         */
        public ConfigBuilder rectRoundCornerPx(int radius) {
            rectRoundCorner(radius, RoundedCornersTransformation.CornerType.ALL);
            // Must be set after the call above, which resets the flag to dp.
            mRoundCornerPx = true;
            return this;
        }

        public ConfigBuilder asCircle() {
            // Takes precedence over any corner radius; see buildDrawable.
            mCircle = true;
            return this;
        }

        /**
         * @param width  in pixels, or {@link Target#SIZE_ORIGINAL}
         * @param height in pixels, or {@link Target#SIZE_ORIGINAL}
         */
        public ConfigBuilder override(int width, int height) {
            // 0 counts as not set, but Target.SIZE_ORIGINAL is non-zero and is passed through.
            mOverrideWidth = width;
            mOverrideHeight = height;
            return this;
        }

        public ConfigBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
            mDiskCacheStrategy = strategy;
            return this;
        }

        public ConfigBuilder listener(RequestListener<Drawable> listener) {
            mListener = listener;
            return this;
        }

        /**
         * @param listener told the size in bytes of the decoded picture and where it came from
         */
        public ConfigBuilder setDataLengthListener(DataLengthListener listener) {
            mDataLengthListener = listener;
            return this;
        }

        /**
         * Walks the wrapper chain down to the first Activity. A finishing or destroyed activity
         * stops the load, so Glide.with is never asked to load for a dead activity. A context
         * chain that reaches no Activity, such as the application, can load.
         */
        private boolean canLoad() {
            Context context = mContext;
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    return !activity.isFinishing() && !activity.isDestroyed();
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            // Reached when the chain ends without an Activity; only a null context fails.
            return context != null;
        }

        private RequestManager manager() {
            // Glide picks the lifecycle the request follows from this context.
            return Glide.with(mContext);
        }

        private float density() {
            // Pixels per dp, used only to turn a dp corner radius into pixels.
            return mContext.getResources().getDisplayMetrics().density;
        }

        /**
         * Builds the request without starting it; the caller supplies the target. Scale and shape
         * transformations go into one list and are applied together in that order, so the picture
         * is scaled first and cut afterwards.
         */
        private RequestBuilder<Drawable> buildDrawable() {
            RequestBuilder<Drawable> builder = manager().load(mModel);
            List<Transformation<Bitmap>> transformations = new ArrayList<>();
            if (mScaleType == ImageView.ScaleType.CENTER_CROP) {
                transformations.add(new CenterCrop());
            } else if (mScaleType == ImageView.ScaleType.CENTER_INSIDE) {
                transformations.add(new CenterInside());
            } else if (mScaleType == ImageView.ScaleType.FIT_CENTER) {
                transformations.add(new FitCenter());
            }
            // Circle and rounded corners exclude each other; when both are set, only the circle is
            // applied.
            if (mCircle) {
                transformations.add(new CircleCrop());
            } else if (mRoundCorner > 0) {
                // A dp radius is rounded to the nearest pixel: 5 dp at density 1.5 gives 7.5 +
                // 0.5, so 8 px. A px radius is used as is.
                int radius = mRoundCornerPx ? mRoundCorner : (int) (mRoundCorner * density() + 0.5f);
                transformations.add(new RoundedCornersTransformation(radius, mCornerType));
            }
            // Skipped when the list is empty, so a plain load keeps Glide's own handling of the
            // view's scale type.
            if (!transformations.isEmpty()) {
                builder = builder.transform(new com.bumptech.glide.load.MultiTransformation<>(transformations));
            }
            // A transformed place holder is loaded as a thumbnail request through the same
            // transformations, so it is cropped or rounded like the picture. Otherwise the
            // resource is set as a plain place holder.
            if (mPlaceHolder != 0 && mTransformPlaceHolder && !transformations.isEmpty()) {
                builder = builder.thumbnail(manager().load(mPlaceHolder)
                        .transform(new com.bumptech.glide.load.MultiTransformation<>(transformations)));
            } else if (mPlaceHolder != 0) {
                builder = builder.placeholder(mPlaceHolder);
            }
            if (mError != 0) {
                builder = builder.error(mError);
            }
            // Glide receives the fallback as an error request, built with that builder's own
            // transformations and listeners.
            if (mErrorConfig != null) {
                builder = builder.error(mErrorConfig.buildDrawable());
            }
            if (mOverrideWidth != 0 || mOverrideHeight != 0) {
                builder = builder.override(mOverrideWidth, mOverrideHeight);
            }
            if (mDiskCacheStrategy != null) {
                builder = builder.diskCacheStrategy(mDiskCacheStrategy);
            }
            if (mListener != null) {
                // Listeners are added rather than set, so this one and the data length listener
                // both run.
                builder = builder.addListener(mListener);
            }
            if (mDataLengthListener != null) {
                final DataLengthListener lengthListener = mDataLengthListener;
                // Returning false from both callbacks lets Glide go on as usual: it delivers the
                // resource to the target, or handles the failure.
                builder = builder.addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        lengthListener.onGetDataLength(byteCount(resource), dataSource);
                        return false;
                    }
                });
            }
            return builder;
        }

        /**
         * A bitmap reports its own byte count and a GIF its size as Glide gives it. Anything else
         * is counted as width × height × 4, as if each pixel took 4 bytes: a 100 × 50 drawable
         * gives 20 000.
         */
        private static int byteCount(Drawable drawable) {
            if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
                return ((BitmapDrawable) drawable).getBitmap().getByteCount();
            }
            if (drawable instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
                return ((com.bumptech.glide.load.resource.gif.GifDrawable) drawable).getSize();
            }
            return drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4;
        }

        /**
         * Loads the picture into the view: as the image of an image view, else as the background.
         */
        public void into(final View view) {
            // A null view, or a context that canLoad rejects, ends the call without any notice.
            if (view == null || !canLoad()) {
                return;
            }
            if (view instanceof ImageView) {
                // An ImageView gets the image through Glide's own ImageView target.
                buildDrawable().into((ImageView) view);
                return;
            }
            // Other views show the picture, the place holder and the error image as their
            // background.
            buildDrawable().into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    view.setBackground(resource);
                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    if (placeholder != null) {
                        view.setBackground(placeholder);
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    if (errorDrawable != null) {
                        view.setBackground(errorDrawable);
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    // When Glide clears the request, the view falls back to the place holder, or
                    // to no background if that is null, so it stops using the released picture.
                    view.setBackground(placeholder);
                }
            });
        }

        /**
         * Loads the picture into the image view and tells the listener how it went.
         */
        public void into(ImageView view, final BitmapListener listener) {
            // The listener hears of the failure even though no request is started.
            if (view == null || !canLoad()) {
                if (listener != null) {
                    listener.onFail();
                }
                return;
            }
            // Returning false from both callbacks leaves Glide to set the image or error drawable
            // on the view as well.
            buildDrawable().addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (listener != null) {
                        listener.onFail();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (listener != null) {
                        listener.onSuccess(resource);
                    }
                    return false;
                }
            }).into(view);
        }

        /**
         * Loads the picture without a view and hands it to the listener.
         */
        public void asBitmap(final BitmapListener listener) {
            // The listener hears of the failure even though no request is started.
            if (!canLoad()) {
                if (listener != null) {
                    listener.onFail();
                }
                return;
            }
            // The result arrives as a Drawable. The custom target keeps Glide's default size, so
            // the picture comes at its original size unless override was set.
            buildDrawable().into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    if (listener != null) {
                        listener.onSuccess(resource);
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    if (listener != null) {
                        listener.onFail();
                    }
                }

                // No view shows the drawable here, so nothing has to let it go.
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }

        /**
         * Downloads the picture into the cache without decoding it; the listener gets the file.
         */
        public void downloadOnly(RequestListener<File> listener) {
            // Returns without calling the listener when canLoad fails.
            if (!canLoad()) {
                return;
            }
            // A separate request that fetches the original data into the disk cache. This
            // builder's scale, corner, place holder and listener settings play no part in it.
            RequestBuilder<File> builder = manager().downloadOnly().load(mModel);
            if (mErrorConfig != null) {
                // Only the fallback's model is reused, as a second download, not its other
                // settings.
                builder = builder.error(manager().downloadOnly().load(mErrorConfig.mModel));
            }
            if (listener != null) {
                builder = builder.addListener(listener);
            }
            // submit starts the load without a target; the listener is the only way the file comes
            // back.
            builder.submit();
        }
    }
}
