/*
 * Flies a burst of small gold or card views from a source rectangle to the matching anchor view,
 * then updates the achievement state once every view has arrived. onChanged handles the
 * "achieve_card_fly" operation by building an entity from the event and looking up the card
 * anchor; every other operation goes to the parent. flayGold sizes the start box, schedules up to
 * ten views at random delays into one full-screen container, spreadOut moves each a short step
 * outward, and updateGold flies it to the anchor while shrinking it. A shared AtomicInteger counts
 * arrivals, so the state update and the container removal happen once, after the last view lands.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.RelativeLayout;

import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.AnchorViewInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.Point;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.AchievementEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LayoutParamsUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class QualityEnergyAndGoldFly extends EnergyAndGoldFly {
    /**
     * Length in milliseconds of the fade applied to the receiving view passed into flayGold.
     */
    private int duration = 500;
    /**
     * Main-thread handler for the staggered inflations; onDestroy clears it so pending posts do
     * not run after the plugin is destroyed.
     */
    private Handler handler = AppMainHandler.createMainHandler();

    public QualityEnergyAndGoldFly(ILiveRoomProvider mLiveRoomProvider, BaseLivePluginDriver pluginDriver) {
        super(mLiveRoomProvider, pluginDriver);
    }

    @Override
    public void onChanged(PluginEventData pluginEventData) {
        if ("achieve_card_fly".equals(pluginEventData.getOperation())) {
            // Called before the search below, which reads anchorViewInfos.
            setAnchorViewInfo();
            int pluginId = pluginEventData.getInt("pluginId");
            int cardNum = pluginEventData.getInt("cardNum");
            int updateType = pluginEventData.getInt("updateType");
            mLogtf.d("achieve_card_fly:cardNum=" + cardNum + ",pluginId=" + pluginId);
            AchievementEntity achievementEntity = new AchievementEntity();
            achievementEntity.setCardNum(cardNum);
            achievementEntity.setUpdateType(updateType);
            AnchorViewInfo anchorViewInfo = null;
            // Takes the first anchor of TYPE_CARD. If the list is null or has no card anchor, the
            // state is updated directly with no animation.
            if (anchorViewInfos != null) {
                for (int index = 0; index < anchorViewInfos.size(); index++) {
                    if (anchorViewInfos.get(index).getType() == AnchorViewInfo.TYPE_CARD) {
                        anchorViewInfo = anchorViewInfos.get(index);
                        break;
                    }
                }
            }
            if (anchorViewInfo == null) {
                updateAchieveState(achievementEntity);
            } else {
                Context context = mLiveRoomProvider.getWeakRefContext().get();
                // No receiving view is passed, so the fade set up in flayGold has nothing to
                // change on this path.
                goldFlyAndUpdate(context, pluginEventData,
                        achievementEntity, null, anchorViewInfo);
            }
        } else {
            super.onChanged(pluginEventData);
        }
    }

    @Override
    public void goldFlyAndUpdate(Context context, PluginEventData pluginEventData,
                                 AchievementEntity achievementEntity, final View recvuiew, AnchorViewInfo anchorViewInfo) {
        // These values are only logged here; flayGold reads them again from the event.
        int goldx = pluginEventData.getInt("mygoldx");
        int goldy = pluginEventData.getInt("mygoldy");
        int goldw = pluginEventData.getInt("mygoldw");
        int goldh = pluginEventData.getInt("mygoldh");
        XesLog.dt(TAG, "goldFlyAndUpdate:x=" + goldx + ",y=" + goldy);
        flayGold(context, pluginEventData, achievementEntity, recvuiew, anchorViewInfo);
    }

    private void flayGold(final Context context, PluginEventData pluginEventData,
                          final AchievementEntity goldentity, final View recvuiew,
                          final AnchorViewInfo anchorViewInfo) {
        int goldx = pluginEventData.getInt("mygoldx");
        int goldy = pluginEventData.getInt("mygoldy");
        int goldw = pluginEventData.getInt("mygoldw");
        int goldh = pluginEventData.getInt("mygoldh");
        // A zero width, height or coordinate is treated as absent. Otherwise the box is doubled
        // and shifted by a quarter of its new size, which keeps it centred on the source
        // rectangle: goldx=100 and goldw=30 give finalW=60 and finalX=85, with centre 115, the
        // same as the source's. When absent, a 40dp box is centred on the screen.
        final int finalW = goldw == 0 ? XesDensityUtils.dp2px(40) : goldw * 2;
        final int finalH = goldh == 0 ? XesDensityUtils.dp2px(40) : goldh * 2;
        final int finalX = goldx == 0 ? XesScreenUtils.getScreenWidth() / 2 - finalW / 2 : goldx - finalW / 4;
        final int finalY = goldy == 0 ? XesScreenUtils.getScreenHeight() / 2 - finalH / 2 : goldy - finalH / 4;
        int count;
        // The anchor type chooses the count: gold for a gold anchor, otherwise the card number. On
        // the onChanged path the anchor is always a card anchor.
        if (anchorViewInfo.getType() == AnchorViewInfo.TYPE_GOLD) {
            count = goldentity.getGold();
        } else {
            count = goldentity.getCardNum();
        }
        if (count <= 0) {
            updateAchieveState(goldentity);
            return;
        }
        // One container holds every flying view and is added to the live room once, at the end of
        // this method.
        final EmptyRelePlugView emptyRelePlugView = new EmptyRelePlugView(context);
        // Fades the receiving view, if any, from 1 to 0. It is not started here; it is handed down
        // to updateGold to play alongside each flight.
        ValueAnimator alpha = ValueAnimator.ofFloat(1.0f, 0f);
        alpha.setDuration(duration);
        alpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                if (recvuiew != null) {
                    recvuiew.setAlpha(value);
                }
            }
        });
        // At most 10 views fly, whatever the count. A count of zero or less has already updated
        // the state and returned above.
        final int min = Math.min(count, 10);
        // Starts at the number of views; each arrival in updateGold decrements it.
        final AtomicInteger animationEndCount = new AtomicInteger(min);
        // A single Random supplies both the start delays and the spread angles.
        final Random random = new Random();
        final int resource;
        if (anchorViewInfo.getType() == AnchorViewInfo.TYPE_GOLD) {
            resource = R.layout.live_business_vote_gold_fly;
        } else {
            resource = R.layout.live_business_card_fly;
        }
        for (int index = 0; index < min; index++) {
            // Delays of 0 to 199 ms stagger the views so they do not all appear at once.
            long delay = random.nextInt(200);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Inflated with no parent; its size and position come from the layout params
                    // built next.
                    View view = LayoutInflater.from(context).inflate(resource, null);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(finalW,
                            finalH);
                    // The angle is 0 to 179 degrees. Because spreadOut subtracts the sine from y,
                    // the views spread upward and to either side.
                    int angle = random.nextInt(180);
                    layoutParams.leftMargin = finalX;
                    layoutParams.topMargin = finalY;
                    emptyRelePlugView.addView(view, layoutParams);
                    spreadOut(context, view, goldentity,
                            finalX, finalY, angle, animationEndCount, anchorViewInfo, alpha);
                }
            }, delay);
        }
        // The layer comes from the plugin config under "achievement_fly", and the region "all"
        // covers the whole room.
        String viewLevel = pluginDriver.getPluginConfData().getViewLevel("achievement_fly");
        mLiveRoomProvider.addView(pluginDriver, emptyRelePlugView, viewLevel, new LiveViewRegion("all"));
    }

    /**
     * 向两侧散发
     */
    private void spreadOut(final Context context, final View view, final AchievementEntity entity, int startX, int startY,
                           int angle, final AtomicInteger animationEndCount, final AnchorViewInfo
                                   anchorViewInfo, Animator... animator) {
        // The start point is the margin pair set in flayGold, so it equals startX and startY.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        Point star = new Point(params.leftMargin, params.topMargin);
        // The spread radius is 30dp converted to pixels.
        final int desity = (int) (30 * XesScreenUtils.getScreenDensity());
        double radian = Math.toRadians(angle);
        // For example, angle 90 gives cos 0 and sin 1, so the view moves straight up by the
        // radius. Angle 0 moves it right by the radius.
        int x = (int) (startX + Math.cos(radian) * desity);
        int y = (int) (startY - Math.sin(radian) * desity);
        Point end = new Point(x, y);
        XesLog.dt(TAG, "spreadOut:x=" + x + ",y=" + y);
        // Interpolates linearly between the two points and truncates each coordinate to an int.
        ValueAnimator animatorSmall = ValueAnimator.ofObject(
                new TypeEvaluator<Point>() {
                    @Override
                    public Point evaluate(float fraction, Point startValue, Point endValue) {
                        float x = startValue.getX();
                        float y = startValue.getY();
                        int newX = (int) (x + (endValue.getX() - x) * fraction);
                        int newY = (int) (y + (endValue.getY() - y) * fraction);
                        return new Point(newX, newY);
                    }
                }, star, end);
        animatorSmall.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Point point = (Point) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                params.topMargin = (int) point.getY();
                params.leftMargin = (int) point.getX();
                LayoutParamsUtil.setViewLayoutParams(view, params);
                // The view fades in from 0 to 1 as it moves out.
                view.setAlpha(animation.getAnimatedFraction());
            }
        });
        animatorSmall.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // When the 300 ms step ends, the view is handed to the flight stage with the
                // shared counter and the forwarded animators.
                updateGold(context, view, entity, animationEndCount, anchorViewInfo, animator);
            }
        });
        animatorSmall.setDuration(300);
        animatorSmall.start();
    }

    public ValueAnimator updateGold(final Context context, final View view, final AchievementEntity entity,
                                    final AtomicInteger animationEndCount
            , AnchorViewInfo anchorViewInfo, Animator... animator) {
        int targetLeft = anchorViewInfo.getX();
        int targetTop = anchorViewInfo.getY();
        int viewWidth = anchorViewInfo.getWidth();
        int viewHeight = anchorViewInfo.getHeight();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        Point star = new Point(layoutParams.leftMargin, layoutParams.topMargin);
        // The end point centres the view's box on the anchor. A width of 80, an anchor width of 40
        // and targetLeft 500 give an end x of 480. Scaling by 0.5 about the view's centre then
        // makes the view line up with the anchor.
        Point end = new Point(targetLeft - (layoutParams.width - viewWidth) / 2,
                targetTop - (layoutParams.height - viewHeight) / 2);
        ValueAnimator animatorCur = ValueAnimator
                .ofObject(new TypeEvaluator<Point>() {
                    @Override
                    public Point evaluate(float fraction, Point startValue, Point endValue) {
                        float x = startValue.getX();
                        float y = startValue.getY();
                        int newX = (int) (x + (endValue.getX() - x) * fraction);
                        int newY = (int) (y + (endValue.getY() - y) * fraction);
                        return new Point(newX, newY);
                    }
                }, star, end);
        // A cubic Bezier that starts fast and eases into the anchor.
        animatorCur.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1));
        animatorCur.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Point point = (Point) animation.getAnimatedValue();
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                        params.topMargin = (int) point.getY();
                        params.leftMargin = (int) point.getX();
                        LayoutParamsUtil.setViewLayoutParams(view, params);
                    }
                });
        animatorCur.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // decrementAndGet is atomic, so only the arrival that brings the count to zero
                // updates the state.
                if (animationEndCount.decrementAndGet() == 0) {
                    updateAchieveState(entity);
                }
                // The arrived view is removed. After the last arrival, the container added in
                // flayGold is removed as well.
                ViewGroup owner = (ViewGroup) view.getParent();
                if (owner != null) {
                    owner.removeView(view);
                    // The count is read again after this view's decrement, so only the last
                    // arrival removes the container.
                    if (animationEndCount.get() == 0 && owner instanceof EmptyRelePlugView) {
                        mLiveRoomProvider.removeView((EmptyRelePlugView) owner);
                    }
                }
            }
        });
        animatorCur.setDuration(500);
        ValueAnimator animatorSmall = null;
        // Scales only when the widths differ. The width ratio is used for both axes: 40 over 80
        // gives a scale of 0.5.
        if (viewWidth != layoutParams.width) {
            animatorSmall = ValueAnimator.ofFloat(1f, viewWidth / (float) layoutParams.width);
            animatorSmall.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    view.setScaleX(value);
                    view.setScaleY(value);
                }
            });
            animatorSmall.setDuration(500);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        if (animatorSmall != null) {
            // All the parts start together: the shrink, the flight and any forwarded animators.
            animatorSet.playTogether(animatorSmall);
        }
        animatorSet.playTogether(animatorCur);
        if (animator != null) {
            animatorSet.playTogether(animator);
        }
        animatorSet.start();
        // Only the position animator is returned; its end listener does the bookkeeping.
        return animatorCur;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any inflations that are still pending, so no view is added after destroy.
        handler.removeCallbacksAndMessages(null);
    }
}
