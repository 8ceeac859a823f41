/*
 * Supplies the bitmaps a Lottie animation asks for by image file name, so a PK result animation
 * can hide some images, swap one by win state and fill others from remote URLs. fetchTargetBitMap
 * checks the hide list first, then the fixed name img_8.png, then the logo entries from addLogo,
 * and otherwise falls back to getBitMap. Logo images load asynchronously and are pushed into the
 * LottieAnimationView later, so the call returns null for them. The win state, hide list and logos
 * are read when each image is requested, so changes only affect images requested after them.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.evrirex.common.resources.DrawableHelper;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;

import java.util.ArrayList;
import java.util.List;

/**
 用于处理lottie中的bitmap图片
 */
public class PkResultLottieEffectInfo extends LottieEffectInfo {
    private static final String TAG = "PkResultLottieEffectInfo";
    private final Context mContext;
    /**
     * Selects the image drawn for img_8.png: 2 gives img_9.png, 3 gives img_10.png, and any other
     * value, including the default 0, keeps img_8.png.
     */
    private int mWinState;
    //不需要展示的图片
    private ArrayList<String> needHideImgList = new ArrayList<>();

    private List<String> targetFileName;


    public PkResultLottieEffectInfo(Context context, String parentDir, String fileName, String... targetFileName) {
        super(parentDir, fileName, targetFileName);
        this.mContext = context;
    }

    /**
     * Pairs a Lottie image file name with the image URL to load for it; entries are filled by
     * addLogo.
     */
    public static class DetailIfo {
        String fileName;
        String value;
    }

    private List<DetailIfo> logoInfoList = new ArrayList<>();

    /**
     * Appends without checking for duplicates; getLogo returns the first entry for a name, so a
     * later call for the same fileName has no effect.
     */
    public void addLogo(String fileName, String head) {
        DetailIfo detailIfo = new DetailIfo();
        detailIfo.fileName = fileName;
        detailIfo.value = head;
        logoInfoList.add(detailIfo);
    }

    public ArrayList<String> getNeedHideImgList() {
        return needHideImgList;
    }

    public void setNeedHideImgList(ArrayList<String> needHideImgList) {
        this.needHideImgList = needHideImgList;
    }

    public void setWinState(int winState) {
        this.mWinState = winState;
    }

    /**
     * A name in the hide list returns null even if it is img_8.png or has a logo, because that
     * check runs first.
     */
    @Override
    public Bitmap fetchTargetBitMap(LottieAnimationView lottieAnimationView, String fileName, String dirName, int width, int height) {//图片需要替换的  或隐藏的
        if (needHideImgList.contains(fileName)) {
            return null;
        }
        if (fileName.equals("img_8.png")) {
            String filePath = "img_8.png";
            if (mWinState == 2) {
                filePath = "img_9.png";
            } else if (mWinState == 3) {
                filePath = "img_10.png";
            }
            return getBitMap(filePath);
        }

        DetailIfo logo = getLogo(fileName);
        if (null != logo) {
            // dirName is used as the bitmap id for updateBitmap; null is returned now, and the
            // downloaded image fills the slot only if loading succeeds.
            upDateLottieBitmap(lottieAnimationView, dirName, logo.value, width, height, false);
            return null;
        }

        return getBitMap(fileName);

    }

    /**
     * An empty URL skips loading. fetchTargetBitMap passes isCircle as false, so it takes the
     * scaled branch.
     */
    private void upDateLottieBitmap(LottieAnimationView view, String bitmapId, String imageUrl, int width, int height, boolean isCircle) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        if (!isCircle) {
            ImageLoader.with(view.getContext())
                    .load(imageUrl)
                    .asBitmap(new SingleConfig.BitmapListener() {

                        @Override
                        public void onSuccess(Drawable drawable) {
                            Bitmap bitmap = DrawableHelper.drawable2bitmap(drawable);
                            if (bitmap != null) {
                                // The scale factor is target width over loaded width, e.g. width
                                // 120 and a 240 px wide image give 0.5.
                                bitmap = scaleBitmap(bitmap, (float) width / bitmap.getWidth());
                            }
                            view.updateBitmap(bitmapId, bitmap);
                        }

                        @Override
                        public void onFail() {

                        }
                    });
        } else {
            ImageLoader.with(view.getContext())
                    .load(imageUrl)
                    .asBitmap(new SingleConfig.BitmapListener() {

                        @Override
                        public void onSuccess(Drawable drawable) {
                            Bitmap bitmap = DrawableHelper.drawable2bitmap(drawable);
                            // The radius is half the smaller side, e.g. 100 by 80 gives 40.
                            bitmap = circleBitmap(bitmap, Math.min(width, height) / 2);
                            view.updateBitmap(bitmapId, bitmap);
                        }

                        @Override
                        public void onFail() {

                        }
                    });
        }

    }

    /**
     * Linear search that returns the first entry whose fileName matches, or null when none does.
     */
    private DetailIfo getLogo(String fileName) {
        if (logoInfoList.size() > 0) {
            for (int i = 0; i < logoInfoList.size(); i++) {
                if (logoInfoList.get(i).fileName.equals(fileName)) {
                    return logoInfoList.get(i);
                }
            }
        }
        return null;
    }
}
