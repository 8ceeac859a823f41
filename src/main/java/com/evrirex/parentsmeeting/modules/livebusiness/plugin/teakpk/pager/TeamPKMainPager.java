/*
 * Hosts the team PK plugin view and swaps three child pagers in and out of the live room's "ppt"
 * region: an entry ceremony, an in-class pager for adversary matching, energy and contribution,
 * and an end-of-class pager for the final result. Callers drive it through startTeamCeremony,
 * startInClass, displayContribute and displayFinalPkResult. Each of these adds its pager through
 * the room provider and records it in focusPager, which onDestroy and displayFinalPkResult tear
 * down. The background flag set by onPause and onResume is copied into each pager when it is
 * created and forwarded to pagers that already exist. In debug builds a test panel triggers the
 * same flows with made-up results.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.pager;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.bll.TeamPKBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.config.TeamPKConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.entity.Extra;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.entity.Groups;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.entity.PkResultEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.entity.TeamPkEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

import java.util.ArrayList;
import java.util.List;

public class TeamPKMainPager extends BaseLivePluginView implements TeamCeremonyPager.OnTeamCeremonyListener {
    private ILiveRoomProvider mLiveRoomProvider;
    private TeamCeremonyPager mTeamCeremonyPager;
    private TeamPkInClassPager mTeamPkInClassPager;
    private TeamPkEndClassPager mTeamPkEndClassPager;
    private TeamPKBll teamPKBll;
    private FrameLayout mTeampkContentGroup;
    private BaseLivePluginDriver pluginDriver;
    private TeamPkEntity teamPkEntity;
    private DataStorage dataStorage;
    /**
     * Lets the final result play only once per instance; nothing shown here resets it, so later
     * displayFinalPkResult calls only create or reuse the pager.
     */
    private boolean isShowFinalPkResult = false;
    private DLLoggerToDebug mLogtf;
    /**
     * Copied into every child pager at creation, so a pager built while the app is in the
     * background starts muted.
     */
    public boolean isBackgroundState = false;
    /**
     * Last mode transition passed to onModeChange; isNewHalfBodyMode reads both values.
     */
    private String oldMode = "";
    private String newMode = "";
    /**
     * The most recently added child pager; onDestroy and displayFinalPkResult destroy only this
     * one, not every pager that exists.
     */
    private DestoryPluginView focusPager;
    /**
     * Once true, later startInClass calls do nothing; nothing shown here sets it back to false.
     */
    private boolean isInClass;

    public TeamPKMainPager(ILiveRoomProvider mLiveRoomProvider, BaseLivePluginDriver pluginDriver, TeamPKBll teamPKBll, TeamPkEntity teamPkEntity) {
        // The context is read from the provider's weak reference once, at construction time.
        super(mLiveRoomProvider.getWeakRefContext().get());
        this.mLiveRoomProvider = mLiveRoomProvider;
        this.pluginDriver = pluginDriver;
        this.teamPKBll = teamPKBll;
        this.teamPkEntity = teamPkEntity;
        dataStorage = mLiveRoomProvider.getDataStorage();
        mLogtf = new DLLoggerToDebug(mLiveRoomProvider.getDLLogger(), "teampk");
        //内测时才添加的测试按钮,方便调试
        if (AppConfig.DEBUG) {
            // Debug builds only: the panel calls the same methods as the live flow so each screen
            // can be shown by hand.
            addTestButton();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_team_pk;
    }

    @Override
    public void initViews() {
        mTeampkContentGroup = (FrameLayout) findViewById(R.id.fl_teampk_content);
    }

    /**
     * 内测时才添加的测试按钮
     */
    private void addTestButton() {
        // Inflated with no parent; it is attached only when handed to the room provider at the end
        // of this method.
        View view = LayoutInflater.from(mContext).inflate(R.layout.live_business_team_pk_test, null);
        view.findViewById(R.id.judgeIsGroup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        view.findViewById(R.id.forceGroup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                teamPKBll.forceGroup(false, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        view.findViewById(R.id.reportInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                teamPKBll.reportInfo();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        view.findViewById(R.id.getPKResult).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                teamPKBll.getPKResult(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        view.findViewById(R.id.getContributeStar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matches the in-class pager first, then after 5000 ms fills its contribution view
                // with the sample data from buildPkResultData.
                startInClass(teamPKBll.getGroups());
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PkResultEntity pkResultEntity = buildPkResultData();
                        Groups groups = teamPKBll.getGroups();
                        displayContribute(pkResultEntity, groups);
                    }
                }, 5000);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        view.findViewById(R.id.finalPkResult).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PkResultEntity pkResultEntity = buildPkResultData();
                Groups groups = teamPKBll.getGroups();
                if (groups != null) {
                    displayFinalPkResult(pkResultEntity, groups);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        view.findViewById(R.id.teamCeremony).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Groups groups = teamPKBll.getGroups();
                if (groups != null) {
                    startTeamCeremony(groups);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        view.findViewById(R.id.teamEnergy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creates the in-class pager on demand so displayEnergy has a target even before
                // startInClass has run.
                if (mTeamPkInClassPager == null) {
                    mTeamPkInClassPager = new TeamPkInClassPager(mLiveRoomProvider, pluginDriver, teamPKBll.getGroups(), teamPKBll);
                }
                mTeamPkInClassPager.displayEnergy(10);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mLiveRoomProvider.addTestButton(view);
    }




    public void onResume() {
        // The flag is cleared before forwarding, so a pager created after this call starts
        // unmuted.
        isBackgroundState = false;
        if (mTeamCeremonyPager != null)
            mTeamCeremonyPager.onResume();
        if (mTeamPkInClassPager != null)
            mTeamPkInClassPager.onResume();
        if (mTeamPkEndClassPager != null)
            mTeamPkEndClassPager.onResume();
    }


    public void onPause() {
        // Mirrors onResume: sets the flag, then forwards pause to each pager that is currently
        // non-null.
        isBackgroundState = true;
        if (mTeamCeremonyPager != null)
            mTeamCeremonyPager.onPause();
        if (mTeamPkInClassPager != null)
            mTeamPkInClassPager.onPause();
        if (mTeamPkEndClassPager != null)
            mTeamPkEndClassPager.onPause();
    }


    public void startTeamCeremony(Groups groups) {
        // In half-body mode while the room is already "in-class", the ceremony is skipped and only
        // a toast naming the user's group is shown.
        if (teamPkEntity.isHalf() && "in-class".equals(dataStorage.getRoomData().getMode())) {
            BigLiveToast.showToast("你已加入" + groups.getMyGroup().getGroupName() + "，开始PK吧！", true);
            return;
        }
        mTeamCeremonyPager = new TeamCeremonyPager(mLiveRoomProvider, groups);
        // Pagers do not read this class's flag later, so the current background state must be
        // copied before the ceremony starts its sounds.
        mTeamCeremonyPager.isBackgroundState = isBackgroundState;
        mTeamCeremonyPager.setTeamCeremonyListener(this);
        // The ceremony is placed in the "ppt" region under the "group_ceremony" tag and becomes
        // the focused pager.
        mLiveRoomProvider.addView(pluginDriver, mTeamCeremonyPager, "group_ceremony", new LiveViewRegion("ppt"));
        focusPager = mTeamCeremonyPager;
        mTeamCeremonyPager.startTeamCeremony();
    }

    public void startInClass(Groups groups) {
        // A null groups value is ignored; only the first non-null call runs, because isInClass
        // latches to true.
        mLogtf.d("startInClass groups=" + groups + ",isInClass=" + isInClass);
        if (groups == null) {
            return;
        }
        if (!isInClass) {
            // The ceremony is closed first so it does not stay over the in-class pager.
            closeCeremonyPager();
            isInClass = true;
            if (mTeamPkInClassPager == null) {
                mTeamPkInClassPager = new TeamPkInClassPager(mLiveRoomProvider, pluginDriver, groups, teamPKBll);
            } else {
                // A pager created earlier by displayContribute or the test panel is already
                // attached, so it is removed before being added again.
                mLiveRoomProvider.removeView(mTeamPkInClassPager);
            }
            mLiveRoomProvider.addView(pluginDriver, mTeamPkInClassPager, "end_class", new LiveViewRegion("ppt"));
            focusPager = mTeamPkInClassPager;
            mTeamPkInClassPager.isBackgroundState = isBackgroundState;
            // The close callback detaches and destroys the pager and nulls the field so the next
            // caller builds a new one. It clears focusPager only if this pager still holds the
            // focus.
            mTeamPkInClassPager.startPkAdversary(groups, new OnPagerViewClose() {
                @Override
                public void onClose(BaseLivePluginView pagerView) {
                    if (mTeamPkInClassPager != null) {
                        mLiveRoomProvider.removeView(mTeamPkInClassPager);
                        mTeamPkInClassPager.onDestroy();
                        if (focusPager == mTeamPkInClassPager) {
                            focusPager = null;
                        }
                        mTeamPkInClassPager = null;
                    }
                }
            });
        }
    }

    public void displayContribute(PkResultEntity pkResultEntity, Groups groups) {
        // Unlike startInClass, this creates and attaches the pager without startPkAdversary and
        // leaves isInClass unchanged.
        if (groups == null) {
            return;
        }
        Log.e("PkTrace", "=======>TeamPKMainPager_displayContribute");
        if (mTeamPkInClassPager == null) {
            mTeamPkInClassPager = new TeamPkInClassPager(mLiveRoomProvider, pluginDriver, groups, teamPKBll);
            mTeamPkInClassPager.isBackgroundState = isBackgroundState;
            mLiveRoomProvider.addView(pluginDriver, mTeamPkInClassPager, "end_class", new LiveViewRegion("ppt"));
            focusPager = mTeamPkInClassPager;
        }
        mTeamPkInClassPager.displayContribute(pkResultEntity);
    }

    public void displayFinalPkResult(PkResultEntity pkResultEntity, Groups groups) {
        // Whatever pager last took focus, whether the ceremony or in-class, is destroyed before
        // the end-of-class pager is shown.
        if (focusPager != null) {
            focusPager.onDestroy();
        }

        if (mTeamPkEndClassPager == null) {
            mTeamPkEndClassPager = new TeamPkEndClassPager(mLiveRoomProvider, groups, teamPKBll, teamPkEntity);
            mTeamPkEndClassPager.isBackgroundState = isBackgroundState;
            // The close callback nulls the field only when the closing view is the current end
            // pager, so a newer instance is not dropped by an older one's close.
            mTeamPkEndClassPager.setPagerClose(new OnPagerViewClose() {
                @Override
                public void onClose(BaseLivePluginView pagerView) {
                    mLiveRoomProvider.removeView(pagerView);
                    if (pagerView == mTeamPkEndClassPager) {
                        mTeamPkEndClassPager = null;
                    }
                }
            });
            mLiveRoomProvider.addView(pluginDriver, mTeamPkEndClassPager, "end_class", new LiveViewRegion("ppt"));
            focusPager = mTeamPkEndClassPager;
        }
        // Example: if the pager is closed and this method is called again, a new pager is attached
        // but stays empty, because the flag is already true.
        if (!isShowFinalPkResult) {
            mTeamPkEndClassPager.displayFinalPkResult(pkResultEntity);
            isShowFinalPkResult = true;
        }
    }

    public void onModeChange(String oldMode, String newMode) {
        this.oldMode = oldMode;
        this.newMode = newMode;
        // When a half-body class first moves from training into class, the end pager reference is
        // dropped so the next displayFinalPkResult builds a new one.
        if (isNewHalfBodyMode()) {
            if (focusPager == mTeamPkEndClassPager) {
                focusPager = null;
            }
            mTeamPkEndClassPager = null;
        }
    }

    /**
     * 首次进入半身直播
     */
    public boolean isNewHalfBodyMode() {
        // Example: isHalf true, oldMode "in-training", newMode "in-class" gives true; any other
        // pair, or a non-half entity, gives false.
        return teamPkEntity.isHalf() && "in-training".equals(oldMode) && "in-class".equals(newMode);
    }

    public void closeCeremonyPager() {
        // Destroys, detaches and nulls the ceremony; a second call finds null and does nothing.
        if (mTeamCeremonyPager != null) {
            mTeamCeremonyPager.onDestroy();
            mLiveRoomProvider.removeView(mTeamCeremonyPager);
            mTeamCeremonyPager = null;
        }
    }

    public void displayEnergy(int energy) {
        // Energy updates are dropped while no in-class pager exists.
        if (mTeamPkInClassPager != null) {
            mTeamPkInClassPager.displayEnergy(energy);
        }
    }

    public void displayAnswerPkResult(PkResultEntity result) {

    }

    @Override
    public void onCeremonyEndListener() {
        //入场仪式动画播放完成,标记仪式结束
        ShareDataManager.getInstance().put(TeamPKConfig.SP_LIVE_TEAMPK_GROUP_END + dataStorage.getPlanInfo().getId(),
                true, 1);
        closeCeremonyPager();
        // After the ceremony is removed, achievement data is requested from the bll.
        teamPKBll.getAchievement();
    }

    public void onDestroy() {
        // Only the focused pager is destroyed; other pager fields keep their references.
        if (focusPager != null) {
            focusPager.onDestroy();
            focusPager = null;
        }
    }





    /**
     * Fixed sample result for the debug buttons: own total energy 50 against the rival's 40, both
     * previously 30, and four members with energies 2, 3, 4 and 5.
     */
    private PkResultEntity buildPkResultData() {
        PkResultEntity pkResultEntity = new PkResultEntity();
        pkResultEntity.setWinStat(1);
        pkResultEntity.setRivalWinStat(2);
        pkResultEntity.setTotalEnergy(50);
        pkResultEntity.setRivalTotalEnergy(40);
        pkResultEntity.setLastTotalEnergy(30);
        pkResultEntity.setLastRivalTotalEnergy(30);
        List<PkResultEntity.Member> list = new ArrayList<>(5);
        pkResultEntity.setMembers(list);
        for (int i = 0; i < 4; i++) {
            PkResultEntity.Member member = new PkResultEntity.Member();
            member.setEnergy(i + 2);
            Extra extra = new Extra();
            if (i == 0) {
                extra.setEnglishName("测试同学");
            } else {
                extra.setEnglishName("官方正品测试");
            }
            // Every sample member uses the current user's avatar, so the view can be checked
            // without real classmates.
            extra.setIconUrl(dataStorage.getUserInfo().getAvatar());
            member.setExtra(extra);
            list.add(member);
        }
        return pkResultEntity;
    }

    public void closeContributePage() {
        if (mTeamPkInClassPager != null) {
            mTeamPkInClassPager.closeContributePage();
        }
    }


}
