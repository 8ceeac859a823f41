/*
 * Static helpers for live classes: submit URLs that fall back to a default host, the courseware
 * ratio, whether to show the ranking entry, margin animation, and loading resource images into
 * views. The image loaders share decodeRawResource. The 4444 and 565 variants pick a 2-byte pixel
 * format and, on OutOfMemoryError, request garbage collection and leave the view unchanged.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.image.XesImageUtils;
import com.evrirex.lib.framework.config.AppHostInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.config.GroupClassConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class BusinessLiveUtil {

    /** 语音提交路径 */
    public static String getSpeechSubmit(String baseUrl) {
        // A non-empty URL from the caller wins; otherwise the default path is appended to the live
        // host.
        if (!TextUtils.isEmpty(baseUrl)) {
            return baseUrl;
        }
        return AppHostInfo.getHostStudentLive() + "/v1/student/courseware/speechSubmit";
    }

    /** 课堂随测提交路径  */
    public static String getSuQuestionSubmit(String formalSubmit) {
        if (!TextUtils.isEmpty(formalSubmit)) {
            return formalSubmit;
        }
        return AppHostInfo.getHostStudentLive() + "/v1/student/suquestion/submitV2";
    }

    /** 获取课件的比例 */
    public static String getRadio(List<CourseWarePageEntity.PageListBean> list) {
        // Only the first page's ratio is used; a null or empty list gives an empty string, which
        // isCourseSize4_3 treats as not 4:3.
        if (null != list && !list.isEmpty()) {
            return list.get(0).getRatio();
        }
        return "";
    }


    /**
     * 判断是不是4:3的课件，1代表是4:3
     */
    public static boolean isCourseSize4_3(String courseware_ratio) {
        if (TextUtils.isEmpty(courseware_ratio)) {
            return false;
        }
        //1代表是4:3
        if (courseware_ratio.equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取是否显示排行榜入口标志
     *
     * @return boolean
     */
    public static boolean isAddRankListView(ILiveRoomProvider provider) {
        // Playback and training mode return false before the plugin is queried; provider must be
        // non-null.
        if (provider.getDataStorage().isPlayback()) {
            return false;
        }
        //训练营模式下不显示排行榜入口
        if (LiveBussUtil.isInTraningMode(provider)) {
            return false;
        }
        PluginActionData data = PluginActionData.obtainData("entity_class_action");
        // The plugin answers with a data object carrying the isShowRankingListView flag; a null
        // reply means no entry.
        data = provider.doPluginAction(data);
        if (data != null) {
            return data.getBoolean("isShowRankingListView");
        }
        return false;
    }

    /**
     * Registers a listener and starts va itself, so callers should pass an unstarted int animator,
     * since each frame's animated value is cast to Integer. Type 0 drives rightMargin and any
     * other value drives leftMargin; nothing happens if view or va is null.
     */
    public static void setMarginAnimation(ValueAnimator va, final View view, final int type) {
        if (view != null && va != null) {
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        if (mLayoutParams == null) {
                            return;
                        }
                        if (type == 0) {
                            mLayoutParams.rightMargin = (Integer) animation.getAnimatedValue();
                        } else {
                            mLayoutParams.leftMargin = (Integer) animation.getAnimatedValue();
                        }
                    }
                    // Runs every frame, even when the params are not RelativeLayout params, so a
                    // changed margin is applied.
                    view.requestLayout();
                }
            });
            va.start();
        }
    }

    public static void setBackgroundByCompressZoom(Resources resources, View view, int resId) {
        Bitmap bmp = BitmapFactory.decodeResource(resources, resId);
        // The decoded bitmap passes through XesImageUtils.compressZoom before it becomes the
        // background.
        bmp = XesImageUtils.compressZoom(bmp, 0);
        Drawable drawable = XesImageUtils.bitmap2Drawable(resources, bmp);
        view.setBackground(drawable);
    }

    /**
     * Sets both the background and the image content, each from a compressZoom result of the same
     * decoded bitmap.
     */
    public static void setImageBitmapCompressZoom(Resources resources, ImageView view, int resId) {
        Bitmap bmp = BitmapFactory.decodeResource(resources, resId);
        Drawable drawable = XesImageUtils.bitmap2Drawable(resources, XesImageUtils.compressZoom(bmp, 0));
        view.setBackground(drawable);
        view.setImageBitmap(XesImageUtils.compressZoom(bmp, 0));
    }

    public static void setImageBitmap4444(Resources resources, ImageView view, int resId) {
        Bitmap bmp = null;
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // ARGB_4444 uses 2 bytes per pixel instead of ARGB_8888's 4 and keeps alpha at lower
            // precision; a 1000×1000 image drops from about 4 MB to 2 MB.
            opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
            bmp = decodeRawResource(resources, resId, opt);
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError bmp stays null, so the finally block skips the view and it keeps
            // its previous image.
            System.gc();
            System.runFinalization();
        } finally {
            if (bmp != null && !bmp.isRecycled()) {
                view.setImageBitmap(bmp);
            }
        }
    }

    public static void setBackground4444(Resources resources, View view, int resId) {
        Bitmap bmp = null;
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
            bmp = decodeRawResource(resources, resId, opt);
        } catch (OutOfMemoryError e) {
            System.gc();
            System.runFinalization();
        } finally {
            if (bmp != null && !bmp.isRecycled()) {
                Drawable drawable = XesImageUtils.bitmap2Drawable(resources, bmp);
                view.setBackground(drawable);
            }
        }
    }

    public static void setImageBitmap565(Resources resources, ImageView view, int resId) {
        Bitmap bmp = null;
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // RGB_565 is also 2 bytes per pixel but has no alpha channel, so transparent areas of
            // the resource will not stay transparent.
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            bmp = decodeRawResource(resources, resId, opt);
        } catch (OutOfMemoryError e) {
            System.gc();
            System.runFinalization();
        } finally {
            if (bmp != null && !bmp.isRecycled()) {
                view.setImageBitmap(bmp);
            }
        }
    }

    public static void setBackground565(Resources resources, View view, int resId) {
        Bitmap bmp = null;
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            bmp = decodeRawResource(resources, resId, opt);
        } catch (OutOfMemoryError e) {
            System.gc();
            System.runFinalization();
        } finally {
            if (bmp != null && !bmp.isRecycled()) {
                Drawable drawable = XesImageUtils.bitmap2Drawable(resources, bmp);
                view.setBackground(drawable);
            }
        }
    }

    /**
     * Decodes in RGB_565 with the purgeable and input-shareable options set; unlike the setters
     * above it does not catch OutOfMemoryError, which callers such as ShowResImage handle.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        return decodeRawResource(context.getResources(), resId, opt);
    }

    private static Bitmap decodeRawResource(Resources resources, int resId, BitmapFactory.Options opt) {
        // The stream is closed in finally whether decoding succeeds or throws; a failing close is
        // ignored because the decoded bitmap no longer needs the stream.
        InputStream is = resources.openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * This is an instance method, unlike the rest of the class, so it needs a BusinessLiveUtil
     * object; it wraps readBitMap's result in a BitmapDrawable and sets it as the background.
     */
    public void ShowResImage(Context context, View view, int resId) {
        Bitmap bmp = null;
        try {
            bmp = readBitMap(context, resId);
        } catch (OutOfMemoryError e) {
            System.gc();
            System.runFinalization();
        } finally {
            if (bmp != null && !bmp.isRecycled()) {
                view.setBackground(new BitmapDrawable(context.getResources(), bmp));
            }
        }
    }


    public static boolean displayMembers(String plan_id) {
        // Keys are the config prefixes with plan_id appended, so each plan has its own pair of
        // flags; missing entries read as false.
        boolean displayedCeremony = ShareDataManager.getInstance().getBoolean(GroupClassConfig.SP_LIVE_3V3_GROUP_ISDISPLAY_CEREMONY + plan_id,
                false, 1);
        boolean joinedCeremonytips = ShareDataManager.getInstance().getBoolean(GroupClassConfig.SP_LIVE_3V3_GROUP_JOINED_CEREMONY_TIPS + plan_id,
                false, 1);
        // Returns true only when neither the ceremony-displayed flag nor the joined-tips flag is
        // set for this plan.
        if (!displayedCeremony && !joinedCeremonytips) {
            return true;
        } else {
            return false;
        }

    }

}
