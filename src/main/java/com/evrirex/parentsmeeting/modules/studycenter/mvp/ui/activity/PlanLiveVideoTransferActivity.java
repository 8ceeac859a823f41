/*
 * Acts as an invisible relay between the study centre and a live class. onCreate fills the window
 * with a transparent full-screen layout and reads one of two JSON extras, "courseInfo" or
 * "liveNoticeEntity". openLiveVideo launches the class from that entity. When launching fails,
 * openActivityFromVideo runs at once; otherwise it runs on the first onResume after the initial
 * one, when the user comes back from the class. It then opens a URL or PlanDetailActivityV2,
 * broadcasts refresh messages and finishes, deferring the finish until window attachment on one
 * device model.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.business.XesBusinessUtils;
import com.evrirex.common.msg.MsgCenterManager;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.CourseInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.JsonParamAction;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.LiveNoticeEntity;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PromptEntity;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.manager.MoudleActionMgr;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.GsonUtil;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.UIUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 学习中心跳转到直播页面的中转界面
 */
public class PlanLiveVideoTransferActivity extends XesBaseActivity {
    private String TAG = "PlanLiveVideoTransferActivityLog";
    /**
     * True from creation until the end of the first onResume, so that first resume (which follows
     * onCreate) does not trigger the follow-up page.
     */
    private boolean isFirst = true;
    private CourseInfo mCourseInfo;
    private LiveNoticeEntity mLiveNoticeEntity;
    /**
     * Set when DeviceInfo reports the device name checked in onCreate; together with attached it
     * decides whether finish must wait for window attachment.
     */
    private boolean isCrash = false;
    /**
     * Set by openActivityFromVideo when finishing has to wait; onAttachedToWindow consumes it and
     * finishes.
     */
    private boolean isDelayFinish = false;
    /**
     * Becomes true in onAttachedToWindow; while false on the flagged device, finish is deferred.
     */
    private boolean attached = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XesBusinessUtils.setSteep(PlanLiveVideoTransferActivity.this, true);
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(layoutParams);
        // The transparent root lets the previous screen show through while this activity only
        // routes.
        linearLayout.setBackgroundColor(UIUtil.getColor(R.color.transparent));
        setContentView(linearLayout);
        Intent intent = getIntent();
        String courseInfoStr = intent.getStringExtra("courseInfo");
        String liveNoticeEntityStr = intent.getStringExtra("liveNoticeEntity");
        // Only one entity is loaded: courseInfo takes priority, and liveNoticeEntity is read only
        // when courseInfo is empty, so at most one of the two fields is non-null.
        if (!TextUtils.isEmpty(courseInfoStr)) {
            mCourseInfo = JsonUtil.getEntityFromJson(courseInfoStr, CourseInfo.class);
        } else if (!TextUtils.isEmpty(liveNoticeEntityStr)) {
            mLiveNoticeEntity = JsonUtil.getEntityFromJson(liveNoticeEntityStr, LiveNoticeEntity.class);
        }
        // Tapping anywhere on the transparent layout closes the relay.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // isFirst is still true here, so the follow-up page opens immediately only when
        // openLiveVideo returns false; after a successful launch it waits for a later onResume.
        if (!openLiveVideo() || !isFirst) {
            openActivityFromVideo();
        }
        isCrash = "E3 21A900".equals(DeviceInfo.getDeviceName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only on resumes after the first, i.e. when the launched live page has been left and
        // this activity is visible again.
        if (!isFirst) {
            openActivityFromVideo();
        }
        isFirst = false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        XrsCrashReport.d(TAG, "onAttachedToWindow:isDelayFinish=" + isDelayFinish);
        // Completes a finish that openActivityFromVideo postponed because the window was not yet
        // attached; the flag is cleared first so it fires once.
        if (isDelayFinish) {
            isDelayFinish = false;
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        XrsCrashReport.d(mTAG, "onConfigurationChanged:newConfig1=" + newConfig);
        super.onConfigurationChanged(newConfig);
        XrsCrashReport.d(mTAG, "onConfigurationChanged:newConfig2=" + newConfig);
    }

    @Override
    public void finish() {
        // Removes every child of the decor view before finishing, logging how many there were, so
        // the content is detached before super.finish.
        if (getWindow() != null) {
            View view = getWindow().getDecorView();
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                XrsCrashReport.d(mTAG, "call_finish:childCount=" + viewGroup.getChildCount());
                viewGroup.removeAllViews();
            }
        }
        super.finish();
    }

    /**
     * Returns false when there is no entity, or when courseInfo has no prompt; in those cases the
     * caller opens the follow-up page directly. The notice path returns true even if it had no
     * target to open.
     */
    private boolean openLiveVideo() {
        if (mCourseInfo == null && mLiveNoticeEntity == null) {
            return false;
        }
        if (mCourseInfo != null) {
            PromptEntity promptEntity = mCourseInfo.getPrompt();
            if (promptEntity == null) {
                return false;
            }
            JsonParamAction jsonParamAction = new JsonParamAction();
            jsonParamAction.setPlanId(promptEntity.getPlanId());
            jsonParamAction.setCourseId(mCourseInfo.getCourseId());
            jsonParamAction.setStuCouId(mCourseInfo.getStuCouId());
            jsonParamAction.setClassId(mCourseInfo.getClassId());
            jsonParamAction.setTermId(promptEntity.getTermId());
            jsonParamAction.setStime(mCourseInfo.getStime());
            // Only the first teacher id is forwarded; a null or empty list leaves teacherId unset.
            List<String> teaIds = mCourseInfo.getTeaIds();
            if (teaIds != null && teaIds.size() > 0) {
                jsonParamAction.setTeacherId(teaIds.get(0));
            }

            jsonParamAction.setCourseName(mCourseInfo.getCourseName());
            jsonParamAction.setSubjectId(mCourseInfo.getSubjectId());
            jsonParamAction.setPlanVersion(promptEntity.getPlanVersion());
            jsonParamAction.setType(mCourseInfo.getType());
            jsonParamAction.setStatus(promptEntity.getType());
            jsonParamAction.setRstatus(promptEntity.getRstatus());
            // The parameters are serialized with Gson and passed as a JSON string together with
            // the prompt's action to the module launcher.
            MoudleActionMgr.start(promptEntity.getAction(), this, GsonUtil.getGson().toJson(jsonParamAction));
        } else {
            // The notice entity is launched by parsing its action's target as a URI; a missing
            // action or empty target opens nothing.
            if (mLiveNoticeEntity.getAction() != null && !TextUtils.isEmpty(mLiveNoticeEntity.getAction().getTarget())) {
                Uri web_hybrid = Uri.parse(mLiveNoticeEntity.getAction().getTarget());
                JumpBll.getInstance(PlanLiveVideoTransferActivity.this).startMoudle(web_hybrid);
            }
        }
        return true;
    }

    private void openActivityFromVideo() {
        // Does nothing at all, including not finishing, while isTargetResReady is false.
        if (!isTargetResReady) {
            return;
        }
        // Course path: with a prompt, posts a Message with what = 1003 on the default EventBus,
        // then chooses a destination.
        if (mCourseInfo != null && mCourseInfo.getPrompt() != null) {
            Message msg = Message.obtain();
            msg.what = 1003;
            EventBus.getDefault().post(msg);

            // An action whose act is "4" and that carries a non-empty url is opened as a URI; any
            // other case falls back to the plan detail screen.
            if (mCourseInfo.getPrompt().getAction() != null && "4".equals(mCourseInfo.getPrompt().getAction().getAct()) && !TextUtils
                    .isEmpty
                    (mCourseInfo.getPrompt().getAction().getUrl())) {
                Uri uri = Uri.parse(mCourseInfo.getPrompt().getAction().getUrl());
                JumpBll.getInstance(this).startMoudle(uri);
            } else {
                // The detail screen gets retStuCouId (not stuCouId) as "stuCouId", the prompt's
                // planId, and the course type as "code".
                Bundle bundle = new Bundle();
                bundle.putString("stuCouId", mCourseInfo.getRetStuCouId());
                bundle.putString("planId", mCourseInfo.getPrompt().getPlanId());
                bundle.putString("code", mCourseInfo.getType());
                Intent intent = new Intent();
                intent.setClass(mContext, PlanDetailActivityV2.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        } else {
            // Notice path: same EventBus message, then its url if present, otherwise plan detail
            // with the notice's ids, live type and courseId.
            if (mLiveNoticeEntity != null) {
                Message msg = Message.obtain();
                msg.what = 1003;
                EventBus.getDefault().post(msg);

                if (mLiveNoticeEntity.getAction() != null && !TextUtils
                        .isEmpty(mLiveNoticeEntity.getAction().getUrl())) {
                    Uri uri = Uri.parse(mLiveNoticeEntity.getAction().getUrl());
                    JumpBll.getInstance(this).startMoudle(uri);

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("stuCouId", mLiveNoticeEntity.getStuCouId());
                    bundle.putString("planId", mLiveNoticeEntity.getPlanId());
                    bundle.putString("code", mLiveNoticeEntity.getLiveType());
                    bundle.putString("courseId", mLiveNoticeEntity.getCourseId());
                    Intent intent = new Intent();
                    intent.setClass(mContext, PlanDetailActivityV2.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        }
        // Reached even when neither entity exists, so the refresh broadcast and finish always
        // happen once the readiness check passes.
        sendMsgRefreshData();
        XrsCrashReport.d(TAG, "openActivityFromVideo:isCrash=" + isCrash + ",attached=" + attached);
        // On the flagged device, finishing before the window is attached is postponed;
        // onAttachedToWindow performs it later.
        if (isCrash && !attached) {
            isDelayFinish = true;
        } else {
            finish();
        }
    }


    /**
     * Posts a Message with what = 1000 to the "STUDYCENTER" channel of MsgCenterManager for
     * whichever listeners are registered there.
     */
    private void sendMsgRefreshData() {
        Message message = Message.obtain();
        message.what = 1000;
        MsgCenterManager.getInstance().postMsg("STUDYCENTER", message);
    }
}
