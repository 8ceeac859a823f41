/*
 * Loads network images into ImageViews with fixed placeholder and error drawables: circular
 * creator avatars and round-cornered video previews. Both public loaders skip the request when the
 * view has no context or its activity is finishing, so no load starts for a closing screen.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.helper;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.creative.R;

/**
 * Creative领域图片加载基础类
 */
public class CtImageLoadHelper {

    /**
     * 获取创作者基础资料的头像的占位图
     * @return 图片资源
     */
    private static int getCreatorHolderHeaderIcon() {
        // The placeholder and the error image are the same drawable, so a failed load looks the
        // same as a pending one.
        return R.drawable.ct_creator_defaultheader_icon;
    }

    /**
     * 获取创作者基础资料的头像加载失败的图
     * @return 图片资源
     */
    private static int getCreatorErrorHeaderIcon() {
        return R.drawable.ct_creator_defaultheader_icon;
    }

    /**
     * 显示创作者头像图
     * @param imageView 图片
     * @param imagePath 网络地址
     */
    public static void loadCreatorHeaderIcon(ImageView imageView, String imagePath) {
        Context context = imageView.getContext();
        if (context == null) {
            return;
        }
        // Non-activity contexts, such as an application context, skip the finishing check and
        // always load.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }
        ImageLoader.with(context)
                .load(imagePath)
                .asCircle()
                .placeHolder(getCreatorHolderHeaderIcon())
                .error(getCreatorErrorHeaderIcon())
                .into(imageView);
    }

    /**
     * 获取视频预览的基础图片的占位图
     * @return 图片资源
     */
    private static int getVideoPreviewHolderImage() {
        // As with the avatar, the placeholder and the error image share one drawable.
        return R.drawable.ct_videodetail_common_place_holder_icon;
    }

    /**
     * 获取视频预览的基础加载失败的图
     * @return 图片资源
     */
    private static int getVideoPreviewErrorImage() {
        return R.drawable.ct_videodetail_common_place_holder_icon;
    }

    /**
     * 显示视频预览图
     * @param imageView 图片
     * @param imagePath 网络地址
     */
    public static void loadVideoPreviewImage(ImageView imageView, String imagePath) {
        Context context = imageView.getContext();
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }
        ImageLoader.with(context)
                .load(imagePath)
                .rectRoundCorner(4)
                .placeHolder(getVideoPreviewHolderImage())
                .error(getVideoPreviewErrorImage())
                .into(imageView);
    }

}
