/*
 * Plays a badge-unlock celebration over the screen. setData checks a badge list and starts loading
 * the icon URLs one at a time through ImageLoader, and the view shows itself and starts its
 * animations only once every icon has arrived. The background Lottie plays once in full and then
 * loops a frame range. The badge Lottie replays once per badge, takes its image from drawables at
 * playPosition and refreshes the captions at each start. From frame 185 of the last badge, the
 * captions and the whole view fade out; finish stops the animations, and reset clears the counters
 * so new data can be set.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.BadgeListEntity;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.UIUtil;
import com.evrirex.ui.util.InterpolatorProvider;

import java.util.ArrayList;
import java.util.List;

public class BadgeAnimationView extends RelativeLayout {
    private static String BACKGROUND_LOTTIE_FILE="badge_background_lottie/data.json";
    private static String BADGE_LOTTIE_FILE="badge_lottie/data.json";
    private Context context;
    private LottieAnimationView lavBackground;
    private LottieAnimationView lavBadge;
    private TextView tvTop;
    private TextView tvBottom;
    private TextView tvSubBottom;
    private ImageView ivClose;
    private BadgeListEntity badgeList;
    private SingleConfig.BitmapListener bitmapListener;
    /**
     * Holds loaded icons in the order their success callbacks arrive; when its size reaches the
     * total badge count, playback starts.
     */
    private List<Drawable> drawables=new ArrayList<>();
    /**
     * count is the index of the icon being loaded, playPosition the index of the badge being
     * shown, and failedTime the number of load failures so far, shared by all icons of one run.
     */
    private int count=0;
    private int playPosition=0;
    private int failedTime=0;
    private final int MAX_FAILED_TIME=10;

    public BadgeAnimationView(Context context) {
        this(context, null);
    }

    public BadgeAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BadgeAnimationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
        initEvent();
    }

    private void initView() {
        View layout = inflate(context, R.layout.view_badge_animation, this);
        lavBackground = layout.findViewById(R.id.lav_background);
        lavBadge = layout.findViewById(R.id.lav_badge);
        tvTop = layout.findViewById(R.id.tv_top);
        tvBottom = layout.findViewById(R.id.tv_bottom);
        tvSubBottom = layout.findViewById(R.id.tv_sub_bottom);
        ivClose = layout.findViewById(R.id.iv_close);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The badge Lottie becomes a square whose side is computed in integers with the multiply
        // first: a suggested width of 1080 gives 1080*750/1125 = 720, so 720 by 720.
        int width=XesScreenUtils.getSuggestWidth(context,true);
        //设置宽度为屏幕宽度2/3
        layoutParams.width=width*750/1125;
        layoutParams.height=layoutParams.width;
        layoutParams.setMargins(0,0,0,UIUtil.dp2px(context,65));
        // Constraining both sides to the parent (id 0) centres it horizontally, and its bottom
        // sits 65dp above the bottom of the background Lottie.
        layoutParams.leftToLeft=0;
        layoutParams.rightToRight=0;
        layoutParams.bottomToBottom=R.id.lav_background;
        lavBadge.setLayoutParams(layoutParams);
        //添加背景动画文件
        lavBackground.setAnimation(BACKGROUND_LOTTIE_FILE);

        // Maps the background animation's assets image_0 to image_3 onto bundled drawables, drawn
        // at the asset's own size; any other id matches no case in either switch and returns null.
        lavBackground.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                int position = 0;
                Drawable drawable = null;
                switch (asset.getId()) {
                    case "image_0":
                        position = 0;
                        break;
                    case "image_1":
                        position = 1;
                        break;
                    case "image_2":
                        position = 2;
                        break;
                    case "image_3":
                        position = 3;
                        break;
                    default:
                        position = -1;
                        break;

                }
                switch (position) {
                    case 0:
                        drawable = context.getDrawable(R.drawable.lottie_light_up);
                        break;
                    case 1:
                        drawable = context.getDrawable(R.drawable.lottie_particula);
                        break;
                    case 2:
                        drawable = context.getDrawable(R.drawable.lottie_light_circle);
                        break;
                    case 3:
                        drawable = context.getDrawable(R.drawable.lottie_medal_back_light);
                        break;
                    default:
                        break;
                }

                if (drawable != null) {
                    return drawableToBitMap(drawable, asset.getWidth(), asset.getHeight());
                }
                return null;
            }
        });
        lavBadge.setAnimation(BADGE_LOTTIE_FILE);

        // The text animators are built once here and reused by every run: the top caption fades in
        // over 500ms while sliding up 20px, the two lower captions fade in over 167ms, and all
        // three fade out over 250ms.
        topDisplayAnimatorAlpha = getDisplayAnimation(tvTop, 500);
        topDisplayAnimatorTranslationY = ObjectAnimator.ofFloat(tvTop, "translationY", 20, 0);
        topDisAppearAnimatorAlpha = getDisappearAnimation(tvTop, 250);

        bottomDisplayAnimatorAlpha = getDisplayAnimation(tvBottom, 167);
        bottomDisAppearAnimatorAlpha = getDisappearAnimation(tvBottom, 250);

        subBottomDisplayAnimatorAlpha = getDisplayAnimation(tvSubBottom, 167);
        subBottomDisAppearAnimatorAlpha = getDisappearAnimation(tvSubBottom, 250);
        // Fades the whole view, so when it ends the view itself is GONE with alpha 0.
        allDisappear=getDisappearAnimation(this,250);
    }

    private void initEvent() {
        setClickable(true);
        bitmapListener = new SingleConfig.BitmapListener() {
            @Override
            public void onSuccess(Drawable drawable) {
                // Each success starts the next load before it stores the current drawable; with
                // three badges, the successes at count 0 and 1 start loads 1 and 2, and the third
                // starts nothing and brings the list to size 3.
                if ((count < badgeList.getTotalNum() - 1)&&(count <badgeList.getList().size()-1)) {
                    count++;
                    loadImage();
                }
                drawables.add(drawable);
                // Playback starts only here, so this listener shows nothing until every icon has
                // loaded.
                if (drawables.size() == badgeList.getTotalNum()) {
                    // Alpha is restored, as an earlier run's whole-view fade-out left it at 0.
                    setAlpha(1f);
                    setVisibility(VISIBLE);
                    lavBackground.playAnimation();
                    // The delegate reads playPosition each time Lottie asks for an asset, so it
                    // returns the bitmap of the current badge.
                    lavBadge.setImageAssetDelegate(new ImageAssetDelegate() {
                        @Override
                        public Bitmap fetchBitmap(LottieImageAsset asset) {
                            return drawableToBitMap(drawables.get(playPosition), asset.getWidth(), asset.getHeight());
                        }
                    });
                    lavBadge.playAnimation();
                    // The top caption's fade and slide run together in one set, while the two
                    // lower captions fade in separately at the same moment.
                    AnimatorSet animatorSet=new AnimatorSet();
                    animatorSet.play(topDisplayAnimatorAlpha).with(topDisplayAnimatorTranslationY);
                    animatorSet.start();
                    bottomDisplayAnimatorAlpha.start();
                    subBottomDisplayAnimatorAlpha.start();
                }
            }

            @Override
            public void onFail() {
                // Retries the same index, because count was not advanced; the limit of 10 counts
                // failures across all icons of a run, not per icon, and once it is reached no
                // further load starts.
                if (failedTime<MAX_FAILED_TIME){
                    failedTime++;
                    loadImage();
                }

            }
        };
        lavBadge.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Each badge pass refreshes the captions: the top line adds the total count only
                // when there is more than one badge, and the lower lines show this badge's name
                // and completion tip.
                BadgeListEntity.BadgeEntity badgeEntity=badgeList.getList().get(playPosition);
                tvTop.setText("恭喜解锁"+(badgeList.getTotalNum()>1?badgeList.getTotalNum()+"枚勋章":""));
                // The text is measured after setText, so the gradient spans exactly the new text's
                // width; REPEAT tiles the colours beyond it.
                float width=tvTop.getPaint().measureText(String.valueOf(tvTop.getText()));
                LinearGradient linearGradient=new LinearGradient(0,0,width,0, Color.parseColor("#FFFFF2B0"),
                        Color.parseColor("#FFFFE876"), Shader.TileMode.REPEAT);
                tvTop.getPaint().setShader(linearGradient);
                tvBottom.setText(badgeEntity.getName());
                tvSubBottom.setText(badgeEntity.getCompleteTip());
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After any pass but the last, the progress is rewound, playPosition advanced and
                // a new delegate installed before replaying; three badges give passes 0, 1 and 2,
                // and the end of pass 2 stops the chain.
                if (playPosition<badgeList.getTotalNum()-1){
                    lavBadge.setProgress(0f);
                    playPosition++;
                    lavBadge.setImageAssetDelegate(new ImageAssetDelegate() {
                        @Override
                        public Bitmap fetchBitmap(LottieImageAsset asset) {
                            return drawableToBitMap(drawables.get(playPosition), asset.getWidth(), asset.getHeight());
                        }
                    });
                    lavBadge.playAnimation();
                }
            }
        });
        lavBadge.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Only the last badge fades out the texts and the whole view, once, from frame 185
                // on, so a skipped or repeated frame neither misses nor restarts the fade. Earlier
                // badges keep the text on screen between passes.
                if (lavBadge.getFrame()>=185&&(playPosition==badgeList.getTotalNum()-1)&&!allDisappear.isStarted()&&getVisibility()==VISIBLE){
                    topDisAppearAnimatorAlpha.start();
                    bottomDisAppearAnimatorAlpha.start();
                    subBottomDisAppearAnimatorAlpha.start();
                    allDisappear.start();

                }
            }
        });
        lavBackground.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The first full pass ends here; the listener removes itself so the switch to an
                // endless loop of frames 80 to 200 happens once and later ends do not restart it.
                lavBackground.removeAllAnimatorListeners();
                lavBackground.setMinAndMaxFrame(80,200);
                lavBackground.setRepeatCount(ValueAnimator.INFINITE);
                lavBackground.playAnimation();
            }
        });
        ivClose.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Close hides the view at once and then stops the animations; count, playPosition
                // and badgeList stay as they are until reset.
                setVisibility(GONE);
                finish();
            }
        });
    }

    public void setData(BadgeListEntity badgeList){
        // Rejects null or empty input and any list whose size differs from getTotalNum, so that
        // indexing by count and playPosition stays inside the list; on rejection no state changes
        // and nothing loads.
        if (null==badgeList||badgeList.getTotalNum()==0||XesEmptyUtils.isEmpty(badgeList.getList())||badgeList.getTotalNum()!=badgeList.getList().size()){
            return ;
        }
        this.badgeList=badgeList;
        loadImage();
    }

    /**
     * drawable转bitmap
     * @param drawable
     * @param w
     * @param h
     * @return
     */
    public static Bitmap drawableToBitMap(Drawable drawable, int w, int h) {
        // The bitmap takes the Lottie asset's size, not the drawable's; an opaque drawable gets
        // RGB_565, and anything else gets ARGB_8888 so transparency is kept.
        Bitmap bitmap = Bitmap.createBitmap(
                w,
                h,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565
        );
        Canvas canvas = new Canvas(bitmap);
        // Setting the bounds stretches the drawable over the whole bitmap.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 加载外链图片
     */
    public void loadImage(){
        // Loads the icon at index count and delivers the result to bitmapListener, which advances
        // count; badgeList must already be set.
        ImageLoader.with(context).load(badgeList.getList().get(count).getIconUrl()).asBitmap(bitmapListener);
    }

    private ObjectAnimator topDisplayAnimatorAlpha;
    private ObjectAnimator topDisplayAnimatorTranslationY;
    private ObjectAnimator topDisAppearAnimatorAlpha;
    private ObjectAnimator bottomDisplayAnimatorAlpha;
    private ObjectAnimator bottomDisAppearAnimatorAlpha;
    private ObjectAnimator subBottomDisplayAnimatorAlpha;
    private ObjectAnimator subBottomDisAppearAnimatorAlpha;
    private ObjectAnimator allDisappear;
    /**
     * 显示动画
     * @param target
     * @param duration
     * @return
     */
    private ObjectAnimator getDisplayAnimation(View target, long duration){
        ObjectAnimator objectAnimator=ObjectAnimator.ofFloat(target,"alpha",0,1f);
        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(InterpolatorProvider.getEasingLinear());
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Makes the target visible as the fade-in starts, which undoes the GONE left by an
                // earlier fade-out.
                target.setVisibility(VISIBLE);
            }
        });
        return objectAnimator;
    }

    /**
     * 消失动画
     * @param target
     * @param duration
     * @return
     */
    private ObjectAnimator getDisappearAnimation(View target,long duration){
        ObjectAnimator objectAnimator=ObjectAnimator.ofFloat(target,"alpha",1,0f);
        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(InterpolatorProvider.getEasingLinear());
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The target ends GONE rather than only transparent, so it no longer takes layout
                // space or receives touches.
                target.setVisibility(GONE);
            }
        });
        return objectAnimator;
    }

    /**
     * Cancels both Lottie animations and every caption animator and drops the loaded icons, but
     * leaves count, playPosition, failedTime and badgeList unchanged; call reset before reusing
     * the view.
     */
    public void finish(){
        lavBackground.cancelAnimation();
        lavBadge.cancelAnimation();
        topDisplayAnimatorAlpha.cancel();
        topDisplayAnimatorTranslationY.cancel();
        topDisAppearAnimatorAlpha.cancel();
        bottomDisplayAnimatorAlpha.cancel();
        bottomDisAppearAnimatorAlpha.cancel();
        subBottomDisplayAnimatorAlpha.cancel();
        subBottomDisAppearAnimatorAlpha.cancel();
        drawables.clear();
    }

    /**
     * Returns the counters and data to their starting values; with badgeList null, setData must
     * run before loadImage.
     */
    public void reset(){
        drawables.clear();
        count=0;
        playPosition=0;
        badgeList=null;
        failedTime=0;
    }
}
