/*
 * Shows a full-screen "in class" hint as a looping Lottie microphone animation loaded from assets.
 * The isHasVoice flag is shared by three parts. Volume reports set it, the image delegate reads it
 * to decide whether star images are served, and the animation repeat listener clears it and blanks
 * seven image layers. As a result, the stars stay visible only while volume above 30 keeps being
 * reported between loops.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.pager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;

/**
 * 全屏带音浪的正在上课提示
 */
public class FullAudioPager extends BaseLivePluginView {
    /**
     * Found in initViews, which must happen before initLottie because every setup call goes
     * through this view.
     */
    private LottieAnimationView lavSpeechInteractionMicrophone;
    /**
     * 是否应该降级展示
     */
    private boolean needDemotion = false;
    /**
     * 是否有语音输入
     */
    private boolean isHasVoice = true;

    public FullAudioPager(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        super.initViews();
        lavSpeechInteractionMicrophone = (LottieAnimationView) findViewById(R.id.live_business_speech_interaction_microphone);
        initLottie();
    }

    private void initLottie() {
        // With needDemotion false this yields
        // "live_business_speechinteraction/microphone_full/images" and
        // ".../microphone_full/data.json".
        String dirForAdapter = getDirForAdapter();
        String imageFolder = dirForAdapter + "images";
        String splitJSONFilePath = dirForAdapter + "data.json";
        String star1 = "star1.png", star2 = "star2.png", star3 = "star3.png", star4 = "star4.png",
                star5 = "star5.png", star7 = "star7.png", star8 = "star8.png";
        String[] imgNameList = new String[]{
                star1, star2, star3, star4, star5, star7, star8
        };
        LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imageFolder, splitJSONFilePath, imgNameList) {
            @Override
            public Bitmap fetchTargetBitMap(LottieAnimationView lottieAnimationView, String targetFileName,
                                            String imgId, int defaultWidth, int defaultHeight) {
                // Star files are served only while voice is present; returning null leaves that
                // image empty. Any other file is always loaded from assets.
                if (star1.equals(targetFileName)
                        || star2.equals(targetFileName)
                        || star3.equals(targetFileName)
                        || star4.equals(targetFileName)
                        || star5.equals(targetFileName)
                        || star7.equals(targetFileName)
                        || star8.equals(targetFileName)
                ) {
                    if (isHasVoice) {
                        return getBitMapFromAssets(targetFileName, mContext);
                    }
                    return null;
                }
                return getBitMapFromAssets(targetFileName, mContext);
            }
        };
        lavSpeechInteractionMicrophone.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), null);
        bubbleEffectInfo.setTargetFileFilter(imgNameList);
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset lottieImageAsset) {
                String imageFileName = lottieImageAsset.getFileName();
                // Every image Lottie asks for goes through the effect info along with the asset's
                // id, width and height, which reaches the star filter above.
                return bubbleEffectInfo.fetchBitmapFromAssets(lavSpeechInteractionMicrophone, imageFileName,
                        lottieImageAsset.getId(), lottieImageAsset.getWidth(), lottieImageAsset.getHeight(), mContext);
            }
        };
        lavSpeechInteractionMicrophone.setImageAssetDelegate(imageAssetDelegate);
        lavSpeechInteractionMicrophone.playAnimation();
        lavSpeechInteractionMicrophone.loop(true);
        lavSpeechInteractionMicrophone.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // At each loop boundary the flag drops to false and the listed layers are cleared.
                // Stars come back only after a new volume report above 30 sets the flag again.
                if (!needDemotion) {
                    isHasVoice = false;
                    lavSpeechInteractionMicrophone.updateBitmap("image_3", null);
                    lavSpeechInteractionMicrophone.updateBitmap("image_5", null);
                    lavSpeechInteractionMicrophone.updateBitmap("image_6", null);
                    lavSpeechInteractionMicrophone.updateBitmap("image_7", null);
                    lavSpeechInteractionMicrophone.updateBitmap("image_8", null);
                    lavSpeechInteractionMicrophone.updateBitmap("image_9", null);
                    lavSpeechInteractionMicrophone.updateBitmap("image_10", null);
                }
            }
        });
    }

    private String getDirForAdapter() {
        // The directory choice is made once, in initLottie, so changing needDemotion later does
        // not reload assets.
        return needDemotion
                ? "live_business_speechinteraction/microphone_half/"
                : "live_business_speechinteraction/microphone_full/";
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_smallclass_full_voice;
    }

    public void reportAudioVolumeOfSpeaker(int volume) {
        // The threshold is exclusive: a volume of 31 shows voice, while 30 or less does not.
        isHasVoice = volume > 30;
    }
}
