/*
 * Shows the debate-race selection screen, where a student picks a side (1 blue, 2 yellow) in the
 * role-select scene or an identity (1 debater, 2 judge) otherwise. The constructor first adds the
 * teacher's speech pager to the live video region, then starts the countdown and highlights any
 * choice already stored in the DebateInformationEntity. Clicks are throttled through preTimeStamp,
 * sent through DebateRaceBll, and restyled in the callback from the value just reported. A tips
 * pager is created lazily and reused, and onDestroy detaches the teacher pager.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.racepager;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.http.bean.TeacherInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.bll.DebateRaceBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateInformationEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateJudgeEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.log.DebateRaceLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.listener.TipsPagerListener;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.TipsPager;

public class DebateRaceSelectPager extends BaseLivePluginView implements View.OnClickListener, TipsPagerListener {
    TextView tvSelectBlue;
    TextView tvSelectYellow;
    TextView tvSelectDebater;
    TextView tvSelectJudge;
    private DebateInformationEntity mDebateInformationEntity;
    private Group groupSelectPoint;
    private Group groupSelectIdentity;
    /**
     * Time in milliseconds of the last report attempt or callback. It starts at 0, so the first
     * click always passes the 3-second check in onClick.
     */
    long preTimeStamp = 0;
    protected DebateRaceBll debateRaceBll;
    protected String mInitModuleJsonStr;
    protected ILiveRoomProvider liveRoomProvider;
    private DebateRaceFramePager mGroupDebateFramePager;
    protected BaseLivePluginDriver pluginDriver;
    protected DLLoggerToDebug loggerToDebug;
    protected DebateRaceSpeechPager teacherSpeechPager;
    private TipsPager tipsPager;

    public DebateRaceSelectPager(Context context, BaseLivePluginDriver pluginDriver, String initModuleJsonStr, ILiveRoomProvider liveRoomProvider, DebateRaceBll debateRaceBll, DebateInformationEntity debateInformationEntity) {
        super(context);
        this.debateRaceBll = debateRaceBll;
        this.mInitModuleJsonStr = initModuleJsonStr;
        this.liveRoomProvider = liveRoomProvider;
        this.pluginDriver = pluginDriver;
        this.mDebateInformationEntity = debateInformationEntity;
        this.loggerToDebug = new DLLoggerToDebug(pluginDriver.getDLLogger(), getClass().getSimpleName());
        loggerToDebug.d("debateRace", "构造  create DebateRaceSelectPager");
        // The teacher view is created before initDatas. initDatas reads the text views bound in
        // initViews, so those must be set before it runs.
        initTeacherView();
        initDatas();
    }

    private void initDatas() {
        DebateJudgeEntity judge = mDebateInformationEntity.getJudge();
        debateRaceBll.startCountDownTime();
        // Only one branch runs. The role scene restyles the side buttons; the other branch shows
        // the identity group and restyles the identity buttons.
        if (debateRaceBll.isSelectRoleScene()) {
            debateRaceBll.playLocationAudio(R.raw.wxlive_quality_debate_select_role);
            initRoleView();
        } else {
            debateRaceBll.playLocationAudio(R.raw.wxlive_quality_debate_select_identity);
            showSelectIdentity();
            // A stored identity of 1 fills the debater button red and outlines the judge button,
            // and 2 does the reverse. Any other value leaves the layout's default styling.
            if (judge.getIdentity() == 1) {
                tvSelectDebater.setBackground(getResources().getDrawable(R.drawable.bg_live_basics_e02727_corner_20));
                tvSelectDebater.setTextColor(Color.WHITE);
                tvSelectJudge.setTextColor(Color.parseColor("#e02727"));
                tvSelectJudge.setBackground(getResources().getDrawable(R.drawable.bg_live_basics_ffffff_20_border_1));
            } else if (judge.getIdentity() == 2) {
                tvSelectDebater.setBackground(getResources().getDrawable(R.drawable.bg_live_basics_ffffff_20_border_1));
                tvSelectJudge.setTextColor(Color.WHITE);
                tvSelectDebater.setTextColor(Color.parseColor("#e02727"));
                tvSelectJudge.setBackground(getResources().getDrawable(R.drawable.bg_live_basics_e02727_corner_20));
            }
            //时间过了，禁止点击
            if (debateRaceBll.getRemainTime() < 0) {
                tvSelectDebater.setOnClickListener(null);
                tvSelectJudge.setOnClickListener(null);
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.page_debate_race_select_pager;
    }

    @Override
    public void initViews() {
        super.initViews();
        tvSelectBlue = findViewById(R.id.tv_live_basics_debate_select_blue);
        tvSelectYellow = findViewById(R.id.tv_live_basics_debate_select_yellow);
        tvSelectDebater = findViewById(R.id.tv_live_basics_debate_debater);
        tvSelectJudge = findViewById(R.id.tv_live_basics_debate_judge);
        groupSelectPoint = findViewById(R.id.group_live_basics_select_point);
        groupSelectIdentity = findViewById(R.id.group_live_basics_select_identity);
        tvSelectBlue.setOnClickListener(this);
        tvSelectYellow.setOnClickListener(this);
        tvSelectDebater.setOnClickListener(this);
        tvSelectJudge.setOnClickListener(this);
    }

    private void initRoleView() {
        // Role 1 fills the blue button and outlines the yellow one, and role 2 does the reverse.
        // Any other role leaves both buttons as they are.
        int role = mDebateInformationEntity.getJudge().getRole();
        switch (role) {
            case 1:
                tvSelectBlue.setBackground(getResources().getDrawable(R.drawable.bg_live_basics_575fff_20));
                tvSelectBlue.setTextColor(Color.WHITE);
                tvSelectYellow.setBackground(getResources().getDrawable(R.drawable.bg_live_basics_ff8c1e_border_2_corner_20));
                tvSelectYellow.setTextColor(Color.parseColor("#ff8c1e"));
                break;
            case 2:
                tvSelectYellow.setBackground(getResources().getDrawable(R.drawable.bg_live_basics_ff8c1e_20));
                tvSelectYellow.setTextColor(Color.WHITE);
                tvSelectBlue.setBackground(getResources().getDrawable(R.drawable.bg_live_basics_575fff_border_2_corner_20));
                tvSelectBlue.setTextColor(Color.parseColor("#575fff"));
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Each of the four buttons accepts a click only when more than 3000 ms have passed since
        // preTimeStamp. For example, with the last stamp at 10000, a click at 12500 gives a gap of
        // 2500 and only shows a toast, while a click at 13001 reports.
        if (v.getId() == R.id.tv_live_basics_debate_select_blue) {
            if (System.currentTimeMillis() - preTimeStamp > 3000) {
                reportRole(1);
            } else {
                XesToastUtils.showToast("请不用选择太快");
            }
        } else if (v.getId() == R.id.tv_live_basics_debate_select_yellow) {
            if (System.currentTimeMillis() - preTimeStamp > 3000) {
                reportRole(2);
            } else {
                XesToastUtils.showToast("请不用选择太快");
            }
        } else if (v.getId() == R.id.tv_live_basics_debate_debater) {
            if (System.currentTimeMillis() - preTimeStamp > 3000) {
                reportSelectRoleData(1);
            } else {
                XesToastUtils.showToast("请不用选择太快");
            }
        } else if (v.getId() == R.id.tv_live_basics_debate_judge) {
            if (System.currentTimeMillis() - preTimeStamp > 3000) {
                reportSelectRoleData(2);
            } else {
                XesToastUtils.showToast("请不用选择太快");
            }
        }
        // Click tracking runs for every click, including throttled ones and clicks on views with
        // no matching id.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void reportSelectRoleData(int identity) {
        DebateRaceLog.selectRole(liveRoomProvider.getDLLogger(), debateRaceBll.getInteractionId(), String.valueOf(identity));
        // The stamp is set before the request, so repeated taps while the request is pending are
        // rejected for 3 seconds.
        preTimeStamp = System.currentTimeMillis();
        debateRaceBll.reportSelectRoleData(identity, entity -> {
            // The stamp is set again in the callback, so the 3-second window restarts from the
            // moment the response arrives. The entity is updated here, so a later initDatas-style
            // read sees the new identity.
            preTimeStamp = System.currentTimeMillis();
            mDebateInformationEntity.getJudge().setIdentity(identity);
            debateRaceBll.coreBusLog("6");
            if (identity == 1) {
                tvSelectDebater.setBackground(getResources().getDrawable(R.drawable.bg_live_basics_e02727_corner_20));
                tvSelectDebater.setTextColor(Color.WHITE);
                tvSelectJudge.setTextColor(Color.parseColor("#e02727"));
                tvSelectJudge.setBackground(getResources().getDrawable(R.drawable.bg_live_basics_ffffff_20_border_1));
            } else if (identity == 2) {
                // An identity of 2 reuses selectJudge, which has the same styling as the judge
                // case in initDatas.
                selectJudge();
            }
        });
    }

    /**
     * Only restyles the two identity buttons. It neither reports the choice nor updates the stored
     * identity.
     */
    public void selectJudge() {
        tvSelectDebater.setBackground(getResources().getDrawable(R.drawable.bg_live_basics_ffffff_20_border_1));
        tvSelectJudge.setTextColor(Color.WHITE);
        tvSelectDebater.setTextColor(Color.parseColor("#e02727"));
        tvSelectJudge.setBackground(getResources().getDrawable(R.drawable.bg_live_basics_e02727_corner_20));
    }


    private void reportRole(int role) {
        // Without a DebateRaceBll the click does nothing, and preTimeStamp is left untouched.
        if (debateRaceBll != null) {
            debateRaceBll.playLocationAudio(R.raw.sound_debate_label_tap);
            DebateRaceLog.selectStatement(liveRoomProvider.getDLLogger(), debateRaceBll.getInteractionId(), String.valueOf(role));
            preTimeStamp = System.currentTimeMillis();
            debateRaceBll.reportRoleData(role, entity -> {
                preTimeStamp = System.currentTimeMillis();
                mDebateInformationEntity.getJudge().setRole(role);
                debateRaceBll.coreBusLog("5");
                // initRoleView reads the role that was just written to the entity, so the
                // highlight follows the reported side.
                initRoleView();
            });
        }

    }

    public void showSelectIdentity() {
        groupSelectPoint.setVisibility(View.GONE);
        groupSelectIdentity.setVisibility(View.VISIBLE);
    }

    /**
     * Clearing the listeners stops onClick from firing for these two buttons. Clicks are restored
     * only if setOnClickListener(this) is called again.
     */
    public void forbidSelectIdentity() {
        tvSelectDebater.setOnClickListener(null);
        tvSelectJudge.setOnClickListener(null);
    }

    /**
     * The tips pager's end callback is not acted on here.
     */
    @Override
    public void onPageEnd(String pageType) {

    }

    private void initTeacherView() {
        TeacherInfoProxy teacherInfo = liveRoomProvider.getDataStorage().getTeacherInfo();
        // A teacher id that does not parse as an integer becomes -1, and that value is used for
        // the RTC status lookup.
        int id = XesConvertUtils.tryParseInt(teacherInfo.getId(), -1);
        GroupClassUserRtcStatus userRtcStatus = debateRaceBll.getUserRtcStatus(id);
        // A GroupHonorStudent record carrying the teacher's id and name is attached only when none
        // exists. An existing record is kept as it is.
        if (userRtcStatus.getGroupHonorStudent() == null) {
            GroupHonorStudent groupHonorStudent = new GroupHonorStudent("DebateRaceSelectPager");
            groupHonorStudent.setStuId(id);
            groupHonorStudent.setStuName(teacherInfo.getName());
            userRtcStatus.setGroupHonorStudent(groupHonorStudent);
        }

        createTeacherSpeechView(userRtcStatus);
        // The teacher pager is added under the "debate_speech" tag in the live_video region and
        // stays there until onDestroy removes it.
        liveRoomProvider.addView(pluginDriver, teacherSpeechPager, "debate_speech", new LiveViewRegion("live_video"));
    }

    /**
     * This is an overridable hook for the pager type. It is called from inside this class's
     * constructor, so an override runs before any subclass field initializers have run.
     */
    protected void createTeacherSpeechView(GroupClassUserRtcStatus rtcStatus) {
        teacherSpeechPager = new DebateRaceSpeechPager(mContext,
                "teacher",
                liveRoomProvider,
                rtcStatus,
                mInitModuleJsonStr,
                debateRaceBll,
                "middle",
                loggerToDebug);
    }

    public void showNoHandSpeakTripsPage(String info, String pageType) {
        LiveViewRegion liveViewRegion = new LiveViewRegion("live_video");
        // The first call creates the pager with the given pageType. Later calls reuse it and first
        // detach it if it is still attached, because Android refuses to add a view that already
        // has a parent.
        if (tipsPager == null) {
            tipsPager = new TipsPager(liveRoomProvider, this, pageType);
        } else {
            if (tipsPager.getParent() != null) {
                liveRoomProvider.removeView(tipsPager);
            }
        }
        // The page type is set on every call, because the constructor argument only took effect
        // when the pager was first created.
        tipsPager.setPageType(pageType);
        tipsPager.showTips(info, false);
        liveRoomProvider.addView(pluginDriver, tipsPager, "debate_frame", liveViewRegion);
    }

    public void onDestroy() {
       // Nulling the field after removal makes a second onDestroy call do nothing.
       if (teacherSpeechPager != null){
           liveRoomProvider.removeView(teacherSpeechPager);
           teacherSpeechPager = null;
       }
    }
}
