/*
 * Loads images into ImageViews with Glide, optionally applying a crop shape plus placeholder and
 * error drawables. Every method first drops the request when the Context is null or is an Activity
 * that is finishing. Otherwise it builds one Glide request from the given data source and hands it
 * to the view. Rounded variants center-crop before rounding, while the circle variant only crops
 * to a circle.
 */
package com.evrirex.contentcommon.Utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evrirex.contentcommon.R;

public class GlideUtils {
    /**
     * Plain load with no transformation or fallback drawables; data is any source Glide accepts,
     * such as a URL string, file or resource id.
     */
    public static void load(Context mContext, Object data, ImageView imageView){
        // Non-Activity contexts, such as the Application, skip the finishing check and always
        // load.
        if (mContext == null || (mContext instanceof Activity && ((Activity) mContext).isFinishing())){
            return;
        }
        Glide.with(mContext).load(data).into(imageView);
    }


    public static void roundedCorners(Context mContext, Object data, ImageView imageView){
        if (mContext == null || (mContext instanceof Activity && ((Activity) mContext).isFinishing())){
            return;
        }
        // Fixed radius of 10; CenterCrop runs first, so the corners are cut on the cropped bitmap
        // that fills the view rather than on the original image edges.
        Glide.with(mContext)
                .load(data)
                .apply(RequestOptions.bitmapTransform(
                        new MultiTransformation<>(
                                new CenterCrop(),
                                new RoundedCorners(10)
                        ))
                )
                .apply(new RequestOptions().placeholder(R.drawable.shape_emoji_default_bg))
                .apply(new RequestOptions().error(R.drawable.shape_emoji_default_bg))
                .into(imageView);
    }

    /**
     * Same as the fixed version but with a caller-chosen radius in pixels; the placeholder and
     * error drawables stay the same whatever the radius.
     */
    public static void roundedCorners(Context mContext, int radius, Object data, ImageView imageView){
        if (mContext == null || (mContext instanceof Activity && ((Activity) mContext).isFinishing())){
            return;
        }
        Glide.with(mContext)
                .load(data)
                .apply(RequestOptions.bitmapTransform(
                        new MultiTransformation<>(
                                new CenterCrop(),
                                new RoundedCorners(radius)
                        ))
                )
                .apply(new RequestOptions().placeholder(R.drawable.shape_emoji_default_bg))
                .apply(new RequestOptions().error(R.drawable.shape_emoji_default_bg))
                .into(imageView);
    }

    /**
     * Radius 20, paired with its own placeholder and error drawable.
     */
    public static void rounded20Corners(Context mContext, Object data, ImageView imageView){
        if (mContext == null || (mContext instanceof Activity && ((Activity) mContext).isFinishing())){
            return;
        }
        Glide.with(mContext)
                .load(data)
                .apply(RequestOptions.bitmapTransform(
                        new MultiTransformation<>(
                                new CenterCrop(),
                                new RoundedCorners(20)
                        ))
                )
                .apply(new RequestOptions().placeholder(R.drawable.shape_emoji_default_20_bg))
                .apply(new RequestOptions().error(R.drawable.shape_emoji_default_20_bg))
                .into(imageView);
    }

    public static void circleCrop(Context mContext, Object data, ImageView imageView){
        if (mContext == null || (mContext instanceof Activity && ((Activity) mContext).isFinishing())){
            return;
        }
        // Only an error drawable is set, so no placeholder shows while loading; a failed load
        // shows the circular default.
        Glide.with(mContext)
                .load(data)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .apply(new RequestOptions().error(R.drawable.shape_emoji_default_circle_bg))
                .into(imageView);
    }





}
