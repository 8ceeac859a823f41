package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.pager;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.libpag.XesPAGFile;
import com.evrirex.parentsmeeting.libpag.XesPAGView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.LabelConfigEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.PraiseLabelEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.TipsEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.log.OrderSpeechLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.utils.SpringAnimationUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.CornerView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.LabelListPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.OrderSpeechTeamView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.SendLabelPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.SilkbagPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.listener.TipsPagerListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import org.libpag.PAGFile;
import org.libpag.PAGImage;

/**
 * Pager for the order-speech plugin. It holds the tips popup, the praise-label popups, and the
 * label fly and merge animations shown above the plugin views.
 */
public class OrderSpeechPager extends BaseLivePluginView implements TipsPagerListener {

    protected ImageView ivSilkbagButton;
    protected ConstraintLayout clLabelOpenParent;
    /**
     * 点赞标签的layout
     */
    protected ConstraintLayout clLabelLayout1;
    protected ConstraintLayout clLabelLayout2;
    protected ConstraintLayout clLabelLayout3;
    protected ConstraintLayout clLabelLayout4;
    protected RelativeLayout clLabelContentLayout;
    protected ConstraintLayout clSendLabelLayout;
    protected CornerView cvLabelBg;//颜色
    protected ImageView ivLabelIcon;//图标
    protected TextView tvLabelName;//文字
    protected ConstraintLayout pagColliedViewParent;//合并动画播放的布局

    protected SilkbagPopupWindow tipsPopupWindow;
    protected LabelListPopupWindow labelPopupWindow;
    protected SendLabelPopupWindow sendLabelPopupWindow;

    protected TipsEntity tipsEntity;
    protected PraiseLabelEntity myPraiseLabelEntity;

    protected List<LabelConfigEntity> labelConfigList;
    protected String slikbagTips;
    protected GroupClassUserRtcStatus userRTCStatus;
    protected int silkTipsStates = 0;

    private List<Integer> clickLabelIds = new ArrayList<>();

    protected ILiveRoomProvider liveRoomProvider;
    protected String interactId;
    /**
     * 合并动画的下标
     */
    private int colliedPagIndexFly = 0;
    /**
     * 合并动画的view集合
     */
    private List<XesPAGView> colliedBagViewQueue = new ArrayList<>();

    private Map<String, ImageView> labelFlyViewMap = new HashMap<>();
    private OrderSpeechTeamView student1;
    protected boolean isFirstSendLable = false;

    private Runnable cancleSendLabelPop = new Runnable() {
        @Override
        public void run() {
            // The check lets the dismiss run harmlessly if the tip was already closed or never
            // created.
            if (sendLabelPopupWindow != null && sendLabelPopupWindow.isShowing()) {
                sendLabelPopupWindow.forceDismiss();
            }
        }
    };

    protected long speechUpTime = 0;
    //自己是否在发言
    protected boolean myselfIsSpeech = false;

    private Bitmap onFileToBitmap(File file, boolean circular, int width, int height) {
        Bitmap result = null;
        System.gc();
        // Returns null if the file cannot be decoded. zoomBitmap recycles the decoded bitmap, and
        // the scaled one is recycled once the circular copy exists.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap != null) {
            result = zoomBitmap(bitmap, width, height);
            if (result != null) {
                if (circular) {
                    // 把bitmap转换为圆形
                    Bitmap roundBitmap = createCircleImage(result);
                    result.recycle();
                    result = roundBitmap;
                }
            }
        }
        return result;
    }

    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    private Bitmap getCircleBitmap(Drawable drawable, int width, int height) {
        Bitmap result = null;
        // The drawable must not be null. The bitmap is sized from the drawable's intrinsic size,
        // and createBitmap throws for a size of zero or less, such as the -1 of drawables without
        // one.
        Bitmap bitmap = onDrawableToBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        if (bitmap != null) {
            result = zoomBitmap(bitmap, width, height);
            if (result != null) {
                Bitmap roundBitmap = createCircleImage(result);
                result.recycle();
                result = roundBitmap;
            }
        }
        return result;
    }

    /**
     * 将Drawable转化为Bitmap
     */
    private Bitmap onDrawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds use the intrinsic size, not width and height. Both callers pass the intrinsic
        // size, so the whole bitmap is covered.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Each axis is scaled on its own, so the aspect ratio is not kept. For example, 200x100 to
     * 64x64 scales by 0.32 and 0.64. The input is recycled whenever a new bitmap is returned, so
     * callers must not use it afterwards.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidht = ((float) w / width);
        float scaleHeight = ((float) h / height);
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        // createBitmap can return the same object, and recycling it then would destroy the result.
        if (newbmp != bitmap) {
            bitmap.recycle();
        }
        return newbmp;
    }

    public static Bitmap createCircleImage(Bitmap source) {
        // 生成正方形图片，根据最小的宽度
        final int min = source.getWidth() < source.getHeight() ? source.getWidth() : source.getHeight();
        final Paint paint = new Paint();
        // 防止锯齿
        paint.setAntiAlias(true);
        Bitmap target = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        // 画出圆形
        final Canvas canvas = new Canvas(target);
        // The division is integer before the float conversion. For a 65x80 source, min is 65 and
        // the radius is 32.0.
        final float radius = min / 2;
        // 画圆
        canvas.drawCircle(radius, radius, radius, paint);
        // 取两层的交集显示
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // 把原始图片画到圆形中
        canvas.drawBitmap(source, 0, 0, paint);
        return target;
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        // This colour only acts as an opaque mask. SRC_IN then replaces it with the bitmap's
        // pixels inside the rounded rectangle.
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * 获取合并的view，最多三个，多于三个的就循环使用
     */
    private XesPAGView getColliedPAGView(int labelId) {
        XesPAGView bagView;
        if (colliedBagViewQueue.size() < 3) {
            bagView = new XesPAGView(mContext);
            addColliedPAGView(bagView, labelId);
            colliedBagViewQueue.add(bagView);
            colliedPagIndexFly++;
            pagColliedViewParent.addView(bagView);
        } else {
            // The pool holds at most three views and is reused in turn. The index is already 3
            // after the third view is created, so the fourth call wraps to slot 0, then 1, then 2,
            // then 0 again.
            if (colliedPagIndexFly >= 3) {
                colliedPagIndexFly = 0;
            }
            bagView = colliedBagViewQueue.get(colliedPagIndexFly++);
            // The reused view may still be playing an earlier merge, so it is stopped before it
            // gets a new composition.
            if (bagView.isPlaying()) {
                bagView.stop();
            }
            // Each reuse picks a random asset and puts the label image into layer 0. If loading
            // fails, the view keeps its previous composition.
            String assetName = colliedPags[new Random().nextInt(colliedPags.length)];
            PAGFile pagFile = XesPAGFile.Load(mContext.getAssets(), assetName);
            if (pagFile != null) {
                PAGImage pagImage = createPAGImage(labelId);
                pagFile.replaceImage(0, pagImage);
                bagView.setComposition(pagFile);
            }
        }
        return bagView;
    }

    /**
     * 设置合并的view
     */
    private void addColliedPAGView(XesPAGView bagView, int labelId) {
        // If the asset fails to load, the new view is still added to the pool, but it has no
        // composition.
        String assetName = colliedPags[new Random().nextInt(colliedPags.length)];
        PAGFile pagFile = XesPAGFile.Load(mContext.getAssets(), assetName);
        if (pagFile != null) {
            PAGImage pagImage = createPAGImage(labelId);
            pagFile.replaceImage(0, pagImage);
            bagView.setComposition(pagFile);
        }
    }

    /**
     * 点赞标签  数量加一
     */
    private void addLabelNum(final int labelId, final int index) {
        // Every click is appended, duplicates included. The whole list is handed to the praise
        // entity each time.
        clickLabelIds.add(labelId);
        // 同步到整体对象
        synchronized (clickLabelIds) {
            myPraiseLabelEntity.setLabelIds(clickLabelIds);
        }

        addLabelsInfo(labelId);
        final ImageView labelView = getLabelFlyView(labelId, index);
        if (labelView != null) {
            // The label first grows from 1.0 to 1.5 over 300 ms with an overshooting curve. Only
            // when that ends does it fly to the speaker, shrinking from 1.5 back to 1.0.
            setCenterScaleAnima(labelView, 1.0f, 1.5f, 300, new PathInterpolator(0.3f, 1.6f, 0.7f, 1f)).addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    giftFlyToSpeechUpView(labelView, XesDensityUtils.dp2px(32), XesDensityUtils.dp2px(32), labelId, 2, true, 1.5f, 1.0f);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        if (liveRoomProvider != null) {
            if (userRTCStatus != null) {
                //点击标签 日志
                OrderSpeechLog.sno100_7(liveRoomProvider.getDLLogger(), interactId, userRTCStatus.getStuId(), labelId, OrderSpeechLog.EVENT_TYPE_ORDER_SPEECH);
            }
            // The flag is cleared after the first send, so business event 12 is logged once per
            // reset of isFirstSendLable.
            if (isFirstSendLable) {
                isFirstSendLable = false;
                //业务打点
                OrderSpeechLog.coreBusLog(liveRoomProvider.getDLLogger(), "12", interactId, "", "");
            }
        }
    }

    /**
     * 获取上下移动的标签view
     */
    private ImageView getLabelFlyView(int labelId, int labelIndex) {
        Rect childRect = new Rect();
        Rect parentRect = new Rect();
        // An index outside 1..4 leaves childRect empty. The fly view then starts at the top-left
        // of clLabelOpenParent.
        if (labelIndex == 1) {
            clLabelLayout1.getHitRect(childRect);
        } else if (labelIndex == 2) {
            clLabelLayout2.getHitRect(childRect);
        } else if (labelIndex == 3) {
            clLabelLayout3.getHitRect(childRect);
        } else if (labelIndex == 4) {
            clLabelLayout4.getHitRect(childRect);
        }
        clLabelOpenParent.getHitRect(parentRect);
        // Hit rects are in each view's parent coordinates. Adding the two gives the label's offset
        // in the layout that contains clLabelOpenParent.
        int topMargin = childRect.top + parentRect.top;
        int leftMargin = childRect.left + parentRect.left;

        ImageView labelFlyView;
        // One fly view is kept per label id. The icon is loaded only when the view is created.
        if (!labelFlyViewMap.containsKey(String.valueOf(labelId))) {
            labelFlyView = new ImageView(mContext);
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(XesDensityUtils.dp2px(32), XesDensityUtils.dp2px(32));
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.topMargin = topMargin;
            layoutParams.leftMargin = leftMargin;
            addView(labelFlyView, layoutParams);
            labelFlyViewMap.put(String.valueOf(labelId), labelFlyView);
            for (LabelConfigEntity configEntity : labelConfigList) {
                if (labelId == configEntity.getId()) {
                    ImageLoader.with(mContext).load(configEntity.getIcon()).into(labelFlyView);
                    break;
                }
            }
            return labelFlyView;
        } else {
            labelFlyView = labelFlyViewMap.get(String.valueOf(labelId));
            // A reused view may have been faded, scaled or hidden by its previous flight, so all
            // of these are reset before it moves to the new start.
            labelFlyView.setVisibility(View.VISIBLE);
            labelFlyView.setAlpha(1f);
            labelFlyView.setScaleX(1f);
            labelFlyView.setScaleY(1f);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) labelFlyView.getLayoutParams();
            layoutParams.width = XesDensityUtils.dp2px(32);
            layoutParams.height = XesDensityUtils.dp2px(32);
            layoutParams.topMargin = topMargin;
            layoutParams.leftMargin = leftMargin;
            labelFlyView.setLayoutParams(layoutParams);
        }

        return labelFlyView;
    }


    public void startSilkbagTimer() {
        // A state of -1 turns the tips timers off. Otherwise the speech flags are reset and the
        // two tips runnables fire at 8 s and 16 s.
        if (silkTipsStates == -1) {
            return;
        }
        myselfIsSpeech = false;
        speechUpTime = System.currentTimeMillis();
        isShowReadSkilTips = false;
        LiveMainHandler.postDelayed(fiveTimeRun, 8 * 1000);//8秒后
        LiveMainHandler.postDelayed(tenTimeRun, 16 * 1000);//16秒后
    }

    /**
     * 展示锦囊提示弹窗
     */
    private void showTipsPopupWindow(int states) {
        // The spring animation is skipped when the window was created in this call.
        isInitSkilTips = false;
        if (tipsPopupWindow == null) {
            tipsPopupWindow = new SilkbagPopupWindow(mContext);
            isInitSkilTips = true;
        }

        // State 1 takes the first think tip, and state 2 takes the first read tip and marks it
        // shown. Any other state, or an empty array, reuses the previous slikbagTips.
        if (states == 1) {
            if (tipsEntity != null && tipsEntity.getThink() != null && tipsEntity.getThink().length > 0) {
                slikbagTips = tipsEntity.getThink()[0];
            }
        } else if (states == 2) {
            if (tipsEntity != null && tipsEntity.getRead() != null && tipsEntity.getRead().length > 0) {
                slikbagTips = tipsEntity.getRead()[0];
                isShowReadSkilTips = true;
            }
        }

        tipsPopupWindow.initData(slikbagTips);
        // Calling this while the popup is showing dismisses it instead, so the method toggles.
        if (tipsPopupWindow != null && tipsPopupWindow.isShowing()) {
            tipsPopupWindow.forceDismiss();
        } else {
            //当前不可见，不弹窗
            if (ivSilkbagButton.getVisibility() != View.VISIBLE) {
                return;
            }
            // Positioning is posted to the button's queue. The isDestroy check stops it from
            // showing after the pager is torn down.
            ivSilkbagButton.post(new Runnable() {
                @Override
                public void run() {
                    if (isDestroy) {
                        return;
                    }
                    setTipsPopupWindowLocation();
                    if (!isInitSkilTips) {
                        SpringAnimationUtils.playScaleAnimation(tipsPopupWindow.getContentView(), true,
                                2, 1.0f, 576, 0.83f, 0.0f);
                    }
                }
            });

        }
    }

    boolean isInitSkilTips = false;
    boolean isShowReadSkilTips = false;// 是否已显示朗读提示

    protected void setTipsPopupWindowLocation() {
        int[] location = new int[2];
        ivSilkbagButton.getLocationInWindow(location);

        // This puts the popup's right edge 17 dp right of the button's centre and its bottom 7 dp
        // below the button's top. It uses the content view's measured size.
        int x = location[0] - tipsPopupWindow.getContentView().getMeasuredWidth() +
                ivSilkbagButton.getMeasuredWidth() / 2 + XesDensityUtils.dp2px(17);
        int y = location[1] - tipsPopupWindow.getContentView().getMeasuredHeight() + XesDensityUtils.dp2px(7);
        tipsPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), 0, x, y);
    }

    /**
     * 显示点赞标签框
     */
    private void showLabelPopupWindow() {
        // The window is built once with the config list as it was at that time.
        if (labelPopupWindow == null) {
            labelPopupWindow = new LabelListPopupWindow(mContext);
            labelPopupWindow.initData(labelConfigList);
            labelPopupWindow.setOnItemClickListener(new LabelListPopupWindow.OnItemClickListener() {
                @Override
                public void onItemClick(LabelConfigEntity entity) {
                    playVoice(R.raw.livebusiness_orderspeech_tag_show, 1.0f, false);
                    SpringAnimationUtils.playScaleAnimation(labelPopupWindow.getContentView(),
                            false, 2, 0.0f, 576, 1, 0.0f).addEndListener(animationEndListener);
                    addLabelsInfo(entity.getId());
                    showSendLabelAnimation(entity);
                    if (liveRoomProvider != null) {
                        //点击标签 日志
                        OrderSpeechLog.sno100_7(liveRoomProvider.getDLLogger(), interactId, userRTCStatus.getStuId(), entity.getId(), OrderSpeechLog.EVENT_TYPE_ORDER_SPEECH);
                        if (isFirstSendLable) {
                            isFirstSendLable = false;
                            //业务打点
                            OrderSpeechLog.coreBusLog(liveRoomProvider.getDLLogger(), "12", interactId, "", "");
                        }
                    }
                }
            });
        }
        if (labelPopupWindow != null && labelPopupWindow.isShowing()) {
            labelPopupWindow.forceDismiss();
        } else {
            setLabelPopupWindowLocation();
            // The content is shown hidden at first and revealed 100 ms later with the scale-in
            // animation.
            labelPopupWindow.getContentView().setVisibility(View.INVISIBLE);
            labelPopupWindow.getContentView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    labelPopupWindow.getContentView().setVisibility(View.VISIBLE);
                    SpringAnimationUtils.playScaleAnimation(labelPopupWindow.getContentView(), true,
                            2, 1.0f, 576, 0.83f, 0.0f);

                }
            }, 100);
        }
    }

    protected void setLabelPopupWindowLocation() {
        int[] location = new int[2];
        int x = location[0] - labelPopupWindow.getContentView().getMeasuredWidth() + XesDensityUtils.dp2px(2);
        int y = location[1] - labelPopupWindow.getContentView().getMeasuredHeight() + XesDensityUtils.dp2px(31);
        labelPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), 0, x, y);
    }

    private void showSendLabelTips(LabelConfigEntity configEntity) {
        if (sendLabelPopupWindow == null) {
            sendLabelPopupWindow = new SendLabelPopupWindow(mContext);
        }
        // An open send tip is closed first, so the new label's data and position take effect.
        if (sendLabelPopupWindow.isShowing()) {
            sendLabelPopupWindow.forceDismiss();
        }
        sendLabelPopupWindow.initData(configEntity);
        int[] location = new int[2];
        //头像位置
        if (student1.getUserHeadView() != null) {
            student1.getUserHeadView().getLocationInWindow(location);
        } else {
            student1.getLocationInWindow(location);
        }
        int x = location[0] - sendLabelPopupWindow.getContentView().getMeasuredWidth() + XesDensityUtils.dp2px(25);
        int y = location[1] - sendLabelPopupWindow.getContentView().getMeasuredHeight() + XesDensityUtils.dp2px(18);
        sendLabelPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), 0, x, y);
        // The pending dismiss is removed before a new one is posted, so each send gets the full 2
        // seconds.
        LiveMainHandler.removeCallbacks(cancleSendLabelPop);
        long popTime = 2000;//提示框显示时间2秒
        LiveMainHandler.postDelayed(cancleSendLabelPop, popTime);
    }

    /**
     * 显示发送弹框时显示操作区域动画
     */
    protected void showSendLabelAnimation(LabelConfigEntity configEntity) {
        if (clSendLabelLayout != null) {
            clSendLabelLayout.clearAnimation();
            clLabelContentLayout.clearAnimation();
            // Earlier animations and a pending hide are cancelled, so a previous send cannot hide
            // this one midway.
            LiveMainHandler.removeCallbacks(sendLabelLayoutRunnable);
            if (clSendLabelLayout.getVisibility() != View.VISIBLE) {
                clSendLabelLayout.setVisibility(View.VISIBLE);
            }
            clLabelContentLayout.setVisibility(View.INVISIBLE);
            ImageLoader.with(ContextManager.getContext()).load(configEntity.getIcon()).placeHolder(R.drawable.live_business_order_speech_label_default_icon)
                    .into(ivLabelIcon);
            setTranslationAnima(clSendLabelLayout, "translationX", 0,
                    (clSendLabelLayout.getWidth() - ivLabelIcon.getWidth()) / 2, 0);
            scaleAnimator(ivLabelIcon, 500L, 0.3f, 1.3f, 0.7f, 1.0f).addListener(sendLabelIconAnimator);
            cvLabelBg.setColor(configEntity.getRgb());
            tvLabelName.setText(configEntity.getName());
        }
    }

    private Runnable sendLabelLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (clSendLabelLayout != null) {
                clSendLabelLayout.setVisibility(View.GONE);
                clSendLabelLayout.clearAnimation();
            }
        }
    };

    boolean isDestroy = false;
}
