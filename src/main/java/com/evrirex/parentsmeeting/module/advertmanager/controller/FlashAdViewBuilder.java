/*
 * Builds the views of a full-screen flash advert: a transparent full-size container, an image or
 * GIF content view read from the local image cache, a top-right skip label, and a bottom-centred
 * click control. The click control is either a PAG animation button or a plain text label. One
 * shared instance holds the application context and is handed out by build() until remove() clears
 * it. Content views send an "exposure" event through AdvertUmsManager when they are created. Taps
 * on the skip and click controls go to the caller's IAdListener as onSkip or onViewClick.
 */
package com.evrirex.parentsmeeting.module.advertmanager.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.common.config.FileConfig;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.parentsmeeting.libpag.XesPAGFile;
import com.evrirex.parentsmeeting.libpag.XesPAGView;
import com.evrirex.parentsmeeting.module.advertmanager.R;
import com.evrirex.parentsmeeting.module.advertmanager.business.AdvertUmsManager;
import com.evrirex.parentsmeeting.module.advertmanager.entity.AdvertDetailEntity;
import com.evrirex.parentsmeeting.module.advertmanager.entity.AdvertUmsEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.libpag.PAGFile;
import org.libpag.PAGText;
import org.libpag.PAGView;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class FlashAdViewBuilder {
    /**
     * Shared instance, created lazily by build() and set back to null by remove().
     */
    private static FlashAdViewBuilder mBuilder;
    GifImageView gifImageView;
    /**
     * Counts onAnimationRepeat callbacks from the PAG listener. Nothing in this class resets it,
     * so it keeps counting across every PAG view the shared instance builds.
     */
    int i = 0;
    /**
     * Holds the application context taken in build(), so the shared instance never keeps a
     * reference to whatever context the caller passed.
     */
    private final Context mContext;

    private FlashAdViewBuilder(Context context) {
        mContext = context;
    }

    /**
     * Double-checked lazy creation. Once an instance exists, the context passed to later calls is
     * ignored until remove() runs.
     */
    public static FlashAdViewBuilder build(Context context) {
        if (mBuilder == null) {
            synchronized (FlashAdViewBuilder.class) {
                if (mBuilder == null) {
                    mBuilder = new FlashAdViewBuilder(context.getApplicationContext());
                }
            }
        }
        return mBuilder;
    }

    /**
     * The next build() after this creates a new instance from the context passed to that call.
     */
    public static void remove() {
        mBuilder = null;
    }

    /**
     * The skip, PAG and jump views use RelativeLayout rules, so their placement only takes effect
     * inside a RelativeLayout such as this one.
     */
    public ViewGroup createAdLayout() {
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        relativeLayout.setLayoutParams(params);
        relativeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        return relativeLayout;
    }

    /**
     * Chooses the content view by the URL's suffix, and the match is case-sensitive: "a.gif" takes
     * the GIF path, while "a.GIF" or "a.png" takes the bitmap path. A null entity or an empty URL
     * gives a blank View. The bitmap path returns null when advertUmsEntity is null.
     */
    public View createAdView(AdvertDetailEntity advertDetailEntity, AdvertUmsEntity advertUmsEntity, IAdListener listener) {
        View view = new View(mContext);
        if (advertDetailEntity == null) {
            return view;
        }
        String imageUrl = advertDetailEntity.getImageUrl();
        if (TextUtils.isEmpty(imageUrl)) {
            return view;
        }
        if (imageUrl.endsWith("gif")) {
            view = createAdGifView(advertDetailEntity, advertUmsEntity, listener);
            return view;
        } else {
            view = createAdImageView(advertDetailEntity, advertUmsEntity, listener);
            return view;
        }
    }

    /**
     * Decodes the cached GIF synchronously on the calling thread and starts it playing. Exposure
     * is sent whenever the cached file exists, even if GifDrawable throws and leaves the view
     * empty. A missing file gives an empty view and no exposure event.
     */
    private GifImageView createAdGifView(AdvertDetailEntity advertDetailEntity, AdvertUmsEntity advertUmsEntity, IAdListener listener) {

        GifImageView gifImageView = new GifImageView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        gifImageView.setLayoutParams(params);
        gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (advertDetailEntity != null) {
            String imageUrl = advertDetailEntity.getImageUrl();
            // The cache path is the image directory plus the file name that FlashAdUtils derives
            // from the URL.
            File cacheFileDir = XesFileUtils.createOrExistsSDCardDirForFile(FileConfig.savePathImageDir);
            File imagePath = new File(cacheFileDir, FlashAdUtils.getFileNameByUrl(imageUrl));
            if (imagePath.exists()) {
                try {
                    GifDrawable gifFromFile = new GifDrawable(imagePath);
                    gifFromFile.start();
                    gifImageView.setImageDrawable(gifFromFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                AdvertUmsManager.umsAgent(mContext, "exposure", advertUmsEntity);
            }
        }
        return gifImageView;
    }

    /**
     * Returns null when either entity is null. The view is returned empty: the bitmap is decoded
     * on a pooled background thread and posted to the main thread, so it appears later, or never
     * if decoding fails.
     */
    private ImageView createAdImageView(AdvertDetailEntity advertDetailEntity, AdvertUmsEntity advertUmsEntity, IAdListener listener) {
        if (advertDetailEntity == null || advertUmsEntity == null) {
            return null;
        }
        ImageView imageView = new ImageView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        String imageUrl = advertDetailEntity.getImageUrl();
        File cacheFileDir = XesFileUtils.createOrExistsSDCardDirForFile(FileConfig.savePathImageDir);
        File imagePath = new File(cacheFileDir, FlashAdUtils.getFileNameByUrl(imageUrl));
        if (imagePath.exists()) {
            ThreadPoolExecutorUtil.getCacheThreadPoolExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(imagePath);
                        // decodeStream gives null for data it cannot decode, and in that case
                        // nothing is posted to the main thread.
                        Bitmap bitmap = BitmapFactory.decodeStream(fis);
                        if (bitmap != null) {
                            AppMainHandler.createMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    imageView.setImageBitmap(bitmap);
                                }
                            });
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        // The stream is closed on every path, including when no bitmap was
                        // produced.
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
        // Unlike the GIF path, exposure is reported here even when the cached file does not exist.
        AdvertUmsManager.umsAgent(mContext, "exposure", advertUmsEntity);
        return imageView;
    }

    /**
     * Creates the skip label with a rounded background and white 12dp text; no text is set here.
     */
    public TextView createSkipView(IAdListener iAdListener) {
        TextView skipView = new TextView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                XesDensityUtils.dp2px(28));
        //位于父容器的右面
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.rightMargin = XesDensityUtils.dp2px(24);
        params.leftMargin = XesDensityUtils.dp2px(24);
        skipView.setPadding(XesDensityUtils.dp2px(12), 0, XesDensityUtils.dp2px(12), 0);
        //设置参数
        params.topMargin = XesDensityUtils.dp2px(16) + XesBarUtils.getStatusBarHeight(mContext);
        // The top margin set just above is 16dp plus the status bar height, which keeps the label
        // below the bar. For example, at density 3 with a 72px bar: 48 + 72 = 120px.
        skipView.setLayoutParams(params);
        skipView.setBackgroundResource(R.drawable.shape_skip_view_bg);
        skipView.setTextColor(mContext.getResources().getColor(R.color.white));
        skipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        skipView.setGravity(Gravity.CENTER);
        // A tap calls onSkip through OnUnDoubleClickListener; with a null listener the tap does
        // nothing.
        skipView.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                if (iAdListener != null) {
                    iAdListener.onSkip();
                }
            }
        });
        return skipView;
    }

    // 记录 pag 动画的重复次数
    private PAGView.PAGViewListener giftUpgradePagViewListener = new PAGView.PAGViewListener() {
        @Override
        public void onAnimationStart(final PAGView pagView) {

        }

        @Override
        public void onAnimationEnd(final PAGView pagView) {

        }

        @Override
        public void onAnimationCancel(final PAGView pagView) {

        }

        // This is the only callback that does any work: it logs the current count, then increments
        // the shared counter i.
        @Override
        public void onAnimationRepeat(final PAGView pagView) {
            Log.d("pagFile_tag:", "" + i);
            i++;
        }

        @Override
        public void onAnimationUpdate(final PAGView pagView) {

        }
    };

    /**
     * 图片介绍页面的pag控件
     */
    public PAGView createPagView(IAdListener iAdListener, AdvertDetailEntity advertDetailEntity) {
        // The bottom margin is 13% of the screen height in pixels when that lands within 100–600,
        // otherwise 154dp. For example, a 2400px screen gives 312px, while a 5000px screen gives
        // 650, which falls back to 154dp.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, XesDensityUtils.dp2px(185));
        //位于父容器的底部
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        int screenHeight = (int) (XesScreenUtils.getScreenHeight() * 0.13);
        Log.d("flash_advert_po", screenHeight + "");
        if (screenHeight >= 100 && screenHeight <= 600) {
        } else {
            screenHeight = XesDensityUtils.dp2px(154);
        }
        layoutParams.bottomMargin = screenHeight;
        PAGView pagView = new XesPAGView(mContext);
        // If loading from assets fails, the view gets no composition and no text is replaced.
        PAGFile pagFile = XesPAGFile.Load(mContext.getAssets(), "advert_click_button.pag");
        if (pagFile != null) {
            pagView.setComposition(pagFile);
        }
        // Text layer 0 gets the advert's click text, or "跳转" when that is empty.
        // advertDetailEntity must be non-null whenever the file has a text layer 0, because it is
        // only read here.
        PAGText textData = pagFile != null ? pagFile.getTextData(0) : null;
        if (textData != null) {
            String clickText = advertDetailEntity.getClickText();
            if (TextUtils.isEmpty(clickText)) {
                clickText = "跳转";
            }
            textData.text = clickText;
            pagFile.replaceText(0, textData);
        }

        pagView.setLayoutParams(layoutParams);
        // The loop is capped at 10 repeats, and the shared listener logs and counts each repeat.
        pagView.setRepeatCount(10);
        pagView.addListener(giftUpgradePagViewListener);

        pagView.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                if (iAdListener != null) {
                    iAdListener.onViewClick();
                }
            }
        });

        return pagView;
    }

    /**
     * Creates the text alternative to the PAG button: the click text with a right-arrow icon,
     * placed bottom-centre. advertDetailEntity must be non-null, and its click text is used as it
     * is, with no default.
     */
    public TextView createJumpView(IAdListener iAdListener, AdvertDetailEntity advertDetailEntity) {
        TextView jumpView = new TextView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                XesDensityUtils.dp2px(44));
        //位于父容器的底部
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.rightMargin = XesDensityUtils.dp2px(20);

        // The margin is 19% of the screen height when that lands within 100–600px, otherwise
        // 154dp. For example, 1600px gives 304px, while 3200px gives 608, which falls back.
        int screenHeight = (int) (XesScreenUtils.getScreenHeight() * 0.19);
        Log.d("flash_advert_po", screenHeight + "");
        if (screenHeight >= 100 && screenHeight <= 600) {
        } else {
            screenHeight = XesDensityUtils.dp2px(154);
        }
        params.bottomMargin = screenHeight;

        //设置参数
        jumpView.setLayoutParams(params);
        // Drawables come from ContextManager's context, while colours come from mContext.
        jumpView.setBackground(ContextManager.getContext().getResources().getDrawable(R.drawable.shape_advert_jump_view_bg));
        jumpView.setTextColor(mContext.getResources().getColor(R.color.white));
        jumpView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        jumpView.setGravity(Gravity.CENTER);
        jumpView.setText(advertDetailEntity.getClickText());
        Drawable drawable = ContextManager.getContext().getResources().getDrawable(R.drawable.icon_advert_arrow_right_white);
        jumpView.setPadding(XesDensityUtils.dp2px(20), 0, XesDensityUtils.dp2px(24), 0);
        jumpView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        jumpView.setIncludeFontPadding(false);
        // As with the PAG button, a tap here reports onViewClick, not onSkip.
        jumpView.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                if (iAdListener != null) {
                    iAdListener.onViewClick();
                }
            }
        });
        return jumpView;
    }
}
