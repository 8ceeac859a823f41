/*
 * Shows a short Lottie thumbs-up animation over the live room when an interaction message of a
 * given numeric type arrives. onMessage records the interaction id, showType and text from the
 * message, logs a click event, then posts showThumbUp to the main thread. showThumbUp inflates the
 * view once and reuses it, picks an asset folder by skin and showType, and fills an optional tip
 * with the name from getStuName. It then attaches the view to the room through an
 * EmptyRelePlugView and schedules thumbUpEndRunnable three seconds later to stop the animation and
 * detach both views.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.thumbsup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.http.bean.CourseInfoProxy;
import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.http.bean.UserInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.config.BusinessLogConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThumbsUpDriver extends BaseLivePluginDriver {

    /**
     * 日志
     */
    private DLLoggerToDebug mLogtf;
    private Context mContext;
    private String mInitModuleJsonStr;
    /**
     * 日志dlLogger
     */
    protected DLLogger dlLogger;
    protected ILiveRoomProvider mLiveRoomProvider;
    /**
     * Wrapper that holds thumbUpView in the room. It is created on the first show and kept
     * afterwards, so it is only detached and never recreated.
     */
    EmptyRelePlugView emptyRelePlugView;
    private View thumbUpView;
    private LottieAnimationView lottieAnimationView;
    private UserInfoProxy userInfoProxy;
    private PlanInfoProxy planInfoProxy;
    private CourseInfoProxy courseInfoProxy;
    private LiveHttpManager liveHttpManager;
    /**
     * Overwritten by each message and read by defaultLogMap, so it must be set before the log map
     * is built.
     */
    private String interactionId = "";
    /**
     * Comes from the latest message; it is -1 when the key is absent, which takes the branch that
     * hides the tip.
     */
    private int showType;
    /**
     * This is null when the message has no "text", which the TextUtils.isEmpty check in
     * showThumbUp handles.
     */
    private String showText;
    private TextView tvThumbUpTip;

    /**
     * Caches the context and the user, plan and course proxies once, so later calls read these
     * same objects. The context is taken from the provider's weak reference at construction time.
     */
    public ThumbsUpDriver(ILiveRoomProvider liveRoomProvider, Bundle bundleArg) {
        super(liveRoomProvider, bundleArg);
        dlLogger = liveRoomProvider.getDLLogger();
        this.mContext = liveRoomProvider.getWeakRefContext().get();
        userInfoProxy = liveRoomProvider.getDataStorage().getUserInfo();
        planInfoProxy = liveRoomProvider.getDataStorage().getPlanInfo();
        courseInfoProxy = liveRoomProvider.getDataStorage().getCourseInfo();
        liveHttpManager = liveRoomProvider.getHttpManager();
        mLiveRoomProvider = liveRoomProvider;
    }

    private void test() {
        Button button = new Button(mContext);
        button.setText("来一个点赞");
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        EmptyRelePlugView emptyRelePlugView = new EmptyRelePlugView(mContext);
        emptyRelePlugView.addView(button, layoutParams);
        mLiveRoomProvider.addView(this, emptyRelePlugView, "thumbsup_view", new LiveViewRegion("all"));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showThumbUp();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The message is parsed as JSON before the type is checked, so malformed JSON is caught and
     * logged, and nothing is shown.
     */
    @Override
    public void onMessage(String type, String message) {
        try {
            final JSONObject object = new JSONObject(message);
            if ("mode".equals(type)) {
                return;
            } else if (Integer.parseInt(type) == 10112) {
                interactionId = object.optString("interactId");
                StableLogHashMap logHashMap = defaultLogMap("praise");
                logHashMap.addSno("101.1");
                showType = object.optInt("showType", -1);
                showText = object.optString("text", null);
                // The sno and stable values are added to the same map that defaultLogMap filled
                // with the liveid, interactionid, gradeid, courseid and subjectid values.
                logHashMap.addSno("2");
                logHashMap.addStable("1");
                logHashMap.addExY();
                getDLLogger().log2SnoClick(BusinessLogConfig.LIVE_BUSINESS_LIKES, logHashMap.getData());
                // Posted to the main handler because showThumbUp inflates and attaches views.
                LiveMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showThumbUp();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A skin type of 1 selects the primary-school animation folder in showThumbUp.
     */
    public boolean isBigLivePrimarySchool() {
        return mLiveRoomProvider.getDataStorage().getEnterConfig().getSkinType() == 1;
    }

    /**
     * Builds the animation from assets each time it is called. Only the views are cached, so a
     * second message replays the animation with the folder and tip it selects.
     */
    public void showThumbUp() {
        if (thumbUpView == null) {
            thumbUpView = LayoutInflater.from(mContext).inflate(R.layout.live_business_vote_thumb_up, null);
            lottieAnimationView = thumbUpView.findViewById(R.id.live_business_vote_lottie);
            tvThumbUpTip = thumbUpView.findViewById(R.id.live_business_thumbsup_text);
            lottieAnimationView.useHardwareAcceleration(true);
        }

        String baseFileName;
        if (isBigLivePrimarySchool()) {
            baseFileName = "voice_barrage/primary/";
        } else {
            baseFileName = "livebusinessvote/";
        }

        // Example: showType 5 uses the heart folder, dims the background and shows the tip if the
        // text has the placeholder. showType 2 keeps the skin folder, hides the tip and clears the
        // background. showType -1 hides the tip but leaves the background from the previous call.
        if (showType > 0) {
            if (showType == 5 || showType == 6) {
                baseFileName = "livebusiness_thumbup/heart/";
            }
            if (showType >= 3 && showType <= 7) { // 3-7 使用相同的展示逻辑
                // The tip is shown only when the text has the {stuName} placeholder. Otherwise it
                // is hidden.
                if (!TextUtils.isEmpty(showText) && showText.contains("{stuName}")) {
                    tvThumbUpTip.setText(showText.replace("{stuName}", getStuName()));
                    tvThumbUpTip.setVisibility(View.VISIBLE);
                } else {
                    tvThumbUpTip.setVisibility(View.GONE);
                }
                // This colour is half-transparent black behind the animation.
                thumbUpView.setBackgroundColor(Color.parseColor("#80000000"));
            } else {
                tvThumbUpTip.setVisibility(View.GONE);
                thumbUpView.setBackgroundColor(Color.parseColor("#00000000"));
            }
        } else {
            tvThumbUpTip.setVisibility(View.GONE);
        }
        // Example: with the primary skin and showType 1, the animation loads
        // "voice_barrage/primary/images" and "voice_barrage/primary/data.json".
        String fileName = baseFileName + "images";
        String dataFile = baseFileName + "data.json";
        LottieEffectInfo lottieEffectInfo = new LottieEffectInfo(fileName, dataFile);
        String jsonStr = lottieEffectInfo.getJsonStrFromAssets(mContext);
        lottieAnimationView.setAnimationFromJson(jsonStr, baseFileName);
        // Each image the animation references is loaded from the same assets folder at the size
        // declared in the animation JSON.
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String path = asset.getFileName();
                return lottieEffectInfo.fetchBitmapFromAssets(lottieAnimationView, path, asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        lottieAnimationView.setImageAssetDelegate(imageAssetDelegate);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (emptyRelePlugView == null) {
            emptyRelePlugView = new EmptyRelePlugView(mContext);
        }
        // Both parent checks stop a view from being added twice when a new message arrives while
        // the animation is still on screen. Android rejects a child that already has a parent.
        if (thumbUpView.getParent() == null) {
            emptyRelePlugView.addView(thumbUpView, layoutParams);
        }
        if (emptyRelePlugView.getParent() == null) {
            mLiveRoomProvider.addView(this, emptyRelePlugView, "thumbsup_view_test", new LiveViewRegion("all"));
        }
        // Removing the pending end first means a repeat within three seconds restarts the timer
        // instead of ending the new animation early.
        LiveMainHandler.removeCallbacks(thumbUpEndRunnable);
        LiveMainHandler.postDelayed(thumbUpEndRunnable, 3000);
        lottieAnimationView.playAnimation();
    }

    /**
     * This detaches the inner view and then its wrapper, but keeps both objects, so the next
     * showThumbUp can attach them again.
     */
    private Runnable thumbUpEndRunnable = new Runnable() {
        @Override
        public void run() {
            if (lottieAnimationView != null) {
                lottieAnimationView.cancelAnimation();
            }
            if (thumbUpView != null && thumbUpView.getParent() != null) {
                ((ViewGroup) thumbUpView.getParent()).removeView(thumbUpView);
            }
            if (emptyRelePlugView != null && emptyRelePlugView.getParent() != null) {
                ((ViewGroup) emptyRelePlugView.getParent()).removeView(emptyRelePlugView);
            }
        }
    };

    @Override
    public void onDestroy() {
    }

    /**
     * Lifecycle destruction releases the plugin through destroySelf.
     */
    @Override
    protected void onLifecycleDestroy(LifecycleOwner owner) {
        super.onLifecycleDestroy(owner);
        destroySelf();
    }

    /**
     * The name is chosen by priority and then truncated. If the plan's subject ids contain "3" or
     * "24", the English name is tried first, then the real name, then the nickname. Otherwise only
     * the real name and the nickname are tried.
     */
    private String getStuName() {
        String[] subjectIds = planInfoProxy.getSubjectIds();
        boolean isEnglishClass = false;
        if (subjectIds != null) {
            List<String> subjectIdsList = Arrays.asList(subjectIds);
            if (subjectIdsList.contains("3") || subjectIdsList.contains("24")) {
                isEnglishClass = true;
            }
        }
        String englishName = userInfoProxy.getEnglishName();
        String nickName = userInfoProxy.getNickName();
        String realName = userInfoProxy.getRealName();
        String stuName = "";
        if (isEnglishClass) {
            if (!TextUtils.isEmpty(englishName)) {
                stuName = englishName;
            } else if (!TextUtils.isEmpty(realName)) {
                stuName = realName;
            } else if (!TextUtils.isEmpty(nickName)) {
                stuName = nickName;
            }
        } else {
            if (!TextUtils.isEmpty(realName)) {
                stuName = realName;
            } else if (!TextUtils.isEmpty(nickName)) {
                stuName = nickName;
            }
        }
        // Only an English name is allowed 12 characters. Any other name is cut at 4, so a real
        // name "ABCDEFG" becomes "ABCD...".
        if (isEnglishClass && !TextUtils.isEmpty(englishName)) {
            if (stuName.length() > 12) {
                stuName = stuName.substring(0, 12) + "...";
            }
        } else if (stuName.length() > 4) {
            stuName = stuName.substring(0, 4) + "...";
        }
        // The fixed default is used when every name field is empty.
        if (TextUtils.isEmpty(stuName)) {
            stuName = "网校学员";
        }
        return stuName;
    }

    /**
     * Builds the shared log fields. The subject ids are joined with commas, so ["3","24"] gives
     * "3,24", and a null array gives "".
     */
    private StableLogHashMap defaultLogMap(String showBeforeClick) {
        StableLogHashMap logHashMap = new StableLogHashMap(showBeforeClick);
        logHashMap.put("liveid", planInfoProxy.getId());
        logHashMap.put("interactionid", interactionId);
        logHashMap.put("gradeid", "" + userInfoProxy.getGradeId());
        logHashMap.put("courseid", String.valueOf(courseInfoProxy.getCourseId()));
        String subjectId = "";
        if (planInfoProxy.getSubjectIds() != null) {
            String[] subjectids = planInfoProxy.getSubjectIds();
            for (int i = 0; i < subjectids.length; i++) {
                subjectId += subjectids[i];
                // Breaking on the last element stops a trailing comma from being added.
                if (i == subjectids.length - 1) {
                    break;
                }
                subjectId += ",";
            }
        }
        logHashMap.put("subjectid", subjectId);
        return logHashMap;
    }
}
