/*
 * Plays a two-stage card-draw effect inside a live-room plugin view: startExtractCardAnimation
 * runs the extraction Lottie clip, and its end triggers showCardLevelAnimation, which plays the
 * reveal clip picked by cardLevel. A card picture is downloaded beforehand into
 * cardFile/cardLocalPath, and the reveal's image delegate swaps it and a "+goldNum" text bitmap in
 * for certain layer images. When the reveal ends, the registered FlipCardListener gets
 * closeCardView. Sound effects go through a lazily created SoundPoolHelper. When the view sits
 * beside the PPT, the clips are scaled; otherwise the parent layout is sized to the live video
 * rectangle. onDestory undoes the background, sound and running animations.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.airbnb.lottie.AssertUtil;
import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.business.treasurebox.utils.PictureDownloadUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.util.SoundPoolHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.AdaptationLottieAnimView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/***
 * 翻牌操作视图
 */
public class FlipCardPager extends BaseLivePluginView {

    protected View mView;
    private RelativeLayout rlParentLayout;
    private LottieAnimationView extractCardLottieView;
    private LottieAnimationView openCardLottieView;
    /**
     * Asset folder prefix of the extraction clip; its data.json and images subfolder are read by
     * startExtractCardAnimation.
     */
    public String extractCardLottiePath = "live_business_treasure_chest/open_reward/";
    /**
     * Prefix under which getOpenCardPath picks a reveal folder per card level.
     */
    public String openCardLottiePath = "live_business_treasure_chest/";
    /**
     * When true, playMusic plays effects at volume 0 instead of 0.6.
     */
    public boolean isBackgroundState = false;
    protected SoundPoolHelper soundPoolHelper;
    public int[] soundResArray;
    /**
     * Switches between PPT-side mode, where Lottie views are scaled and the parent size is left
     * alone, and video mode, where the parent is fitted to the live video rectangle.
     */
    boolean isAddLeftPPT = false;
    private ILiveRoomProvider mLiveRoomProvider;
    /**
     * Reward amount shown as "+goldNum" in the reveal; at 0 or below the gold layers get no
     * bitmap.
     */
    int goldNum = 0;
    String cardURL;
    File cardFile;// 卡片图片的本地文件
    String cardLocalPath;// 卡片图片的本地路径
    /**
     * 0, 1 and 2 select the normal, high and rare reveal folders and the layer names replaced by
     * the delegate; other values fall back to the normal folder with no layer replacement.
     */
    public int cardLevel;

    FlipCardListener flipCardListener;

    /**
     * closeCardView is called from the reveal clip's end.
     */
    public interface FlipCardListener {
        //打开卡片
        void openCardView();

        //关闭卡片
        void closeCardView();
    }

    public FlipCardPager(Context context, ILiveRoomProvider mLiveRoomProvider) {
        super(context);
        this.mLiveRoomProvider = mLiveRoomProvider;
        // initView must run first so resetLauyoutParams finds rlParentLayout and can size it.
        initView();
        PictureDownloadUtil.clearPicture(mContext);
    }

    public FlipCardPager(Context context, ILiveRoomProvider mLiveRoomProvider, String cardURL, int cardLevel, int goldNum) {
        super(context);
        // Here the clear call runs before downLoadPicture, so it is not the last picture operation
        // of construction.
        PictureDownloadUtil.clearPicture(mContext);
        this.mLiveRoomProvider = mLiveRoomProvider;
        this.cardURL = cardURL;
        this.cardLevel = cardLevel;
        this.goldNum = goldNum;
        initView();
        downLoadPicture(cardURL);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_flip_card_base_pager;
    }

    public void initView() {
        rlParentLayout = findViewById(R.id.rl_parent);
        extractCardLottieView = findViewById(R.id.extract_card_lottie_view);
        openCardLottieView = findViewById(R.id.open_card_lottie_view);
        mView = getInflateView();
        resetLauyoutParams();
    }

    /**
     * Sets the card to reveal after construction; the picture is fetched again each time, and
     * cardLevel must be set before startExtractCardAnimation is called.
     */
    public void setCardInfo(String cardURL, int cardLevel) {
        this.cardURL = cardURL;
        this.cardLevel = cardLevel;
        downLoadPicture(cardURL);
    }

    /**
     * An empty URL leaves cardFile and cardLocalPath unchanged, so an earlier download stays in
     * use. The listener fields are set whenever the download reports, so the reveal only shows the
     * card if that happens before its delegate asks for the image.
     */
    private void downLoadPicture(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        PictureDownloadUtil.downloadPicture(mContext, url, new PictureDownloadUtil.DownloadListener() {
                    @Override
                    public void onLoadSuccess(String path) {
                        cardLocalPath = path;
                        cardFile = new File(cardLocalPath);
                    }

                    @Override
                    public void onLoadFailed() {
                        // Clearing both fields on failure makes isCardLoadReady false and makes
                        // the delegate use the bundled card image.
                        cardLocalPath = "";
                        cardFile = null;
                    }
                }
        );
    }

    /**
     * True only when a download succeeded and its file still exists on disk; callers can check it
     * before starting the effect.
     */
    public boolean isCardLoadReady() {
        boolean checkIsReady;
        if (cardFile != null && cardFile.exists()) {
            checkIsReady = true;
        } else {
            checkIsReady = false;
        }
        return checkIsReady;
    }

    /**
     * Scale and background tint are applied before the view becomes visible. The delegate loads
     * each layer image from the images folder next to data.json.
     */
    public void startExtractCardAnimation() {
        scaleLottieView(extractCardLottieView, 1.4f);
        setViewColor("#4d000000");
        extractCardLottieView.setVisibility(View.VISIBLE);
        String animPath = extractCardLottiePath + "data.json";
        String imgPath = extractCardLottiePath + "images";
        LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imgPath, animPath);
        extractCardLottieView.setAnimation(animPath);
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                return bubbleEffectInfo.fetchBitmapFromAssets(extractCardLottieView, asset.getFileName(), asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        extractCardLottieView.setImageAssetDelegate(imageAssetDelegate);
        extractCardLottieView.useHardwareAcceleration(true);
        extractCardLottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Chains the reveal clip, so the two clips play back to back.
                showCardLevelAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        playMusic(R.raw.live_business_treasure_open_reward, false);
        // Progress is set right after play starts, so the clip begins at 10% of its length and
        // skips the opening part.
        extractCardLottieView.playAnimation();
        extractCardLottieView.setProgress(0.1f);
    }

    private void showCardLevelAnimation() {
        // Called only from the extraction clip's end; reads cardLevel, cardURL, cardFile and
        // goldNum as they are at that moment.
        scaleLottieView(openCardLottieView, 1.4f);
        openCardLottieView.setVisibility(View.VISIBLE);
        String bubbleName = getOpenCardPath(cardLevel);
        String animPath = bubbleName + "data.json";
        String imgPath = bubbleName + "images";
        LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imgPath, animPath);
        if (TextUtils.isEmpty(cardURL)) {
            // Lottie's second argument is a cache key, so with a URL the parsed composition is
            // cached under it; without a URL nothing is cached.
            openCardLottieView.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext));
        } else {
            openCardLottieView.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), cardURL);
        }
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String fileName = asset.getFileName();
                // Level 0 puts the card picture in img_3.png and the gold text in img_8.png, with
                // img_7.png as the matching gold layer. Levels 1 and 2 use img_12.png, img_22.png
                // and img_21.png.
                if (cardLevel == 0) {
                    if (fileName.equals("img_3.png") && cardFile != null && cardFile.exists()) {
                        String picPath = "";
                        // cardLocalPath is preferred and the File's absolute path is the fallback;
                        // both come from the same download.
                        if (TextUtils.isEmpty(cardLocalPath)) {
                            picPath = cardFile.getAbsolutePath();
                        } else {
                            picPath = cardLocalPath;
                        }
                        if (!TextUtils.isEmpty(picPath)) {
                            // The picture is scaled to the layer's own size, so any downloaded
                            // image fits the slot. If decoding fails, the bundled card image is
                            // used.
                            Bitmap cardBmp = openLocalImage(picPath, asset.getWidth(), asset.getHeight());
                            if (cardBmp != null) {
                                return cardBmp;
                            }
                        }
                    }
                    if (fileName.equals("img_8.png")) {
                        // With no gold, both gold layers get a null bitmap and are left blank,
                        // hiding the reward amount.
                        if (goldNum <= 0) {
                            return null;
                        }
                        // For goldNum 5, "+5" is drawn at the size of the bundled img_8.png,
                        // replacing it.
                        return createMsgBitmap("+" + goldNum, imgPath + "/img_8.png", Color.parseColor("#FFFFE32E"));
                    } else if (fileName.equals("img_7.png")) {
                        if (goldNum <= 0) {
                            return null;
                        }
                    }
                } else if (cardLevel == 1) {
                    if (fileName.equals("img_12.png") && cardFile != null && cardFile.exists()) {
                        String picPath = "";
                        if (TextUtils.isEmpty(cardLocalPath)) {
                            picPath = cardFile.getAbsolutePath();
                        } else {
                            picPath = cardLocalPath;
                        }
                        if (!TextUtils.isEmpty(picPath)) {
                            Bitmap cardBmp = openLocalImage(picPath, asset.getWidth(), asset.getHeight());
                            if (cardBmp != null) {
                                return cardBmp;
                            }
                        }
                    }
                    if (fileName.equals("img_22.png")) {
                        if (goldNum <= 0) {
                            return null;
                        }
                        return createMsgBitmap("+" + goldNum, imgPath + "/img_22.png", Color.parseColor("#FFFFE32E"));
                    } else if (fileName.equals("img_21.png")) {
                        if (goldNum <= 0) {
                            return null;
                        }
                    }
                } else if (cardLevel == 2) {
                    if (fileName.equals("img_12.png") && cardFile != null && cardFile.exists()) {
                        String picPath = "";
                        if (TextUtils.isEmpty(cardLocalPath)) {
                            picPath = cardFile.getAbsolutePath();
                        } else {
                            picPath = cardLocalPath;
                        }
                        if (!TextUtils.isEmpty(picPath)) {
                            Bitmap cardBmp = openLocalImage(picPath, asset.getWidth(), asset.getHeight());
                            if (cardBmp != null) {
                                return cardBmp;
                            }
                        }
                    }
                    if (fileName.equals("img_22.png")) {
                        if (goldNum <= 0) {
                            return null;
                        }
                        return createMsgBitmap("+" + goldNum, imgPath + "/img_22.png", Color.parseColor("#FFFFE32E"));
                    } else if (fileName.equals("img_21.png")) {
                        if (goldNum <= 0) {
                            return null;
                        }
                    }
                }
                // Any layer not replaced above, including every layer at an unknown level, comes
                // from the bundled images folder.
                return bubbleEffectInfo.fetchBitmapFromAssets(openCardLottieView, asset.getFileName(), asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        openCardLottieView.setImageAssetDelegate(imageAssetDelegate);
        openCardLottieView.useHardwareAcceleration(true);
        openCardLottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Hides the extraction clip once the reveal starts, so the two clips never show at
                // once.
                if (extractCardLottieView.getVisibility() == View.VISIBLE) {
                    extractCardLottieView.cancelAnimation();
                    extractCardLottieView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (flipCardListener != null) {
                    flipCardListener.closeCardView();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        playMusic(R.raw.live_business_treasure_card_reward, false);
        // With no repeats the clip plays once, so closeCardView is sent once per reveal.
        openCardLottieView.setRepeatCount(0);
        openCardLottieView.playAnimation();
    }

    /**
     * Unknown levels keep the default set before the switch, so for example level 5 gives the
     * card_reward/ folder.
     */
    public String getOpenCardPath(int cardLevel) {
        String bubbleName = openCardLottiePath + "card_reward/";
        switch (cardLevel) {
            case 0:
                bubbleName = openCardLottiePath + "card_reward/";
                break;
            case 1:
                bubbleName = openCardLottiePath + "high_card_reward/";
                break;
            case 2:
                bubbleName = openCardLottiePath + "rare_card_reward/";
                break;
        }
        return bubbleName;
    }

    /**
     * The asset image only sets the canvas size: it is decoded, measured and recycled, and the
     * result holds only the text on a transparent background. An empty message or any exception,
     * such as a missing asset, gives null.
     */
    public Bitmap createMsgBitmap(String msg, String imgPath, int color) {
        try {
            if (!TextUtils.isEmpty(msg)) {
                InputStream imgStream = AssertUtil.open(imgPath);
                Bitmap bitmap = BitmapFactory.decodeStream(imgStream);
                imgStream.close();
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setFakeBoldText(true);
                paint.setColor(color);
                // Text height is 74% of the image height, so a 40 px image gives 29.6 px text.
                paint.setTextSize(height * 0.74f);
                paint.setTextAlign(Paint.Align.LEFT);
                Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
                // Centers the text box vertically. With height 100, ascent -60 and descent 15, the
                // baseline is (100 - 75) / 2 + 60 = 72 in integer math.
                canvas.drawText(msg, 0, (height - (fontMetrics.descent - fontMetrics.ascent)) / 2 - fontMetrics.ascent, paint);
                bitmap.recycle();
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when the file cannot be opened or decoded; otherwise a bitmap scaled to exactly
     * width by height without filtering.
     */
    public Bitmap openLocalImage(String multiPath, int width, int height) {
        Bitmap bitmap = null;
        try {
            BufferedInputStream is = new BufferedInputStream(new FileInputStream(multiPath));
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
            // The full-size source is recycled once the scaled copy exists, and only the copy is
            // returned. A source already at the size is returned as it is.
            if (scaledBitmap != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaledBitmap;
        }
        return bitmap;
    }

    /**
     * 播放音效，后台状态时音量为0
     */
    protected void playMusic(int rawId, boolean isAutoPlay) {
        // The volume is decided per call, so changing isBackgroundState affects only later
        // effects.
        float value = isBackgroundState ? 0.0f : 0.6f;
        if (soundPoolHelper == null) {
            soundPoolHelper = new SoundPoolHelper(mContext, 2, 3);
        }
        soundPoolHelper.playMusic(rawId, value, isAutoPlay);
    }

    /**
     * Setting the flag to false reruns the video fit; setting it to true leaves the current layout
     * params as they are.
     */
    public void iaAddViewToLeftPPT(boolean isAddLeftPPT) {
        this.isAddLeftPPT = isAddLeftPPT;
        resetLauyoutParams();
    }

    public void resetLauyoutParams() {
        if (rlParentLayout == null) {
            return;
        }
        if (!isAddLeftPPT) {
            if (mLiveRoomProvider != null) {
                // The parent is resized only when the anchor rectangle has positive width and
                // height, so an empty rect keeps the layout size.
                Rect rtLiveVideo = mLiveRoomProvider.getAnchorPointViewRect("live_video");
                if ((rtLiveVideo.right - rtLiveVideo.left) > 0 && (rtLiveVideo.bottom - rtLiveVideo.top) > 0) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlParentLayout.getLayoutParams();
                    layoutParams.width = rtLiveVideo.right - rtLiveVideo.left;
                    layoutParams.height = rtLiveVideo.bottom - rtLiveVideo.top;
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    rlParentLayout.setLayoutParams(layoutParams);
                }
            }
        }
    }

    public void scaleLottieView(LottieAnimationView lottieAnimationView, float scale) {
        // Scaling applies only in PPT-side mode; in video mode the view keeps its scale, since the
        // parent already matches the video size.
        if (isAddLeftPPT) {
            if (lottieAnimationView instanceof AdaptationLottieAnimView) {
                ((AdaptationLottieAnimView) lottieAnimationView).setScale(scale, 1);
            } else {
                lottieAnimationView.setScale(scale);
            }
        }
    }

    /**
     * 设置背景色
     *
     * @param bgColor 颜色字符串，为空时清除背景
     */
    public void setViewColor(String bgColor) {
        if (mView != null) {
            if (TextUtils.isEmpty(bgColor)) {
                mView.setBackground(null);
            } else {
                mView.setBackgroundColor(Color.parseColor(bgColor));
            }
        }
    }

    public void setFlipCardListener(FlipCardListener flipCardListener) {
        this.flipCardListener = flipCardListener;
    }

    /**
     * Sound and animations are stopped here, and soundPoolHelper is nulled so a later playMusic
     * would create a new pool instead of using the released one.
     */
    public void onDestory() {
        setViewColor(null);
        if (soundPoolHelper != null) {
            soundPoolHelper.release();
            soundPoolHelper = null;
        }
        if (openCardLottieView.isAnimating()) {
            openCardLottieView.cancelAnimation();
        }
        if (extractCardLottieView.isAnimating()) {
            extractCardLottieView.cancelAnimation();
        }
        PictureDownloadUtil.clearPicture(mContext);
    }
}
