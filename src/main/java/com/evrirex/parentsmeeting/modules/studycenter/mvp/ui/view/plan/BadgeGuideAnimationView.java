/*
 * Shows a full-screen guide animation that puts three badge icons and names from a BadgeListEntity
 * into a Lottie composition and hides itself when done. setData loads the three icon images
 * asynchronously and keys them by URL in bitmapMap. Once all three succeed, playLottie plays the
 * intro and then loops a middle segment. If any load fails, the view finishes without playing. The
 * image delegate fills specific composition assets from guideList, so setData must run before
 * playback. A transparent tap target over the animation plays the closing segment and then calls
 * finish, which hides the view and fires the end callback.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view.plan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieImageAsset;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.BadgeListEntity;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.UIUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BadgeGuideAnimationView extends RelativeLayout {

    private ConstraintLayout clParent;
    private LottieAnimationView guideLottie;
    private List<BadgeListEntity.GuideListEntity> guideList;
    private static String BADGE_GUIDE_LOTTIE_FILE = "badge_guide_lottie/new_user_guid_done_scale.json";
    private static String BADGE_GUIDE_IMAGE_PATH = "badge_guide_lottie/images/";
    /**
     * Icon drawables keyed by icon URL, filled by the load callbacks in setData and read by the
     * image delegate.
     */
    private Map<String, Drawable> bitmapMap = new HashMap<>();
    private Context context;
    /**
     * bitmapCount counts successful icon loads and loadBitmapErrorCount counts failed ones; their
     * sum reaching three means every load has reported.
     */
    private int bitmapCount;
    private int loadBitmapErrorCount;
    /**
     * Set on the first tap of the guide button so later taps cannot restart the closing segment.
     */
    private boolean hasClicked = false;
    private OnLottieEndCallback callback;

    public BadgeGuideAnimationView(Context context) {
        this(context, null);
    }

    public BadgeGuideAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeGuideAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BadgeGuideAnimationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = inflate(context, R.layout.view_badge_guide_animation, this);
        clParent = view.findViewById(R.id.cl_parent);
        guideLottie = view.findViewById(R.id.guide_lottie);
        // Sizes and positions are in units where 1125 equals the suggested screen width. At a
        // width of 1080 the ratio is 0.96, so the button is 362x115 px.
        float ratio = XesScreenUtils.getSuggestWidth(context, true) / 1125f;
        int buttonWidth = (int) (378 * ratio);
        int buttonHeight = (int) (120 * ratio);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(buttonWidth, buttonHeight);
        layoutParams.topToTop = R.id.guide_lottie;
        layoutParams.leftToLeft = R.id.cl_parent;
        // The margins turn a centre point into a top-left corner. With the 0.96 ratio, left = 541
        // - 181 = 360 and top = 1572 - 57 = 1515, measured from the top of the Lottie view.
        layoutParams.setMargins((int) (564 * ratio) - buttonWidth / 2, (int) (1638 * ratio) - buttonHeight / 2, 0, 0);
        View guideButton = new View(context);
        guideButton.setLayoutParams(layoutParams);
        guideButton.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (hasClicked) {
                    return;
                }
                hasClicked = true;
                // The loop set up by playLottie is stopped first. The animation is then replayed
                // once from the split point (0.5623243) to the end, and its end triggers finish.
                guideLottie.cancelAnimation();
                guideLottie.setMinAndMaxProgress(0.5623243f, 1);
                guideLottie.setRepeatCount(0);
                // This drops the looping listener added in playLottie, so the loop cannot be
                // restarted once the closing segment ends.
                guideLottie.removeAllAnimatorListeners();
                guideLottie.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        finish();
                    }
                });
                guideLottie.playAnimation();
            }
        });
        clParent.addView(guideButton);
        guideLottie.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                // Each case fills a named composition asset from guideList. Entries 0, 1 and 2
                // supply both an icon image (two asset ids each) and a name label (one asset id
                // each). Any other asset is read from the bundled images folder. A URL missing
                // from bitmapMap gives a null bitmap through drawableToBitMap.
                switch (asset.getId()) {
                    case "image_5":
                    case "image_6":
                        return drawableToBitMap(bitmapMap.get(guideList.get(0).getIconUrl()), asset.getWidth(), asset.getHeight());
                    case "image_3":
                    case "image_1":
                        return drawableToBitMap(bitmapMap.get(guideList.get(1).getIconUrl()), asset.getWidth(), asset.getHeight());
                    case "image_9":
                    case "image_10":
                        return drawableToBitMap(bitmapMap.get(guideList.get(2).getIconUrl()), asset.getWidth(), asset.getHeight());
                    case "image_7":
                        // Name labels get 10dp more height than the asset declares.
                        return textToBitMap(guideList.get(0).getName(), asset.getWidth(), asset.getHeight() + XesDensityUtils.dp2px(10));
                    case "image_4":
                        return textToBitMap(guideList.get(1).getName(), asset.getWidth(), asset.getHeight() + XesDensityUtils.dp2px(10));
                    case "image_11":
                        return textToBitMap(guideList.get(2).getName(), asset.getWidth(), asset.getHeight() + XesDensityUtils.dp2px(10));
                    default:
                        return loadBitmapFromAssets(asset.getFileName());
                }
            }
        });
        guideLottie.setAnimation(BADGE_GUIDE_LOTTIE_FILE);
        guideLottie.setImageAssetsFolder(BADGE_GUIDE_IMAGE_PATH);
        // 拦截所有点击事件，防止穿透
        setClickable(true);
    }

    public void setData(BadgeListEntity badgeListEntity) {
        guideList = badgeListEntity.getGuideList();
        // One asynchronous load is started per guide entry. The callbacks count results, and the
        // animation starts only after all three report.
        for (BadgeListEntity.GuideListEntity entity : guideList) {
            ImageLoader.with(context).load(entity.getIconUrl()).asBitmap(new SingleConfig.BitmapListener() {
                @Override
                public void onSuccess(Drawable drawable) {
                    bitmapMap.put(entity.getIconUrl(), drawable);
                    bitmapCount++;
                    // Exactly three successes start the animation. If the total reaches three with
                    // any failure, the view finishes instead; the else branch can only be true
                    // once an earlier load has failed.
                    if (bitmapCount == 3) {
                        playLottie();
                    } else if (bitmapCount + loadBitmapErrorCount == 3) {
                        finish();
                    }
                }

                @Override
                public void onFail() {
                    loadBitmapErrorCount++;
                    if (bitmapCount + loadBitmapErrorCount == 3) {
                        finish();
                    }
                }
            });
        }
    }

    public void playLottie() {
        setVisibility(VISIBLE);
        // The first pass plays from the start up to the split point once. Its end handler then
        // switches to an endless loop between 0.23430178 and the same split point, which runs
        // until the guide button is tapped.
        guideLottie.setMaxProgress(0.5623243f);
        guideLottie.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The listener removes itself before restarting, so it runs only once, on the
                // first pass.
                guideLottie.removeAllAnimatorListeners();
                guideLottie.setMinAndMaxProgress(0.23430178f, 0.5623243f);
                guideLottie.setRepeatCount(LottieDrawable.INFINITE);
                guideLottie.playAnimation();
            }
        });
        guideLottie.playAnimation();
    }

    /**
     * 文字转换成Bitmap
     */
    public Bitmap textToBitMap(String text, int width, int height) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(UIUtil.dp2px(context, 13));
        textPaint.setColor(Color.parseColor("#FFFFFF"));
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int textWidth = getTextWidth(text, textPaint);
        Canvas canvas = new Canvas(bitmap);
        // The text is centred horizontally, and the x position is clamped to 0 when the text is
        // wider than the bitmap. The baseline sits at the absolute ascent, so the top of the
        // glyphs meets the top edge of the bitmap.
        canvas.drawText(text, Math.max(0, (width - textWidth) / 2), Math.abs(fontMetrics.ascent), textPaint);
        return bitmap;
    }

    private int getTextWidth(String text, TextPaint paint) {
        return (int) Math.ceil(Layout.getDesiredWidth(text, paint));
    }

    /**
     * 从资产文件里加载丢失的图片
     */
    public Bitmap loadBitmapFromAssets(String fileName) {
        // Returns null if the asset cannot be opened or decoded. The failure is reported as a
        // debug analytics event rather than thrown.
        Bitmap bitmap = null;
        try (InputStream an = assetsOpen(context, BADGE_GUIDE_IMAGE_PATH + fileName)) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inScaled = true;
            opts.inDensity = DisplayMetrics.DENSITY_DEFAULT;
            bitmap = BitmapFactory.decodeStream(an, null, opts);
        } catch (Exception e) {
            UmsAgentManager.umsAgentDebug(context, "StudyCenterLottieError", "load from assets failed");
        }
        return bitmap;
    }

    public InputStream assetsOpen(Context context, String bitmapName) throws IOException {
        AssetManager assetManager = context.getAssets();
        return assetManager.open(bitmapName);
    }

    /**
     * Drawable 转 Bitmap
     */
    public Bitmap drawableToBitMap(Drawable drawable, int w, int h) {
        // A missing drawable (an icon that never loaded) yields null instead of a bitmap.
        if (drawable == null) {
            return null;
        }
        int width = w;
        int height = h;

        // Opaque drawables use the 2-byte RGB_565 format; anything with transparency needs
        // ARGB_8888. The drawable is stretched to exactly w by h.
        Bitmap bitmap = Bitmap.createBitmap(
                width,
                height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565
        );
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Reached from three paths: the end of the closing segment after a tap, an icon load failure,
     * or a success that completes a set containing failures.
     */
    public void finish() {
        setVisibility(GONE);
        guideLottie.cancelAnimation();
        if (callback != null) {
            callback.onLottieEnd();
        }
    }

    public void setLottieEndCallback(OnLottieEndCallback callback) {
        this.callback = callback;
    }

    public interface OnLottieEndCallback {
        public void onLottieEnd();
    }
}
