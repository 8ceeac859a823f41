/*
 * Draws a horizontal progress scale (ScaleView) with a row of treasure boxes (ScaleBox) above it,
 * each box centred over the tick for its plan number. setTreasureInfo is the entry point:
 * setScales sets the scale's max, progress and tick labels, then setScaleBox clears the box row
 * and posts one runnable per eligible box so that positions are computed from the scale's measured
 * width. Each box's look and click behaviour follow its box status (0, 1 or 2), which the click
 * handler reads again at click time. When the open animation ends, the status is set to 2 and
 * onBoxOpenCallback is told, and scaleBoxGeneration drops runnables posted by an older setScaleBox
 * call.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.widget.treasureview;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationTreasure;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationTreasureInfo;
import com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.callback.ClickCallback;
import com.evrirex.parentsmeeting.modules.newinstantvideo.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class TreasureView extends RelativeLayout {
    /**
     * Both drawable tables are indexed by boxLevel - 1, so box levels are expected to be 1 to 4
     * and the two arrays must keep the same length and order.
     */
    private final static int[] boxCloseDrawables = {R.drawable.xxyjj_baoxiang1, R.drawable.xxyjj_baoxiang2, R.drawable.xxyjj_baoxiang3, R.drawable.xxyjj_baoxiang4};
    private final static int[] boxOpenDrawables = {R.drawable.xxyjj_baoxiang1_open, R.drawable.xxyjj_baoxiang2_open, R.drawable.xxyjj_baoxiang3_open, R.drawable.xxyjj_baoxiang4_open};
    private FrameLayout scaleBoxLayout;
    private ScaleView scaleView;
    /**
     * Box row sizes and margins come from XML attributes in initAttr and stay 0 when an attribute
     * is absent; a zero scaleBoxHeight gives the box row no height.
     */
    private int scaleBoxWidth = 0;
    private int scaleBoxHeight = 0;
    private int scaleBoxMarginLeft = 0;
    private int scaleBoxMarginTop = 0;
    private int scaleBoxMarginRight = 0;
    private int scaleBoxMarginBottom = 0;
    private int imageMarginLeft = 0;
    private int imageMarginTop = 0;
    private int imageMarginRight = 0;
    private int imageMarginBottom = 0;
    private int imageWidth = 0;
    private int imageHeight = 0;
    private LayoutParams scaleBoxContainerLayoutParams;
    private LayoutParams scaleViewLayoutParams;
    private FrameLayout.LayoutParams scaleBoxLayoutParams;
    private OnBoxOpenCallback onBoxOpenCallback;
    private ClickCallback clickCallback;
    private OrationTreasureInfo treasureInfo;
    /**
     * Incremented on each setScaleBox call and captured by the runnables it posts; a runnable
     * whose captured value no longer matches does nothing.
     */
    private int scaleBoxGeneration = 0;

    public OnBoxOpenCallback getOnBoxOpenCallback() {
        return onBoxOpenCallback;
    }

    public void setOnBoxOpenCallback(OnBoxOpenCallback onBoxOpenCallback) {
        this.onBoxOpenCallback = onBoxOpenCallback;
    }

    public TreasureView(Context context) {
        this(context, null);
    }

    public TreasureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TreasureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attributes must be read before createView, because createView sizes the box
        // container from scaleBoxHeight.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TreasureView, defStyleAttr, 0);
        initAttr(typedArray);
        typedArray.recycle();
        createView();
    }

    private void initAttr(TypedArray typedArray) {
        if (typedArray == null) {
            return;
        }
        scaleBoxWidth = typedArray.getDimensionPixelSize(R.styleable.TreasureView_subScaleViewWidth, 0);
        scaleBoxHeight = typedArray.getDimensionPixelSize(R.styleable.TreasureView_subScaleViewHeight, 0);
        scaleBoxMarginLeft = typedArray.getDimensionPixelSize(R.styleable.TreasureView_subScaleViewMarginLeft, 0);
        scaleBoxMarginTop = typedArray.getDimensionPixelSize(R.styleable.TreasureView_subScaleViewMarginTop, 0);
        scaleBoxMarginRight = typedArray.getDimensionPixelSize(R.styleable.TreasureView_subScaleViewMarginRight, 0);
        scaleBoxMarginBottom = typedArray.getDimensionPixelSize(R.styleable.TreasureView_subScaleViewMarginBottom, 0);
        imageMarginLeft = typedArray.getDimensionPixelSize(R.styleable.TreasureView_subScaleViewImageMarginLeft, 0);
        imageMarginTop = typedArray.getDimensionPixelSize(R.styleable.TreasureView_subScaleViewImageMarginTop, 0);
        imageMarginRight = typedArray.getDimensionPixelSize(R.styleable.TreasureView_subScaleViewImageMarginRight, 0);
        imageMarginBottom = typedArray.getDimensionPixelSize(R.styleable.TreasureView_subScaleViewImageMarginBottom, 0);
        imageWidth = typedArray.getDimensionPixelSize(R.styleable.TreasureView_subScaleViewImageWidth, 0);
        imageHeight = typedArray.getDimensionPixelSize(R.styleable.TreasureView_subScaleViewImageHeight, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // The wanted height stacks the box row (scaleBoxHeight plus its top and bottom margins),
        // the scale's measured height and this view's padding, and resolveSize clamps it to the
        // parent's spec. For example, 60 + 40 + 4 + 0 with no padding asks for 104, which an
        // AT_MOST 80 spec cuts to 80. The width is kept from super.onMeasure.
        int heightSize = resolveSize(scaleBoxHeight + scaleView.getMeasuredHeight() + scaleBoxMarginBottom + scaleBoxMarginTop + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
        setMeasuredDimension(getMeasuredWidth(), heightSize);
    }

    /**
     * Builds both children once: a full-width FrameLayout for the boxes, and the ScaleView laid
     * out below it with fixed dp sizes and colours that the public setters can later override.
     */
    private void createView() {
        scaleBoxLayout = new FrameLayout(getContext());
        scaleBoxLayout.setId(generateViewId());
        scaleBoxContainerLayoutParams = new LayoutParams(-1, scaleBoxHeight);
        scaleBoxLayout.setLayoutParams(scaleBoxContainerLayoutParams);
        // Clipping is turned off so boxes placed by margins, and their animations, can draw past
        // the container's bounds.
        scaleBoxLayout.setClipToPadding(false);
        scaleBoxLayout.setClipChildren(false);
        addView(scaleBoxLayout);
        scaleView = new ScaleView(getContext());
        scaleView.setId(generateViewId());
        scaleView.setLineHeight(XesDensityUtils.dp2px(5));
        scaleView.setScaleWidth(XesDensityUtils.dp2px(4));
        scaleView.setScaleHeight(XesDensityUtils.dp2px(7));
        scaleView.setLineEndCornerRadius(XesDensityUtils.dp2px(3));
        scaleView.setScaleEndCornerRadius(XesDensityUtils.dp2px(2));
        scaleView.setLineColor(getResources().getColor(R.color.ORATOR_COLOR_FFFFD787));
        scaleView.setProgressColor(getResources().getColor(R.color.ORATOR_COLOR_FFFFA54D));
        scaleView.setScaleColor(getResources().getColor(R.color.ORATOR_COLOR_FFFFD787));
        scaleView.setScaleColorReach(getResources().getColor(R.color.ORATOR_COLOR_FFFFA54D));
        scaleView.setTextColorReach(getResources().getColor(R.color.ORATOR_COLOR_FFFF8B4C));
        scaleView.setTextColor(getResources().getColor(R.color.ORATOR_COLOR_FFBD9366));
        scaleViewLayoutParams = new LayoutParams(-1, -2);
        // The BELOW rule resolves by id, which is why the container got a generated id before
        // being added.
        scaleViewLayoutParams.addRule(BELOW, scaleBoxLayout.getId());
        addView(scaleView, scaleViewLayoutParams);
    }

    private void setScaleBox(final OrationTreasureInfo treasureInfo) {
        this.treasureInfo = treasureInfo;
        scaleBoxLayout.removeAllViews();
        // Bumping the counter invalidates runnables still queued from an earlier call, so quick
        // repeated calls don't add duplicate boxes to the cleared container.
        final int generation = ++scaleBoxGeneration;
        for (final OrationTreasure orationTreasure : treasureInfo.getBoxDetails()) {
            // Boxes past planVideoNum are skipped, the same filter setScales uses, so every box
            // added has a matching tick label.
            if (orationTreasure.getPlanNum() > treasureInfo.getPlanVideoNum()) {
                continue;
            }
            // Posted so the scale view has been measured before positions are computed
            post(new Runnable() {
                @Override
                public void run() {
                    if (generation == scaleBoxGeneration) {
                        addScaleBox(orationTreasure);
                    }
                }
            });
        }
    }

    /**
     * Creates one box, gives it the look for its status, and places it so its centre lies on the
     * tick x. For example, a tick at 170 px with a 40 px box gives a left margin of 150 +
     * scaleBoxMarginLeft.
     */
    private void addScaleBox(final OrationTreasure orationTreasure) {
        ScaleBox scaleBox = new ScaleBox(getContext());
        scaleBox.setClipToPadding(false);
        scaleBoxLayoutParams = new FrameLayout.LayoutParams(scaleBoxWidth, scaleBoxHeight);
        int position = getScalePosition(orationTreasure.getPlanNum());
        position = position - scaleBoxWidth / 2;
        setScaleBoxStatus(orationTreasure, scaleBox);
        scaleBoxLayoutParams.setMargins(position + scaleBoxMarginLeft, scaleBoxMarginTop, scaleBoxMarginRight, scaleBoxMarginBottom);
        scaleBox.setImageSize(imageWidth, imageHeight);
        scaleBox.setImageMargin(imageMarginLeft, imageMarginTop, imageMarginRight, imageMarginBottom);
        scaleBox.setLayoutParams(scaleBoxLayoutParams);
        scaleBox.setClipToPadding(false);
        scaleBox.setClipChildren(false);
        scaleBoxLayout.addView(scaleBox, scaleBoxLayoutParams);
        // Only status 1 starts its animation as soon as it is added.
        if (orationTreasure.getBoxStatus() == 1) {
            scaleBox.playAnimation();
        }
    }

    /**
     * Status 0 shows the closed image, 1 shows the animation layer set to repeat, and 2 shows the
     * opened image. Any other status sets no image but still gets the click listener.
     */
    private void setScaleBoxStatus(final OrationTreasure orationTreasure, final ScaleBox scaleBox) {
        switch (orationTreasure.getBoxStatus()) {
            case 0: {
                scaleBox.setImageVisible(true);
                scaleBox.setAnimationVisible(false);
                scaleBox.setImageResource(boxCloseDrawables[orationTreasure.getBoxLevel() - 1]);
                break;
            }
            case 1: {
                scaleBox.setImageVisible(false);
                scaleBox.setAnimationVisible(true);
                scaleBox.setAnimation(Constants.TreasureItemOpenAnim[orationTreasure.getBoxLevel() - 1]);
                scaleBox.setAnimation(Constants.TreasureItemShakyAnim[orationTreasure.getBoxLevel() - 1]);
                scaleBox.repeat(true);
                break;
            }
            case 2: {
                scaleBox.setImageVisible(true);
                scaleBox.setAnimationVisible(false);
                scaleBox.setImageResource(boxOpenDrawables[orationTreasure.getBoxLevel() - 1]);
                break;
            }
        }
        // The status is read when the click happens, not when the listener is made, so after the
        // open animation sets it to 2 a later click goes to case 2.
        scaleBox.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // The external callback runs first on every click, whatever the status.
                if (clickCallback != null) {
                    clickCallback.onClick(v, orationTreasure);
                }
                switch (orationTreasure.getBoxStatus()) {
                    case 0: {
                        // The remaining count is planNum minus recorded videos: planNum 5 with 3
                        // recorded gives 2. It falls back to 0 recorded when no info is held.
                        int recordVideoNum = treasureInfo != null ? treasureInfo.getRecordVideoNum() : 0;
                        XesToastUtils.showToast("再录制" + (orationTreasure.getPlanNum() - recordVideoNum) + "讲即可开启此宝箱");
                        break;
                    }
                    case 1: {
                        // Switches the box from the looping animation to a one-shot open
                        // animation. Turning repeat off lets it end, which fires
                        // BoxOpenAnimationListener.onAnimationEnd.
                        scaleBox.cancelAnimation();
                        scaleBox.setAnimation(Constants.TreasureItemOpenAnim[orationTreasure.getBoxLevel() - 1]);
                        BoxOpenAnimationListener animationListener = new BoxOpenAnimationListener(orationTreasure, scaleBox);
                        scaleBox.setAnimationListener(animationListener);
                        scaleBox.repeat(false);
                        scaleBox.playAnimation();
                        break;
                    }
                    case 2: {
                        XesToastUtils.showToast("奖励已领取");
                        break;
                    }
                }
            }
        });
    }

    /**
     * Maps a plan number onto the scale's content width in pixels: content width * i / max +
     * paddingLeft. For example, measured width 340, padding 20 on each side, max 6 and i 3 give
     * 300 * 3 / 6 + 20 = 170. Before the scale is measured its width is 0, which is why callers
     * post.
     */
    private int getScalePosition(int i) {
        int position = (int) ((scaleView.getMeasuredWidth() - scaleView.getPaddingLeft() - scaleView.getPaddingRight()) * i / scaleView.getMax() + scaleView.getPaddingLeft());
        return position;
    }

    /**
     * This and the setters below pass straight through to the ScaleView, overriding the defaults
     * set in createView.
     */
    public void setLineColor(int lineColor) {
        scaleView.setLineColor(lineColor);
    }

    public void setProgressColor(int progressColor) {
        scaleView.setProgressColor(progressColor);
    }

    public void setScaleTextColor(int scaleTextColor) {
        scaleView.setTextColor(scaleTextColor);
    }

    public void setScaleColor(int scaleColor) {
        scaleView.setScaleColor(scaleColor);
    }

    public void setScaleReachColor(int scaleReachColor) {
        scaleView.setScaleColorReach(scaleReachColor);
    }

    public void setScaleTextSize(int textSize) {
        scaleView.setTextSize(textSize);
    }

    public void setScaleHeight(int scaleHeight) {
        scaleView.setScaleHeight(scaleHeight);
    }

    public void setScaleWidth(int scaleWidth) {
        scaleView.setScaleWidth(scaleWidth);
    }

    public void setLineHeight(int lineHeight) {
        scaleView.setLineHeight(lineHeight);
    }

    public void setLineEndCornerRadius(int cornerRadius) {
        scaleView.setLineEndCornerRadius(cornerRadius);
    }

    public void setScaleEndCornerRadius(int cornerRadius) {
        scaleView.setScaleEndCornerRadius(cornerRadius);
    }

    public void setProgress(float progress) {
        scaleView.setProgress(progress);
    }

    public void setMax(float max) {
        scaleView.setMax(max);
    }

    /**
     * max is planVideoNum + 1, which leaves room past the last tick. Progress is the recorded
     * count plus recorded / plan. For example, plan 5 and recorded 3 give max 6, per 0.6 and
     * progress 3.6. A plan of 0 gives per 0, so nothing is divided by zero.
     */
    private void setScales(OrationTreasureInfo orationTreasureInfo) {
        float max = orationTreasureInfo.getPlanVideoNum() + 1;
        float per = orationTreasureInfo.getPlanVideoNum() != 0 ? orationTreasureInfo.getRecordVideoNum() * 1.f / orationTreasureInfo.getPlanVideoNum() : 0f;
        float progress = orationTreasureInfo.getRecordVideoNum() + per;
        setMax(max);
        setProgress(progress);
        List<ScaleView.Scale> scales = new ArrayList<>();
        for (OrationTreasure orationTreasure : orationTreasureInfo.getBoxDetails()) {
            if (orationTreasure.getPlanNum() > orationTreasureInfo.getPlanVideoNum()) {
                continue;
            }
            // Each tick sits at the box's plan number, and its label is that number followed by a
            // fixed suffix.
            scales.add(new ScaleView.Scale(orationTreasure.getPlanNum(), orationTreasure.getPlanNum() + "讲"));
        }
        scaleView.setScales(scales);
    }

    /**
     * Null info or a null box list is ignored, so the previous scale and boxes remain. setScales
     * runs first so the new max is in place before the posted box runnables compute positions.
     */
    public void setTreasureInfo(OrationTreasureInfo treasureInfo) {
        if (treasureInfo == null) {
            return;
        }
        if (treasureInfo.getBoxDetails() == null) {
            return;
        }
        setScales(treasureInfo);
        setScaleBox(treasureInfo);
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * Called after a box's open animation ends, with the box and its treasure already set to
     * status 2.
     */
    public interface OnBoxOpenCallback {
        void onOpen(ScaleBox scaleBox, OrationTreasure orationTreasure);
    }

    /**
     * Attached only when a status-1 box is clicked; only the end event does work.
     */
    public class BoxOpenAnimationListener implements Animator.AnimatorListener {
        private ScaleBox box;
        private OrationTreasure treasure;

        public BoxOpenAnimationListener(OrationTreasure treasure, ScaleBox box) {
            this.treasure = treasure;
            this.box = box;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // Changes the shared entity, so the click listener and any later reader see the box as
            // opened without new data.
            treasure.setBoxStatus(2);
            box.setImageResource(boxOpenDrawables[treasure.getBoxLevel() - 1]);
            box.setAnimationVisible(false);
            box.setImageVisible(true);
            // Marks the box clickable again so a later click reaches the status-2 case.
            box.setClickable(true);
            if (onBoxOpenCallback != null) {
                onBoxOpenCallback.onOpen(box, treasure);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}
