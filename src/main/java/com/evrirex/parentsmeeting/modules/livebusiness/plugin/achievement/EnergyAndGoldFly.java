/*
 * Turns plugin reward events into on-screen animations and achievement updates. An
 * "achieve_gold_fly" event looks up the gold anchor from IAchievementAction, flies a coin view
 * along a Bezier path from near screen centre onto that anchor, then plays a Lottie blast over it.
 * An "achieve_update" event skips the animation and forwards its counts directly. Both paths end
 * in updateAchieveState, which builds an UpdateRequest for IAchievementAction. Each animation sits
 * in its own EmptyRelePlugView, added at the "achievement_fly" view level and removed when its
 * animation ends; setIAchievementAction must be called before a gold-fly event, because
 * setAnchorViewInfo reads from it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.AnchorViewInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.Point;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.bll.IAchievementAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.AchievementEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.UpdateRequest;
import com.evrirex.parentsmeeting.modules.livebusiness.util.BezierEvaluator;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LayoutParamsUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import java.util.List;

/**
 * UI接入插件框架, 能量&金币飞行以及爆炸
 */
public class EnergyAndGoldFly implements Observer<PluginEventData> {

    String TAG = "EnergyAndGoldFly";

    ILiveRoomProvider mLiveRoomProvider;

    /**
     * 日志
     */
    protected DLLoggerToDebug mLogtf;

    BaseLivePluginDriver pluginDriver;

    IAchievementAction iAchievementAction;

    /**
     * Cached anchor list, refreshed on every gold-fly event; it may be null, and the lookup in
     * onChanged allows for that.
     */
    protected List<AnchorViewInfo> anchorViewInfos;

    public EnergyAndGoldFly(ILiveRoomProvider iLiveRoomProvider, BaseLivePluginDriver pluginDriver) {
        this.mLiveRoomProvider = iLiveRoomProvider;
        this.pluginDriver = pluginDriver;
        // The debug logger wraps the room's logger under TAG, so every mLogtf line is tagged
        // "EnergyAndGoldFly".
        mLogtf = new DLLoggerToDebug(this.mLiveRoomProvider.getDLLogger(), TAG);
    }

    public void setIAchievementAction(IAchievementAction iAchievementAction) {
        this.iAchievementAction = iAchievementAction;
    }

    /**
     * 获取动画锚点
     */
    public void setAnchorViewInfo() {
        // Replaces the cached list on every call, so anchor positions reflect the layout at the
        // moment of the event.
        anchorViewInfos = iAchievementAction.getAnchorViews();
    }

    @Override
    public void onChanged(PluginEventData pluginEventData) {
        // Only these two operation strings are handled; any other event is ignored.
        switch (pluginEventData.getOperation()) {
            case "achieve_gold_fly":
                int pluginId = pluginEventData.getInt("pluginId");
                int goldNum = pluginEventData.getInt("goldNum");
                int cardNum = pluginEventData.getInt("cardNum");
                // updateType is passed through unchanged here; updateAchieveState maps 1 to 1 and
                // every other value to 2.
                int updateType = pluginEventData.getInt("updateType");

                mLogtf.d("achieve_gold_fly:goldNum=" + goldNum + ",pluginId=" + pluginId);

                AchievementEntity achievementEntity = new AchievementEntity();
                achievementEntity.setGold(goldNum);
                achievementEntity.setCardNum(cardNum);
                achievementEntity.setUpdateType(updateType);
                setAnchorViewInfo();
                AnchorViewInfo anchorViewInfo = null;
                if (anchorViewInfos != null) {
                    // The first TYPE_GOLD entry wins; later gold anchors are never used.
                    for (int i = 0; i < anchorViewInfos.size(); i++) {
                        if (anchorViewInfos.get(i).getType() == AnchorViewInfo.TYPE_GOLD) {
                            anchorViewInfo = anchorViewInfos.get(i);
                            break;
                        }
                    }
                }
                // With no gold anchor there is nowhere to fly to, so the state is updated at once
                // and no animation is shown.
                if (anchorViewInfo == null) {
                    updateAchieveState(achievementEntity);
                    return;
                }
                Context context = mLiveRoomProvider.getWeakRefContext().get();
                // targetView is null, so the fade animator started alongside the flight changes
                // nothing visible.
                goldFlyAndUpdate(context, pluginEventData, achievementEntity, null, anchorViewInfo);
                break;
            // Unlike the gold-fly path, this event also carries contiRights, effectLevel and
            // rightLabel; the gold-fly entity leaves those at their defaults.
            case "achieve_update":
                pluginId = pluginEventData.getInt("pluginId");
                achievementEntity = new AchievementEntity();
                achievementEntity.setUpdateType(pluginEventData.getInt("updateType"));
                achievementEntity.setCardNum(pluginEventData.getInt("cardNum"));
                achievementEntity.setGold(pluginEventData.getInt("goldNum"));
                achievementEntity.setContiRights(pluginEventData.getInt("contiRights"));
                achievementEntity.setEffectLevel(pluginEventData.getInt("effectLevel"));
                achievementEntity.setRightLabel(pluginEventData.getInt("rightLabel"));
                mLogtf.d("achieve_update:" + achievementEntity.toString() + ",pluginId=" + pluginId);
                updateAchieveState(achievementEntity);
                break;
            default:
                break;

        }
    }

    public void onDestroy() {
    }

    /**
     * Plays a one-shot Lottie blast centred on the anchor and removes its container when the
     * animation ends.
     */
    private void addBlast(Context context, AnchorViewInfo anchorViewInfo) {
        String filePath = "red_package_blast/" + "data.json";

        LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo("", filePath);

        LottieAnimationView lvBusiRedPackBlast = new LottieAnimationView(context);
        String renderJsonStr = bubbleEffectInfo.getJsonStrFromAssets(context);
        // A missing asset is only logged; nothing is added to the room, so there is nothing to
        // clean up.
        if (renderJsonStr == null) {
            XesLog.et(TAG, filePath + " 资源没有找到");
            return;
        }
        lvBusiRedPackBlast.setAnimationFromJson(renderJsonStr, "red_package_blast");
        lvBusiRedPackBlast.useHardwareAcceleration(true);

        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int anchorX = anchorViewInfo.getX();
        int anchorY = anchorViewInfo.getY();
        int anchorWidth = anchorViewInfo.getWidth();
        int anchorHeight = anchorViewInfo.getHeight();
        float screenDensity = XesScreenUtils.getScreenDensity();
        // The blast is treated as a square of targetLength px; at density 3 that is 100 * 1.5 =
        // 150. With anchorWidth 60 the left margin is anchorX - (150 - 60) / 2 = anchorX - 45,
        // which centres the square on the anchor.
        int targetLength = (int) (100 * (screenDensity / 2));
        layoutParams.leftMargin = anchorX - (targetLength - anchorWidth) / 2;
        layoutParams.topMargin = anchorY - (targetLength - anchorHeight) / 2;

        final EmptyRelePlugView emptyRelePlugView = new EmptyRelePlugView(context);
        emptyRelePlugView.addView(lvBusiRedPackBlast, layoutParams);

        // The view level comes from plugin config, so the coin and the blast are placed in the
        // same layer.
        String viewname = pluginDriver.getPluginConfData().getViewLevel("achievement_fly");
        mLiveRoomProvider.addView(pluginDriver, emptyRelePlugView, viewname, new LiveViewRegion("all"));
        lvBusiRedPackBlast.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String fileName = asset.getFileName();
                return bubbleEffectInfo.fetchBitmapFromAssets(lvBusiRedPackBlast, fileName, asset.getId(), asset.getWidth(), asset.getHeight(), context);
            }
        });
        // Removing the wrapper container on end is the only cleanup; a blast that never finishes
        // leaves its container attached.
        lvBusiRedPackBlast.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mLiveRoomProvider.removeView(emptyRelePlugView);
            }
        });
        lvBusiRedPackBlast.playAnimation();
    }

    /**
     * 金币飞行以及状态更新
     */
    public void goldFlyAndUpdate(final Context context, final PluginEventData pluginEventData, final AchievementEntity achievementEntity, final View targetView, final AnchorViewInfo anchorViewInfo) {
        // The coin is inflated without a parent; its size and position come solely from the params
        // given to addView below.
        View view = LayoutInflater.from(context).inflate(R.layout.live_business_vote_gold_fly, null);
        float screenDensity = XesScreenUtils.getScreenDensity();
        // The coin is a 39dp square, e.g. 117 px at density 3.
        int goldWH = (int) (screenDensity * 39);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(goldWH, goldWH);
        int anchorHeight = anchorViewInfo.getHeight();
        // The start position is centred horizontally and shifted 2dp right; for a 1080 px width:
        // (1080 - 117) / 2 = 481 with integer division, plus 6 gives 487. The top uses the
        // anchor's height, not the coin's, plus 33dp.
        layoutParams.leftMargin = (int) (screenDensity * 2 + (XesScreenUtils.getScreenWidth() - goldWH) / 2);
        layoutParams.topMargin = (int) (screenDensity * 33 + (XesScreenUtils.getScreenHeight() - anchorHeight) / 2);
        final EmptyRelePlugView emptyRelePlugView = new EmptyRelePlugView(context);
        emptyRelePlugView.addView(view, layoutParams);
        String viewname = pluginDriver.getPluginConfData().getViewLevel("achievement_fly");
        mLiveRoomProvider.addView(pluginDriver, emptyRelePlugView, viewname, new LiveViewRegion("all"));
        // The fade runs inside the same AnimatorSet as the flight, so it lasts the same 500 ms.
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1, 0);
        alphaAnimator.setDuration(500);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float animatedValue = (Float) animation.getAnimatedValue();
                if (targetView != null) {
                    targetView.setAlpha(animatedValue);
                }
            }
        });
        ValueAnimator bufeiAnimator = updateGold(context, view, achievementEntity, anchorViewInfo, alphaAnimator);
        if (bufeiAnimator != null) {
            // This listener is added after updateGold's own end listener, so the achievement
            // update and coin removal happen before the blast is added.
            bufeiAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    addBlast(context, anchorViewInfo);
                    mLiveRoomProvider.removeView(emptyRelePlugView);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
        }
    }

    /**
     * 金币更新
     */
    public ValueAnimator updateGold(Context context, final View view, final AchievementEntity achievementEntity, final AnchorViewInfo anchorViewInfo, Animator... otherAnimator) {
        // Moves view from its current margins to a spot centred on the anchor, shrinking it to the
        // anchor's width, and starts every animator together. view must already carry
        // MarginLayoutParams with explicit pixel width and height, as goldFlyAndUpdate sets.
        ViewGroup.MarginLayoutParams layoutParams;
        int targetX = anchorViewInfo.getX();
        int targetY = anchorViewInfo.getY();
        int anchorWidth = anchorViewInfo.getWidth();
        int anchorHeight = anchorViewInfo.getHeight();
        layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        Point startPoint = new Point(layoutParams.leftMargin, layoutParams.topMargin);
        // The end point centres the coin over the anchor: anchor x 900, width 60, coin 117 gives
        // 900 - (117 - 60) / 2 = 900 - 28 = 872.
        Point endPoint = new Point(targetX - (layoutParams.width - anchorWidth) / 2, targetY - (layoutParams.height - anchorHeight) / 2);
        // The control point for BezierEvaluator sits halfway across horizontally at a fixed y of
        // 40 px, which bends the path toward the top of the screen.
        Point controlPoint = new Point(startPoint.x + (endPoint.x - startPoint.x) / 2.0f, 40);
        ValueAnimator bufeiAnimator = ValueAnimator.ofObject(new BezierEvaluator(controlPoint), new Object[]{startPoint, endPoint});
        bufeiAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Point bufeiPoint = (Point) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams marginLayoutParams =
                        (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                // Position is driven through margins on every frame, not through translation, so
                // the layout is re-applied each time.
                marginLayoutParams.topMargin = (int) bufeiPoint.getY();
                marginLayoutParams.leftMargin = (int) bufeiPoint.getX();
                LayoutParamsUtil.setViewLayoutParams(view, marginLayoutParams);
            }
        });
        bufeiAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The state update fires as the coin arrives, so the visible count changes at the
                // end of the flight rather than at its start.
                updateAchieveState(achievementEntity);
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
            }
        });
        bufeiAnimator.setDuration(500);
        ValueAnimator anchorAnimator = null;
        // Scaling only runs when the sizes differ: with anchor 60 and coin 117 it goes from 1 to
        // about 0.513. Scale does not touch the margins, so the coin shrinks around its own centre
        // and stays on the end point.
        if (anchorWidth != layoutParams.width) {

            anchorAnimator = ValueAnimator.ofFloat(1, anchorWidth / (float) layoutParams.width);
            anchorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float animatedValue = (Float) animation.getAnimatedValue();
                    view.setScaleX(animatedValue);
                    view.setScaleY(animatedValue);
                }
            });
            anchorAnimator.setDuration(500);
        }
        AnimatorSet animatorSet = new AnimatorSet();

        // Each playTogether call adds animators with no ordering between them, so all of them
        // start together when the set starts.
        if (anchorAnimator != null) {
            animatorSet.playTogether(anchorAnimator);
        }
        animatorSet.playTogether(bufeiAnimator);
        // With no extra arguments, varargs passes an empty array, not null, so this adds nothing.
        if (otherAnimator != null) {
            animatorSet.playTogether(otherAnimator);
        }
        animatorSet.start();
        // Returning the flight animator, not the set, lets callers hook the moment the coin lands.
        return bufeiAnimator;
    }

    /**
     * Does nothing when either the action or the entity is null, so gold-fly events that arrive
     * before setIAchievementAction are dropped at this step.
     */
    public void updateAchieveState(AchievementEntity achievementEntity) {
        if (iAchievementAction != null && achievementEntity != null) {
            UpdateRequest updateRequest = new UpdateRequest();
            // Only two update types reach IAchievementAction: 1 passes through and any other
            // value, including 0, becomes 2.
            if (achievementEntity.getUpdateType() == 1) {
                updateRequest.setUpdateType(1);
            } else {
                updateRequest.setUpdateType(2);
            }
            updateRequest.setCardNum(achievementEntity.getCardNum());
            updateRequest.setGoldNum(achievementEntity.getGold());
            updateRequest.setEffectLevel(achievementEntity.getEffectLevel());
            updateRequest.setContiRights(achievementEntity.getContiRights());
            updateRequest.setRightLabel(achievementEntity.getRightLabel());
            iAchievementAction.update(updateRequest);
        }
    }
}
