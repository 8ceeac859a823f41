/*
 * Quality-evaluation vote controller. It swaps in QualityProgressBarView bars, ignores background
 * changes, and adds spring slides for showing and closing the plug view. After a result it
 * launches a delayed gold-fly effect from the chosen option's gold icon. Drivers call
 * closeChoices, which does nothing once isClosed is set.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.event.AchieveEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.interfance.IVoteCloseListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.view.ProgressBarView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.view.QualityProgressBarView;

import org.json.JSONObject;

public class LiveQualityVoteBll extends LiveVoteBll {

    public LiveQualityVoteBll(ILiveRoomProvider liveRoomProvider, String initModuleJsonStr, BaseLivePluginDriver baseLivePluginDriver,
                              boolean isPlayback, int lifecycle) {
        super(liveRoomProvider, initModuleJsonStr, baseLivePluginDriver, isPlayback, lifecycle);
    }

    @Override
    protected ProgressBarView getProcessBarView(Context context) {
        return new QualityProgressBarView(context);
    }

    @Override
    protected void sendResultDataMsg(JSONObject jsonObject) {
        super.sendResultDataMsg(jsonObject);
    }


    /**
     * Left empty, so the inherited low/high background switching has no effect for this vote
     * style.
     */
    @Override
    protected void setVoteBackgroud(int low, int high) {

    }

    @Override
    protected void sendFlyGold() {
        // Runs on the main thread one second later, so gold, barItemViews and currentOptionsKey
        // are read at that moment, not when sendFlyGold is called.
        LiveMainHandler.createMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Animates only when gold is positive and barItemViews holds a view for
                // currentOptionsKey.
                if (gold > 0 && barItemViews != null && barItemViews.size() > 0 && barItemViews.get(currentOptionsKey) != null) {
                    ImageView ivProressIcon = barItemViews.get(currentOptionsKey).getGoldView().getImageView();
                    // The icon's x and y within the live room region, together with its width and
                    // height, set where the fly effect starts.
                    int[] ints = mLiveRoomProvider.getViewInRegion(ivProressIcon);
                    XesLog.e(ints[0] + "fafaf" + ints[1]);
                    AchieveEventBridge.achieveGoldFly(this.getClass(), 5, gold, ints[0], ints[1], ivProressIcon.getWidth(), ivProressIcon.getHeight(), true);
                }
            }
        }, 1000);
    }

    public void closeChoices(final IVoteCloseListener closeListener) {

        if (isClosed) {
            return;
        }
        // Playback closes immediately and never invokes closeListener. Live mode first slides the
        // view down by its full measured height.
        if (isPlayBack) {
            closeVote(null);
        } else {
            SpringAnimation springAnim = new SpringAnimation(emptyRelePlugView, SpringAnimation.TRANSLATION_Y);
            SpringForce spring = this.getSpringDefault();
            spring.setFinalPosition(emptyRelePlugView.getMeasuredHeight());
            springAnim.setSpring(spring);
            springAnim.setStartValue(0);
            springAnim.start();
            // Closing the vote, hiding the view and calling the listener all wait for the slide to
            // end, so the caller hears about the close only after the animation.
            springAnim.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                    closeVote(null);
                    emptyRelePlugView.setVisibility(View.GONE);
                    if (closeListener != null) {
                        closeListener.close();
                    }

                }
            });
        }
    }

    @Override
    protected void showSpringAnimation() {
        // Entrance slide: starts 150 px below rest and springs up to translation 0.
        SpringAnimation springAnim = new SpringAnimation(emptyRelePlugView, SpringAnimation.TRANSLATION_Y);
        SpringForce spring = this.getSpringDefault();
        spring.setFinalPosition(0);
        springAnim.setSpring(spring);
        springAnim.setStartValue(150);
        springAnim.start();

    }

    /**
     * Shared by both slides: stiffness 256 with no-bounce damping, so the view settles without
     * overshoot. A new SpringForce is returned each time because each caller sets its own final
     * position.
     */
    public SpringForce getSpringDefault() {
        //创建SpringForce ，配置SpringForce ，主要是设置阻尼系数和刚度，
        SpringForce spring = new SpringForce();
        spring.setStiffness(256f); //设置弹簧刚度
        spring.setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY);     //设置阻尼系数
        return spring;
    }

}
