/*
 * Shows the sign-in reward popup in the live room and dismisses it on a timed sequence. The caller
 * first passes the data through setData, then calls showSignBuff. That adds the view and scales
 * the card in; when the scale ends, step one counts up the base energy. After 1.5 s, step two
 * shows the buff list if there is one. A final runnable then removes the view, reports buff
 * through EntityClassEventBridge and frees the sound pool. The close button runs the same teardown
 * at once and cancels both pending runnables.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.camera;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.EntityClassEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.adapter.SignInBuffListAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.entity.EntityClassPkBuffEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.util.SoundPoolHelper;

public class QualitySignBuffPager extends BaseLivePluginView {
    private ILiveRoomProvider mILiveRoomProvider;
    private BaseLivePluginDriver mBaseLivePluginDriver;
    private TextView tvSignTitle;
    private TextView tvSignEnergy;
    private TextView tvSignResultEnergy;
    private ImageView ivLight;
    private ImageView ivSignHead;
    private ImageView iv_close;
    private LinearLayout llSignEnergy;
    private LinearLayout llSignResult;
    private ListView list;
    private TextView tvBuffEnergy;
    /**
     * Total energy awarded. Step one counts up energy minus energyByBuff, and step two shows that
     * base while counting up energyByBuff, so with 30 and 10 the screens count 0→20, then show 20
     * and count 0→10.
     */
    private int energy;
    /**
     * Not read by this class beyond being passed to EntityClassEventBridge.setSignDown when the
     * popup is torn down.
     */
    private int buff;
    private EntityClassPkBuffEntity entityClassEntity;
    private int energyByBuff;
    private SoundPoolHelper soundPoolHelper;
    private RelativeLayout liveBusinessSigninBackground;
    /**
     * Runs 1.5 s after step one. With a non-empty buff list it shows step two and waits 2.5 s
     * before teardown; otherwise it posts teardown right away, so step two is skipped.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (entityClassEntity != null && entityClassEntity.getBuffTaskList() != null && entityClassEntity.getBuffTaskList().size() > 0) {
                showStep2();
                LiveMainHandler.postDelayed(mRunnable2, 2500);
            } else {
                LiveMainHandler.post(mRunnable2);
            }
        }
    };

    public QualitySignBuffPager(Context context, BaseLivePluginDriver baseLivePluginDriver, ILiveRoomProvider iLiveRoomProvider) {
        super(context);
        mBaseLivePluginDriver = baseLivePluginDriver;
        mILiveRoomProvider = iLiveRoomProvider;
    }

    /**
     * Teardown path. It cancels any pending mRunnable so no step can run on a view already removed
     * from the room.
     */
    private Runnable mRunnable2 = new Runnable() {
        @Override
        public void run() {
            LiveMainHandler.removeCallbacks(mRunnable);
            mILiveRoomProvider.removeView(QualitySignBuffPager.this);
            EntityClassEventBridge.setSignDown(getClass(), buff);
            releaseSoundPool();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.live_business_sign_in_pk_buff;
    }

    @Override
    public void initViews() {
        super.initViews();
        liveBusinessSigninBackground = findViewById(R.id.live_business_signin_background);
        ivLight = findViewById(R.id.iv_light);
        ivSignHead = findViewById(R.id.iv_sign_head);
        tvSignTitle = findViewById(R.id.tv_sign_title);
        llSignEnergy = findViewById(R.id.ll_sign_energy);
        tvSignEnergy = findViewById(R.id.tv_sign_energy);
        llSignResult = findViewById(R.id.ll_sign_result);
        tvSignResultEnergy = findViewById(R.id.tv_sign_result_energy);
        tvBuffEnergy = findViewById(R.id.tv_buff_energy);
        list = findViewById(R.id.list);
        iv_close = findViewById(R.id.live_business_signin_close);
        // Early dismissal does the same teardown as mRunnable2 but also cancels mRunnable2, so the
        // delayed teardown cannot remove the view and report buff a second time.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveMainHandler.removeCallbacks(mRunnable);
                LiveMainHandler.removeCallbacks(mRunnable2);
                mILiveRoomProvider.removeView(QualitySignBuffPager.this);
                EntityClassEventBridge.setSignDown(getClass(), buff);
                releaseSoundPool();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void showStep1() {
        tvSignTitle.setText("签到成功");
        llSignEnergy.setVisibility(View.VISIBLE);
        llSignResult.setVisibility(View.GONE);
        list.setVisibility(View.GONE);
        if (ivSignHead != null) {
            ImageLoader.with(ContextManager.getContext())
                    .asCircle()
                    .load(mILiveRoomProvider.getDataStorage().getUserInfo().getAvatar())
                    .placeHolder(R.drawable.personal_default_head_img)
                    .into(ivSignHead);
        }
        // Only the base part (energy minus energyByBuff) is counted here; the buff part is added
        // in step two.
        updateNum(tvSignEnergy, 0, energy - energyByBuff);
        // Step one stays on screen for 1.5 s; mRunnable then decides whether to show step two or
        // tear down.
        LiveMainHandler.postDelayed(mRunnable, 1500);
    }

    private void showStep2() {
        tvSignTitle.setText("奖励叠加");
        llSignEnergy.setVisibility(View.GONE);
        llSignResult.setVisibility(View.VISIBLE);
        list.setVisibility(View.VISIBLE);
        // The base value is set directly, without animation, since step one has already counted it
        // up.
        tvSignResultEnergy.setText(String.valueOf(energy - energyByBuff));
        updateNum(tvBuffEnergy, 0, energyByBuff);
        setEntityClassPkBuffEntity(entityClassEntity);
    }

    /**
     * Only stores the values. It must be called before showSignBuff, because the animation chain
     * reads these fields as it runs.
     */
    public void setData(EntityClassPkBuffEntity entityClassEntity, int energy, int energyByBuff, int buff) {
        this.entityClassEntity = entityClassEntity;
        this.energy = energy;
        this.energyByBuff = energyByBuff;
        this.buff = buff;
    }

    public void setEntityClassPkBuffEntity(EntityClassPkBuffEntity entityClassPkBuffEntity) {
        try {
            // With a null entity or an empty list, nothing happens and the list keeps its layout
            // height and adapter.
            if (entityClassPkBuffEntity != null && entityClassPkBuffEntity.getBuffTaskList() != null && entityClassPkBuffEntity.getBuffTaskList().size() > 0) {
                ViewGroup.LayoutParams layoutParams = list.getLayoutParams();
                int itemHeight = XesDensityUtils.dp2px(14);
                int itemLine = XesDensityUtils.dp2px(10);
                // The list height is capped at five rows, and the rest scroll. Using the dp values
                // before conversion, 3 items give 3×14 + 2×10 = 62 dp, and 5 or more give 5×14 +
                // 4×10 = 110 dp.
                if (entityClassPkBuffEntity.getBuffTaskList().size() >= 5) {
                    layoutParams.height = itemHeight * 5 + itemLine * 4;
                } else {
                    // There is one gap fewer than rows, so a single item gets exactly one row
                    // height with no gap.
                    layoutParams.height = itemHeight * entityClassPkBuffEntity.getBuffTaskList().size() + itemLine * (entityClassPkBuffEntity.getBuffTaskList().size() - 1);
                }
                SignInBuffListAdapter adapter = new SignInBuffListAdapter(mContext, entityClassPkBuffEntity.getBuffTaskList());
                list.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showSignBuff() {
        // The view is added to the "live_video" region before any animation starts, because the
        // animations need an attached view.
        mILiveRoomProvider.addView(mBaseLivePluginDriver, this, "signview", new LiveViewRegion("live_video"));
        signInAnimationView();
    }

    private void signInAnimationView() {
        if (soundPoolHelper == null) {
            // An existing helper is reused. releaseSoundPool nulls it, so a later show creates a
            // fresh one.
            soundPoolHelper = new SoundPoolHelper(mContext, 1, 3);
        }
        soundPoolHelper.playMusic(R.raw.live_business_entityclasspk_signin_show, 1, false);
        // 动画效果
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1.0F, 0, 1.0F, 1, 0.5F, 1, 0.5F);
        // 动画执行完毕后，是否停在结束时的位置上
        scaleAnimation.getFillAfter();
        // The card scales from 0 to full size about its own centre (type 1 is relative to self).
        // The overshoot tension of 0.4 makes it go a little past full size before it settles.
        scaleAnimation.setInterpolator(new OvershootInterpolator(0.4F));
        // 动画使用时间
        scaleAnimation.setDuration(350);
        liveBusinessSigninBackground.startAnimation(scaleAnimation);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showStep1();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The light behind the card turns 36000° over 10 minutes, which is 60° per second or one
        // turn every 6 s. The repeat count of -1 makes it repeat without end until the view is
        // removed.
        RotateAnimation r = new RotateAnimation(0, 3600 * 10, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        r.setDuration(10 * 60 * 1000);
        r.setRepeatCount(-1);
        // 设置匀速旋转
        r.setInterpolator(new LinearInterpolator());
        ivLight.startAnimation(r);
    }

    /**
     * Safe to call more than once: the null check and reset mean a second call does nothing.
     */
    public void releaseSoundPool() {
        if (soundPoolHelper != null) {
            soundPoolHelper.release();
            soundPoolHelper = null;
        }
    }

    private void updateNum(final TextView textView, int start, int offset) {
        // Animates the text from start to start + offset over 1 s and writes each intermediate
        // integer, so an offset of 0 simply shows the start value.
        ValueAnimator vAnim = ValueAnimator.ofInt(start, start + offset);
        vAnim.setDuration(1000);
        vAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                textView.setText(animation.getAnimatedValue().toString());
            }
        });
        vAnim.start();
    }
}
