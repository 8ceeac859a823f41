/*
 * Shows a collapsible energy bar comparing two classes inside the "ppt" region of the live room,
 * and keeps its progress and numbers in step with incoming data. showPkView builds the view on
 * first use, adds it to the room, marks it shown, runs the one-time guide check and subscribes to
 * "class_pk" events. removeView clears the shown flag, detaches the view and drops the
 * subscription. setPkData and updateEnergy both write the shared energy fields and then call
 * setProgress, which does nothing while the bar is hidden. Clicking the bar body hands control to
 * ClassPkBridge and removes the bar, while the arrow button slides the bar up or back with a
 * guarded animation.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.pager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.lifecycle.Observer;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieImageAsset;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLayoutLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.group3v3.weight.SmoothAddView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.ClassPkBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.entity.EnergyDetail;

import java.util.List;

import org.json.JSONObject;

/**
 * 实体班pk从课件缩小进度条
 */
public class ClassPkBarPager implements View.OnClickListener {
    /**
     * 能量条栏view
     */
    private BaseLayoutLivePluginView mView;
    /**
     * 直播插件接口类
     */
    private BaseLivePluginDriver mDriver;
    /**
     * 当前班级能量
     */
    private int myClassEnergy;
    /**
     * 他人班级能量
     */
    private int otherClassEnergy;
    /**
     * 是否展开，默认展开
     */
    private boolean barOpen = true;
    /**
     * 显示能量条
     */
    private boolean isShow = false;
    /**
     * 上下文
     */
    private Context mContext;
    private SmoothAddView otherEnergyNum;
    private SmoothAddView myEnergyNum;

    private Runnable mUpdateRunable;

    /**
     * 是否正在执行开合动画
     */
    private boolean animating;
    /**
     * 直播间接口
     */
    private ILiveRoomProvider mRoomProvider;
    /**
     * 我的小组id
     */
    private long myGroupId;
    /**
     * 他人小组id
     */
    private long otherGroupId;
    /**
     * Bound to the main looper, so updateEnergy can be called from any thread and still apply its
     * changes, and touch views, on the UI thread.
     */
    private Handler mainHandler;
    private static final int ANIMATE_TIME = 300;
    private Drawable myClassBitmap;
    private Drawable otherClassBitMap;
    /**
     * Preference key whose stored value is the id of the last user who saw the guide, with
     * "pkBarGuide" appended.
     */
    public static final String PK_BAR_CACHE = "pk_bar_isShowGuide";
    /**
     * True when the stored value matches the current user, meaning the guide was already shown and
     * is skipped.
     */
    private boolean isShowGuide;
    private Observer<PluginEventData> mPkObserver;
    /**
     * Only stores collaborators; no view exists until the first showPkView, so setPkData, which
     * writes the score text views, needs that call to have happened first.
     */
    public ClassPkBarPager(Context mContext, BaseLivePluginDriver mDriver, ILiveRoomProvider mRoomProvider, Drawable myClassBitmap, Drawable otherClassBitMap, long myGroupId, long otherGroupId) {
        this.mContext = mContext;
        this.mDriver = mDriver;
        this.mRoomProvider = mRoomProvider;
        this.myClassBitmap = myClassBitmap;
        this.otherClassBitMap = otherClassBitMap;
        this.myGroupId = myGroupId;
        this.otherGroupId = otherGroupId;
        mainHandler = new Handler(Looper.getMainLooper());
        mShareDataManager = ShareDataManager.getInstance();
    }

    /**
     * 能量条进度展示
     */
    private AppCompatSeekBar simplePkSeekbar2;
    /**
     * 我的班级图标
     */
    private ImageView ivClassPkMyGroup;
    /**
     * 他人班级图标
     */
    private ImageView ivClassPkOtherGroup;
    private RelativeLayout rlBar;
    private RelativeLayout rlBarEnergy;
    private ImageView ivButton;
    private LinearLayout llLeft;
    /**
     * 他人班级分数
     */
    private TextView tvOtherClassScore;
    /**
     * 我的班级分数
     */
    private TextView tvMyClassScore;
    private View rlGuide;
    private LottieAnimationView lottieGuide;
    private ShareDataManager mShareDataManager;

    /**
     * 获取view
     *
     * @return
     */
    private View initView() {
        // Built once; later calls reuse the same view, child references and listeners.
        if (mView == null) {
            mView = new BaseLayoutLivePluginView(mContext, R.layout.new_live_business_class_pkbar_layout);
            simplePkSeekbar2 = mView.findViewById(R.id.energy_progress_seek_bar_2);
            // 拦截能量条的触摸事件，禁止拖动
            simplePkSeekbar2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Returning true consumes every touch, so the seek bar shows progress but can
                    // never be dragged by the user.
                    return true;
                }
            });
            ivClassPkMyGroup = mView.findViewById(R.id.iv_class_pk_mygroup);
            ivClassPkOtherGroup = mView.findViewById(R.id.iv_class_pk_othergroup);

            otherEnergyNum = mView.findViewById(R.id.live_business_entityclasspk_bar_other_energy_count);
            if (otherEnergyNum != null && otherEnergyNum.getTextView() != null) {
                otherEnergyNum.getTextView().setTypeface(Typeface.DEFAULT_BOLD);
            }
            myEnergyNum = mView.findViewById(R.id.live_business_entityclasspk_bar_my_energy_count);
            if (myEnergyNum != null && myEnergyNum.getTextView() != null) {
                myEnergyNum.getTextView().setTypeface(Typeface.DEFAULT_BOLD);
            }
            llLeft = mView.findViewById(R.id.ll_left);
            rlBar = mView.findViewById(R.id.rl_bar);
            // The bar, its energy area and the arrow all route to onClick, which tells them apart
            // by view id.
            rlBar.setOnClickListener(this);
            rlBarEnergy = mView.findViewById(R.id.rl_bar_energy);
            rlBarEnergy.setOnClickListener(this);
            ivButton = mView.findViewById(R.id.iv_bar_button);
            ivButton.setOnClickListener(this);
            ivClassPkMyGroup.setImageDrawable(myClassBitmap);
            ivClassPkOtherGroup.setImageDrawable(otherClassBitMap);
            tvMyClassScore = mView.findViewById(R.id.tv_myclass_score);
            tvOtherClassScore = mView.findViewById(R.id.tv_otherclass_score);
            rlGuide = mView.findViewById(R.id.rl_guide);
            lottieGuide = mView.findViewById(R.id.lottie_guide);
        }
        return mView;
    }

    /**
     * Resets both energies and puts the bar back at its open, untranslated position; it does not
     * call setProgress, so the shown numbers stay until the next update.
     */
    public void clearEnergy() {
        myClassEnergy = 0;
        otherClassEnergy = 0;
        if (mView != null) {
            mView.setTranslationY(0);
            ivButton.setImageResource(R.drawable.live_business_entityclasspk_bar_open);
        }
        barOpen = true;
    }

    /**
     * 设置班级能量信息
     *
     * @param jsonObject
     */
    public void setPkData(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                JSONObject myClass = data.optJSONObject("myClass");
                if (myClass != null) {
                    // Energy only rises on this path: with 30 held and 25 received, 30 is kept.
                    // optInt gives 0 for a missing key, so an absent energy never lowers the
                    // value, while pkScore is always written.
                    if (myClass.optInt("energy") > myClassEnergy) {
                        myClassEnergy = myClass.optInt("energy");
                    }
                    tvMyClassScore.setText(String.valueOf(myClass.optInt("pkScore")));
                }
                JSONObject rivalClass = data.optJSONObject("rivalClass");
                if (rivalClass != null) {
                    if (rivalClass.optInt("energy") > otherClassEnergy) {
                        otherClassEnergy = rivalClass.optInt("energy");
                    }
                    tvOtherClassScore.setText(String.valueOf(rivalClass.optInt("pkScore")));
                }
            }
            // Runs whenever the JSON object is non-null, even if "data" is missing, so it redraws
            // with the energies already held.
            setProgress();
        }
    }

    /**
     * 更新能量进度条
     *
     * @param energyDetails
     */
    public void updateEnergy(final List<EnergyDetail> energyDetails) {
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Unlike setPkData, this overwrites with any value, including a lower one.
                    // Entries whose group id matches neither class are skipped.
                    for (int i = 0; i < energyDetails.size(); i++) {
                        EnergyDetail energyDetail = energyDetails.get(i);
                        if (energyDetail.getGroupId() == myGroupId) {
                            myClassEnergy = energyDetail.getGroupRoundEnergy();
                        } else if (energyDetail.getGroupId() == otherGroupId) {
                            otherClassEnergy = energyDetail.getGroupRoundEnergy();
                        }
                    }
                    if (isShow) {
                        setProgress();
                    }
                }
            });
        }
    }

    /**
     * 更新能量进度条
     */
    private void setProgress() {
        if (!isShow) {
            return;
        }
        // With no energy on either side the bar sits at 50, which also avoids dividing by zero
        // below.
        if (myClassEnergy == 0 && otherClassEnergy == 0) {
            // 默认条一半一半
            simplePkSeekbar2.setProgress(50);
            myEnergyNum.setText("0");
            otherEnergyNum.setText("0");
        } else {
            // 设置进度条
            int progress = otherClassEnergy * 60 / (myClassEnergy + otherClassEnergy);
            // 起始+20
            progress = progress + 20;
            simplePkSeekbar2.setProgress(progress);
            myEnergyNum.setText(String.valueOf(myClassEnergy));
            otherEnergyNum.setText(String.valueOf(otherClassEnergy));
        }
    }

    /**
     * 展示view
     *
     * @param isForce
     */
    public void showPkView(boolean isForce) {
        // On later calls the view is detached from any old parent first, since Android refuses to
        // add a view that already has a parent.
        if (mView == null) {
            initView();
        } else {
            if (mView.getParent() != null) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
        }
        // Cleared here so the arrow works again even if an earlier slide was cut off when the bar
        // was removed.
        animating = false;
        mRoomProvider.addView(mDriver, mView, "pk_bar", new LiveViewRegion("ppt"));
        mView.setVisibility(View.VISIBLE);
        isShow = true;
        // Must follow initView, because it uses rlGuide and lottieGuide from the inflated layout.
        cacheGuideData();
        registerPkEvent();
    }

    /**
     * 从布局移除
     */
    public void removeView() {
        // Clearing isShow makes later setProgress calls return early, so energy updates made while
        // removed only change the fields.
        if (mRoomProvider != null && mView != null) {
            isShow = false;
            mView.clearAnimation();
            mRoomProvider.removeView(mView);
        }
        if (mPkObserver != null) {
            PluginEventBus.unregister("class_pk", mPkObserver);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the body opens the main PK screen through the bridge, then takes this bar out of
        // the layout.
        if (v.getId() == R.id.rl_bar || v.getId() == R.id.rl_bar_energy) {
            // 点击展开pk主界面
            ClassPkBridge.pkBarClick(getClass());
            removeView();
        } else if (v.getId() == R.id.iv_bar_button) {
            // 点击三角，开合条
            if (animating) {
                // Tracking is recorded here too, because the early return skips the call at the
                // end of the method.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Set before the slide starts and cleared only in the end action of startAnimY, so
            // repeated taps during the 56dp slide are ignored.
            animating = true;
            // 已展开则收起
            if (barOpen) {
                // Closing slides the bar up by 56dp. Opening slides it back to 0.
                startAnimY(-XesDensityUtils.dp2px(56f));
            } else {
                // 展开能量条
                startAnimY(0f);
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * y轴动画
     *
     * @param y
     */
    public void startAnimY(float y) {
        // barOpen flips on every completed slide, whatever y is, so the caller must pass the
        // position opposite to the current state. The arrow icon is swapped at the same moment.
        if (mView != null) {
            mView.clearAnimation();
            ViewPropertyAnimator viewPropertyAnimator = mView.animate().translationY(y);
            viewPropertyAnimator.withEndAction(new Runnable() {
                @Override
                public void run() {
                    barOpen = !barOpen;
                    if (barOpen) {
                        ivButton.setImageResource(R.drawable.live_business_entityclasspk_bar_open);
                    } else {
                        ivButton.setImageResource(R.drawable.live_business_entityclasspk_bar_fold);
                    }
                    animating = false;
                }
            });
            viewPropertyAnimator.start();
        }
    }


    /**
     * 展示引导动画
     */
    private void showGuideLottieView() {
        // lottieGuide is set to null by the 5-second timer in cacheGuideData, after which the
        // guide cannot play again on this instance.
        if (lottieGuide == null) {
            return;
        }
        // The animation JSON and its images both come from assets; the delegate loads each image
        // by its file name and its declared size.
        final LottieEffectInfo lottieEffectInfo = new LottieEffectInfo("livebusiness_sign/signcamera/images", "livebusiness_sign/signcamera/data.json");
        String jsonStrFromAssets = lottieEffectInfo.getJsonStrFromAssets(mContext);
        lottieGuide.setAnimationFromJson(jsonStrFromAssets);
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset lottieImageAsset) {
                String fileName = lottieImageAsset.getFileName();
                return lottieEffectInfo.fetchBitmapFromAssets(lottieGuide, fileName, lottieImageAsset.getId(), lottieImageAsset.getWidth(), lottieImageAsset.getHeight(), mContext);
            }
        };
        lottieGuide.setImageAssetDelegate(imageAssetDelegate);
        lottieGuide.setVisibility(View.VISIBLE);
        lottieGuide.useHardwareAcceleration(true);
        // Loops with no end until the timer in cacheGuideData cancels it.
        lottieGuide.playAnimation();
        lottieGuide.setRepeatMode(LottieDrawable.RESTART);
        lottieGuide.setRepeatCount(LottieDrawable.INFINITE);
        lottieGuide.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
    }

    /**
     * 判断能量条引导是否展示过，未展示过则展示引导
     */
    private void cacheGuideData() {
        // A match between the stored value and the current user id plus "pkBarGuide" means the
        // guide was already shown to this user.
        String pkBarGuide = mShareDataManager.getString(PK_BAR_CACHE, "", 1);
        String cacheGuide =  mRoomProvider.getDataStorage().getUserInfo().getId() + "pkBarGuide";
        if (TextUtils.equals(pkBarGuide, cacheGuide)) {
            isShowGuide = true;
        } else {
            isShowGuide = false;
            // Written immediately, so the guide shows only once per user even if this showing is
            // cut short; a different user overwrites the value and sees it again.
            mShareDataManager.put(PK_BAR_CACHE,  mRoomProvider.getDataStorage().getUserInfo().getId() + "pkBarGuide", 1);
        }
        if (!isShowGuide) {
            rlGuide.setVisibility(View.VISIBLE);
            showGuideLottieView();
            // After 5000 ms the guide is hidden, the animation cancelled and the reference
            // dropped; the null check makes a second timer do nothing.
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (lottieGuide != null) {
                        rlGuide.setVisibility(View.GONE);
                        lottieGuide.cancelAnimation();
                        lottieGuide = null;
                    }
                }
            }, 5000);
        }
    }

    /**
     * 显示/隐藏能量条
     */
    private void registerPkEvent() {
        // Created once and kept, so register and unregister always use the same instance across
        // repeated shows. The int in the event is applied directly as the view visibility.
        if (mPkObserver == null) {
            mPkObserver = data -> {
                if (TextUtils.equals("class_pk_bar_view", data.getOperation())) {
                    if (mView != null) {
                        mView.setVisibility(data.getInt("class_pk_bar_view"));
                    }
                }
            };
        }
        PluginEventBus.register(mDriver, "class_pk", mPkObserver);
    }

}
