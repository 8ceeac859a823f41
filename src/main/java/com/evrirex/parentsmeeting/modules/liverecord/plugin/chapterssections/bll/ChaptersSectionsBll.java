/*
 * Drives chapter and section navigation for a recorded lesson. The constructor registers an action
 * handler and two event observers, then fetches the chapter's section list over HTTP and merges it
 * into the shared ChaptersSectionsData. From that data it picks the current chapter and section
 * and builds the section list pager. Every section switch goes through changeSectionsEvent, which
 * waits for any delay another plugin asks for before it updates the pager, the cached data and the
 * SectionsBridge listeners. Finishing a section posts a report, and the report callbacks, pager
 * clicks and skip events then move to the next section, show a finish tip, or use nextState to
 * load the next chapter or leave. Most state is shared by runnables posted to LiveMainHandler, and
 * onDestroy is what unregisters the observers.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.chapterssections.bll;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.ChaptersSectionsData;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.entity.ChaptersEntity;
import com.evrirex.base.live.framework.live.entity.SectionsEntity;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.pluginaction.IPluginAction;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.config.AppSchemeInfo;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.newrecordresultview.NewRecordResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.sections.SectionsBridge;
import com.evrirex.parentsmeeting.modules.liverecord.R;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.chapterssections.Listener.SectionsDataStatesListener;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.chapterssections.Listener.SectionsListListener;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.chapterssections.http.ChaptersSectionsHttp;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.chapterssections.log.ChapterSectionLog;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.chapterssections.view.SectionsListPager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ChaptersSectionsBll implements IPluginAction, SectionsDataStatesListener {
    /**
     * Log tag given to both mLogtf and XesLog.
     */
    private static final String TAG = "sectionsbll";
    /**
     * Prefix of the ShareDataManager key that remembers the section of a finished chapter. The
     * full key is prefix + planId + "_" + dramaId + "_" + chapterId, so plan "12", drama 3 and
     * chapter 7 give "sp_chapter_section_12_3_7". changeSectionsEvent writes it and
     * findCurSectionsEntityAndIndex reads it.
     */
    private static final String SP_CHAPTER_SECTION = "sp_chapter_section_";
    protected BaseLivePluginDriver pluginDriver;
    protected ILiveRoomProvider mLiveRoomProvider;
    protected Context mContext;
    protected DLLoggerToDebug mLogtf;
    /**
     * Raw module config, passed unchanged to both ChaptersSectionsHttp and SectionsListPager.
     */
    protected String mInitModuleJsonStr;
    //章節小節列表
    protected List<SectionsEntity> sectionsList = new ArrayList<>();
    //當前章信息
    protected ChaptersEntity curChaptersEntity;
    /**
     * Stays 0 until the runnable in changeChaptersEvent copies it from curChaptersEntity. It feeds
     * the report requests, the saved-section key and checkIsLastChapter, and it is sent as the old
     * chapter id to SectionsBridge.changeChaptersEvent before it is overwritten.
     */
    protected int chapterId;
    //當前小節信息
    protected SectionsEntity curSectionsEntity;
    //小节列表长度
    protected int totalSections;
    //当前小节在小节列表中的index
    protected int curSectionsIndex = 0;
    //所有小节当前小节index（不过滤暂停小节）
    protected int curAllSectionsIndex = 0;
    //当前完成小节index
    protected int curFinishSectionsIndex = 0;
    /**
     * Set by updataSectionsList at the first unfinished section, so that later unfinished sections
     * do not move curFinishSectionsIndex.
     */
    protected boolean findFinishSections = false;
    //小节历史记录
    protected ChaptersSectionsData chaptersSectionsData;
    /**
     * Created once in initView and reused for later chapters. Null until the first successful
     * chapter fetch, so callers check it before use.
     */
    protected SectionsListPager sectionsListPager;
    protected ChaptersSectionsHttp sectionsHttpManager;
    protected DataStorage mDataStorage;
    /**
     * dramaId and chapterLogicId come from DataStorage and go into every request. A chapterLogicId
     * of 0 or less makes getChaptersInfo take the first chapter in the response.
     */
    protected int dramaId;
    protected int chapterLogicId;
    /**
     * Entry time in seconds, sent with the sign-reward and report requests.
     */
    protected long enterTime;
    /**
     * Section logic id handed in by DataStorage. findCurSectionsEntityAndIndex tries it before the
     * saved section and the chapter's unfinished section.
     */
    protected String liveDataSectionLogicId;
    /**
     * Request and reply of the "before_change_sections" query. They are held only until the
     * delayed runnable in changeSectionsEvent clears them.
     */
    PluginActionData businessActionData;
    PluginActionData actionData;
    /**
     * Mode and id of the section being left, sent to SectionsBridge.changeSectionsEvent. The
     * values -1 and "" mean there was no previous section, as after a chapter change.
     */
    int oldSectionsMode = -1;
    String oldSectionsId = "";
    /**
     * True only for the first getChaptersInfo run, so the initial load skips requestSectionStart.
     * Every later fetch, such as a retry or the next chapter, sends it first.
     */
    protected boolean initChapters = true;
    private ChaptersSectionsEvent chaptersSectionsEvent;
    private LoadEvent loadEvent;
    /**
     * What onSkipToNextChapters does next, set by skipToNextSectionOrChapter: 0 does nothing, 1
     * loads the next chapter, and 2 opens jumpUrl and closes the activity.
     */
    private int nextState = 0;
    private String jumpUrl;
    private String jumpPath;
    /**
     * Turns true once the loaded chapter is the first one in the chapter list. It is cleared after
     * the link-up log is written when the last section of the last chapter ends, so that log is
     * written at most once per true spell.
     */
    private boolean isFirstChapter = false;
    //上报完成后是否跳到下一节
    boolean isSkipToNext = false;
    /**
     * isReportFinish and reportFinishSectionId mark a report that is still in flight. A type-2
     * skip_sections event for that same section then only sets isSkipToNext and leaves the move to
     * the report callback.
     */
    private boolean isReportFinish = false;

    private String reportFinishSectionId;
    //是否需要请求签到奖励信息
    boolean needgetSignRewardInfo = false;
    /**
     * True after a load_end event. It is cleared by load_fail and at the start of every chapter
     * fetch.
     */
    boolean loadFinish = false;
    /**
     * Counts section switches since the last chapter fetch, going 0, 1, 2 and then staying at 2.
     * It is reported through the "sections_change_count_state" action.
     */
    int firstChangeSection = 0;
    /**
     * Logic ids of the sections that initView marked finished locally. suppleReportSectionsFinish
     * sends them and clears the list on success, and initView rebuilds it on every fetch.
     */
    List<String> sectionUnFinshLogicIds = new ArrayList<>();
    /**
     * Passed as the extra-ids list in normal reports. This class never adds to it.
     */
    List<String> emptySectionUnFinshLogicIds = new ArrayList<>();
    //补充上报的第一个小节
    SectionsEntity repotrSectionsEntity = null;
    /**
     * Becomes true in the initView loop once it reaches the chapter's unfinished section. From
     * there on, sections are no longer marked finished.
     */
    boolean isStopFind = false;
    private String reportUrl;

    /**
     * Reads the ids and the cached chapter data from DataStorage, and registers the action handler
     * and both observers, before initData. The fetch that initData starts depends on all of these.
     * mContext comes from a weak reference and can be null. getEnterTime() is divided by 1000 to
     * get seconds, so 5000 becomes 5.
     */
    public ChaptersSectionsBll(BaseLivePluginDriver pluginDriver, ILiveRoomProvider liveRoomProvider, String initModuleJsonStr) {
        this.pluginDriver = pluginDriver;
        this.mLiveRoomProvider = liveRoomProvider;
        this.mInitModuleJsonStr = initModuleJsonStr;
        this.mDataStorage = liveRoomProvider.getDataStorage();
        if (liveRoomProvider.getLiveRoomData() != null) {
            this.enterTime = this.mLiveRoomProvider.getLiveRoomData().getEnterTime() / 1000;
            this.reportUrl = liveRoomProvider.getLiveRoomData().getReportUrl();
            this.jumpUrl = liveRoomProvider.getLiveRoomData().getJumpUrl();
        } else {
            this.enterTime = System.currentTimeMillis() / 1000;
        }
        this.dramaId = this.mDataStorage.getDramaId();
        this.chapterLogicId = this.mDataStorage.getChapterLogicId();
        this.liveDataSectionLogicId = this.mDataStorage.getSectionLogicId();
        this.chaptersSectionsData = this.mDataStorage.getChaptersSectionsData();
        this.mContext = liveRoomProvider.getWeakRefContext().get();

        this.mLogtf = new DLLoggerToDebug(this.mLiveRoomProvider.getDLLogger(), TAG);
        this.sectionsHttpManager = new ChaptersSectionsHttp(liveRoomProvider.getHttpManager(), initModuleJsonStr);
        // Registered under the name returned by getActionName, the same name that onDestroy
        // unregisters.
        this.mLiveRoomProvider.registerPluginAction(this);
        this.chaptersSectionsEvent = new ChaptersSectionsEvent();
        PluginEventBus.register(pluginDriver, "sections_event", this.chaptersSectionsEvent);
        this.initChapters = true;
        this.loadEvent = new LoadEvent();
        // Player load events drive the deferred sign-reward fetch in getSignRewardInfo.
        PluginEventBus.register(pluginDriver, "load_event", this.loadEvent);

        initData();
    }


    private void initData() {
        // The first fetch uses the chapter logic id from DataStorage. A value of 0 or less selects
        // the first chapter.
        getChaptersInfo(this.chapterLogicId);
    }

    private void getChaptersInfo(final int chapterLogicId) {
        // Resets the per-chapter flags before posting, so load events that arrive during the fetch
        // see a fresh state. The request itself runs inside a runnable posted to LiveMainHandler.
        needgetSignRewardInfo = false;
        loadFinish = false;
        firstChangeSection = 0;
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
            // requestSectionStart goes out only on refetches, for the chapter that is current at
            // that moment. On a next-chapter move, onSkipToNextChapters has already replaced
            // curChaptersEntity with the target chapter.
            if (!initChapters) {//初始化章小节信息时，不执行sectionStart操作
                if (curChaptersEntity != null) {
                    SectionsBridge.requestSectionStart(getClass(), curChaptersEntity.getChapterId(), curChaptersEntity.getChapterLogicId(),
                            curChaptersEntity.getChapterName(),curChaptersEntity.getPag());
                }
            }
            initChapters = false;
            // The plan id from DataStorage is parsed with Integer.valueOf for the request.
            sectionsHttpManager.getSectionsList(dramaId, chapterLogicId, "", Integer.valueOf(mDataStorage.getPlanInfo().getId()), new HttpCallBack() {

                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                    ChaptersSectionsData newChaptersSectionsData =
                            GsonUtils.fromJson(responseEntity.getJsonObject().toString(), ChaptersSectionsData.class);
                    // With cached data and a specific chapter, only the cached chapter whose logic
                    // id matches is updated in place through cloneChaptersEntity. Other chapters
                    // in the response are ignored. With chapter logic ids [10, 11] cached and 11
                    // requested, entry 11 is refreshed, and if the response lacks 11 nothing
                    // changes. Without cached data, or with a logic id of 0 or less, the response
                    // replaces the cache and is written back to DataStorage.
                    if (chaptersSectionsData != null && chapterLogicId > 0) {
                        //更新历史记录缓存中数据
                        if (chaptersSectionsData.getChapters() != null && newChaptersSectionsData.getChapters() != null) {
                            for (int i = 0; i < chaptersSectionsData.getChapters().size(); i++) {
                                boolean isfindTarget = false;
                                ChaptersEntity oldChaptersEntity = chaptersSectionsData.getChapters().get(i);
                                if (chapterLogicId == oldChaptersEntity.getChapterLogicId()) {
                                    for (ChaptersEntity newChaptersEntity : newChaptersSectionsData.getChapters()) {
                                        if (chapterLogicId == newChaptersEntity.getChapterLogicId()) {
                                            oldChaptersEntity.cloneChaptersEntity(newChaptersEntity);
                                            isfindTarget = true;
                                            break;
                                        }
                                    }
                                }
                                // Stops the outer loop after the first cached chapter that was
                                // updated.
                                if (isfindTarget) {
                                    break;
                                }
                            }
                        }
                    } else {
                        //初始化章小节数据
                        chaptersSectionsData = newChaptersSectionsData;
                        mDataStorage.setChaptersSectionsData(chaptersSectionsData);
                    }
                // With no chapters, SectionsBridge gets a failure and nothing else runs. The flags
                // were already reset at the start of the fetch.
                if (chaptersSectionsData == null || chaptersSectionsData.getChapters() == null
                            || chaptersSectionsData.getChapters().size() < 1) {
                        SectionsBridge.updataSectionSuccess(ChaptersSectionsBll.class, false, "找不到对应的章信息");
                        if (mLogtf != null) {
                            mLogtf.d("chaptersSectionsData == null || chaptersSectionsData.getChapters() == null");
                        }
                        return;
                    }
                    List<ChaptersEntity> datas = chaptersSectionsData.getChapters();
                    // A logic id of 0 or less takes the first chapter. Otherwise the chapter with
                    // the matching logic id is taken. If none matches, curChaptersEntity keeps its
                    // earlier value, and the check below only rejects it when it is null or has no
                    // sections.
                    for (ChaptersEntity chaptersEntity : datas) {
                    if (chapterLogicId <= 0) {
                            curChaptersEntity = chaptersEntity;
                            chaptersSectionsData.setChaptersEntity(curChaptersEntity);
                            break;
                        } else {
                            if (chaptersEntity.getChapterLogicId() == chapterLogicId) {
                                curChaptersEntity = chaptersEntity;
                                chaptersSectionsData.setChaptersEntity(curChaptersEntity);
                                break;
                            }
                        }
                    }
                    if (curChaptersEntity == null || curChaptersEntity.getSections() == null
                            || curChaptersEntity.getSections().size() < 1) {
                        SectionsBridge.updataSectionSuccess(ChaptersSectionsBll.class, false, "找不到对应的章信息");
                        if (mLogtf != null) {
                            mLogtf.d("getSectionsList curChaptersEntity == null");
                        }
                        return;
                    }
                    // initView runs first so the pager exists and the section flags are set before
                    // the posted runnable in changeChaptersEvent rebuilds sectionsList and
                    // switches sections. That runnable runs after SectionsBridge has been told of
                    // the success.
                    initView();
                    changeChaptersEvent();
                    SectionsBridge.updataSectionSuccess(ChaptersSectionsBll.class, true, "");
                    // Compares against the first chapter of the full list. Once true, it stays
                    // true until skipToNextSectionOrChapter consumes it.
                    if (!isFirstChapter) {
                        isFirstChapter = (curChaptersEntity.getChapterId() == chaptersSectionsData.getChapters().get(0).getChapterId());
                    }
                    // getSignRewardInfo reads chapterId, which the runnable queued by
                    // changeChaptersEvent sets. This runnable is posted after that one.
                    LiveMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            //切换到当前章获取签到奖励信息-签到奖励面板接口会在播放器加载完毕后才显示
                            if (curChaptersEntity != null) {
                                getSignRewardInfo();
                            }
                        }
                    });
                    // Runs only when initView found sections that it marked finished locally. It
                    // reports them together with the first such section.
                    LiveMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            //补充未上报小节
                            if (sectionUnFinshLogicIds.size() > 0 && repotrSectionsEntity != null) {
                                suppleReportSectionsFinish(repotrSectionsEntity, sectionUnFinshLogicIds);
                            }
                        }
                    });
                }

                // Both failure paths send the error text to SectionsBridge and leave the previous
                // chapter and section state unchanged.
                @Override
                public void onPmError(ResponseEntity responseEntity) {
                    super.onPmError(responseEntity);
                    SectionsBridge.updataSectionSuccess(ChaptersSectionsBll.class, false, responseEntity.getErrorMsg());
                }

                @Override
                public void onPmFailure(Throwable error, String msg) {
                    super.onPmFailure(error, msg);
                    SectionsBridge.updataSectionSuccess(ChaptersSectionsBll.class, false, msg);
                }
            });
            }
        });
    }

    private void getSignRewardInfo() {
        //上报 签到奖励面板 数据接口依赖播放器加载完成
        if (!loadFinish) {
            needgetSignRewardInfo = true;
            if (mLogtf != null) {
                mLogtf.d("getSignRewardInfo:loadFinish=false");
            }
            return;
        }
        needgetSignRewardInfo = false;
        int stuCouIdInt = mDataStorage.getPlanInfo().getStuCouIdInt();
        int courseId = mDataStorage.getCourseInfo().getCourseId();
        // Ids of 0 or less are sent as 1, for example a courseId of 0 is sent as 1.
        // reportSectionsFinish and suppleReportSectionsFinish do the same.
        if (stuCouIdInt <= 0) {
            stuCouIdInt = 1;
        }
        if (courseId <= 0) {
            courseId = 1;
        }
        sectionsHttpManager.getSignReward(Integer.valueOf(mDataStorage.getUserInfo().getId()), mDataStorage.getPlanInfo().getBizId(),
                Integer.valueOf(mDataStorage.getPlanInfo().getId()), chapterId, stuCouIdInt, courseId, mDataStorage.getPlanInfo().getBatchId(),
                mDataStorage.getPlanInfo().getUnitId(), this.chapterLogicId, curChaptersEntity.getChapterMode(), enterTime, new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                        // The result is forwarded only when the JSON has a "panel" key and a
                        // "status" of 1. It goes to NewRecordResultViewBridge 2000 ms later, with
                        // chapterId read when the delayed runnable runs.
                        if (jsonObject != null && jsonObject.has("panel")) {
                            int status = jsonObject.optInt("status");
                            if (status == 1) {
                                LiveMainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        String result = jsonObject.toString();
                                        NewRecordResultViewBridge.onResultData(ChaptersSectionsBll.class, result, String.valueOf(chapterId));
                                    }
                                }, 2000);
                            }
                        }
                    }
                });
    }

    private void initView() {
        // Needs a current chapter with at least one section, the same condition getChaptersInfo
        // checked before calling.
        if (this.curChaptersEntity != null && this.curChaptersEntity.getSections() != null && this.curChaptersEntity.getSections().size() >= 1) {
            if(this.sectionsListPager == null) {
                this.sectionsListPager = new SectionsListPager(this.mContext, this.mLiveRoomProvider, this.mLogtf, this.pluginDriver, this.mInitModuleJsonStr, this);
                this.sectionsListPager.setSectionsListListener(new SectionsListListener() {
                    // A click on a locked section does nothing and leaves the list open. A click
                    // on the current section only closes the list. For a different section, the
                    // old mode and id are saved before curSectionsEntity is replaced, because
                    // changeSectionsEvent sends them to listeners. The finish index only grows:
                    // with curFinishSectionsIndex 2, clicking index 4 sets it to 4, while clicking
                    // index 1 leaves it at 2.
                    @Override
                    public void onSectionsItemClick(SectionsEntity sectionsEntity, int curSectionsIndex) {
                        if (sectionsEntity.isUnlock()) {
                            if (!TextUtils.equals(sectionsEntity.getSectionId(), curSectionsEntity.getSectionId())) {
                                ChapterSectionLog.recordSwitchSection(mLiveRoomProvider.getDLLogger(), sectionsEntity.getSectionId(),
                                        sectionsEntity.getSectionLogicId());
                                ChaptersSectionsBll.this.curSectionsIndex = sectionsList.indexOf(sectionsEntity);
                                oldSectionsMode = ChaptersSectionsBll.this.curSectionsEntity.getSectionMode();
                                oldSectionsId = curSectionsEntity.getSectionId();
                                curSectionsEntity = sectionsEntity;
                                //切换小节事件
                                changeSectionsEvent();

                                //切换小节已完成进度
                                if (curFinishSectionsIndex < ChaptersSectionsBll.this.curSectionsIndex) {
                                    curFinishSectionsIndex = ChaptersSectionsBll.this.curSectionsIndex;
                                }
                            }
                            sectionsListPager.showSectionsListLayout(false);
                        }
                    }
                });
            }
            // The view is added only while it has no parent, so refetching or moving to the next
            // chapter does not attach the same pager twice.
            if (sectionsListPager.getParent() == null) {
                this.mLiveRoomProvider.addView(pluginDriver, sectionsListPager, "sections_view", new LiveViewRegion("all"));
            }
            // Supplementary-report state is per chapter and is rebuilt from the sections below.
            sectionUnFinshLogicIds.clear();
            repotrSectionsEntity = null;
            isStopFind = false;
            // Marks task boundaries over the full section list. A mode-4 section ends the listed
            // section before it and makes the next listed section a task start. Modes [1, 1, 4, 1]
            // give index 0 task-first, index 1 task-end and not first, and index 3 task-first.
            // Index 3 is also task-end because it is last.
            boolean isFirstExamPaper = true;
            if (curChaptersEntity != null) {
                for (int i = 0; i < curChaptersEntity.getSections().size(); i++) {
                    SectionsEntity sectionsEntity = curChaptersEntity.getSections().get(i);
                    if (sectionsEntity.getSectionMode() == 4) {
                        if (i > 0) {
                            SectionsEntity preSectionsEntity = curChaptersEntity.getSections().get(i - 1);
                            if(isSectiosListType(preSectionsEntity.getSectionMode())){
                                preSectionsEntity.setTaskEnd(true);
                            }
                        }
                        isFirstExamPaper = true;
                    } else if (isSectiosListType(sectionsEntity.getSectionMode())) {
                        if (isFirstExamPaper) {
                            sectionsEntity.setTaskFirist(true);
                            isFirstExamPaper = false;
                        } else {
                            sectionsEntity.setTaskFirist(false);
                        }
                    }
                    //找到未完成小节后停止
                    if (!TextUtils.isEmpty(curChaptersEntity.getUnfinishedSectionLogicId()) && !curChaptersEntity.isFinish()
                            && TextUtils.equals(sectionsEntity.getSectionLogicId(), curChaptersEntity.getUnfinishedSectionLogicId())) {
                        isStopFind = true;
                    }
                    //重设已完成状态，和解锁状态
                    if ((curChaptersEntity.isFinish() || !TextUtils.isEmpty(curChaptersEntity.getUnfinishedSectionLogicId())) && !isStopFind) {
                        if (!sectionsEntity.isFinished()) {
                            if (repotrSectionsEntity == null) {
                                repotrSectionsEntity = sectionsEntity;
                            }
                            sectionsEntity.setUnlock(true);
                            sectionsEntity.setFinished(true);
                            sectionUnFinshLogicIds.add(sectionsEntity.getSectionLogicId());
                        }
                    }
                    // The last section of the chapter always ends a task.
                    if (i == curChaptersEntity.getSections().size() - 1) {
                        sectionsEntity.setTaskEnd(true);
                    }
                }
            }
        }
    }

    /**
     * 切换小节事件
     */
    private void changeSectionsEvent() {
        // Asks the plugin registered as "sections_business" how many milliseconds to wait before
        // switching. A null reply means no delay. selectCurrentSectionsIndex runs at once, while
        // the rest of the switch runs after the delay.
        businessActionData = PluginActionData.obtainData("sections_business");
        businessActionData.setParamName("before_change_sections");
        actionData = mLiveRoomProvider.doPluginAction(businessActionData);
        int delayTime = 0;
        if (actionData != null) {
            delayTime = actionData.getInt("delay_time");
            if (mLogtf != null && delayTime > 0) {
                mLogtf.d("切换小节时间延迟 delayTime=" + delayTime);
            }
        }
        selectCurrentSectionsIndex();
        //当播放器存在延迟时需要单独处理

        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //播放下一小节
                if (mLogtf != null) {
                    mLogtf.d("切换小节 SectionId = " + curSectionsEntity.getSectionId() + " ,curSectionsIndex=" + curSectionsIndex);
                }
                // The query data is dropped once the delayed switch runs.
                businessActionData = null;
                actionData = null;
                // Entering a section always unlocks it, including one reached by a skip.
                if (!curSectionsEntity.isUnlock()) {
                    curSectionsEntity.setUnlock(true);
                }
                //更新列表显示状态
                if (sectionsListPager != null) {
                    sectionsListPager.showHideSkipNextSectionIcon(curSectionsEntity.getSkip() == 1);
                    sectionsListPager.setCurSectionsId(curSectionsEntity.getSectionId());
                    sectionsListPager.fillData(curChaptersEntity.getSections());
                    sectionsListPager.scrollToPosition(curAllSectionsIndex);
                }
                // Counts the first and second switch after a chapter fetch. Further switches leave
                // the value at 2.
                if (firstChangeSection == 0) {
                    firstChangeSection = 1;
                } else if (firstChangeSection == 1) {
                    firstChangeSection = 2;
                }
                //重设当前小节数据缓存
                chaptersSectionsData.setSectionsEntity(curSectionsEntity);
                SectionsBridge.changeSectionsEvent(ChaptersSectionsBll.class, oldSectionsMode, oldSectionsId, curSectionsEntity.getSectionMode(), curSectionsEntity.getSectionId());
                int state = 0;
                // The check short-circuits at or past the last index (also when sectionsList is
                // empty and totalSections - 1 is -1), so get(curSectionsIndex + 1) is never read
                // past the end. Example: with totalSections = 5 and index 4, state is 1 and index 5
                // is never read.
                if (curSectionsIndex >= totalSections - 1 || !sectionsList.get(curSectionsIndex + 1).isUnlock()) {
                    state = 1;
                }
                // 最后一节或下一节未解锁时 state 为 1
                SectionsBridge.updataSectionsNameAndState(ChaptersSectionsBll.class, curSectionsEntity.getSectionName(),
                        totalSections, curSectionsIndex + 1, state);
                // Only in a finished chapter is the section saved under the plan/drama/chapter
                // key. findCurSectionsEntityAndIndex then resumes there on the next entry.
                if (curChaptersEntity.isFinish()) {
                    String planSectionKey = mDataStorage.getPlanInfo().getId() + "_" + dramaId + "_" + chapterId;
                    ShareDataManager.getInstance().put(SP_CHAPTER_SECTION + planSectionKey, curSectionsEntity.getSectionLogicId(),
                            1);
                }
            }
        }, delayTime);
    }

    /**
     * 切换章事件
     */
    private void changeChaptersEvent() {
        // The whole chapter switch is posted. SectionsBridge receives the old chapterId before it
        // is overwritten, and chapterId must be updated before findCurSectionsEntityAndIndex
        // builds the saved-section key from it. oldSectionsMode and oldSectionsId are reset so
        // listeners see the first section of a chapter as having no predecessor.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLogtf != null) {
                    mLogtf.d("切换章 ChapterId = " + curChaptersEntity.getChapterId());
                }
                chaptersSectionsData.setChaptersEntity(curChaptersEntity);
                SectionsBridge.changeChaptersEvent(ChaptersSectionsBll.class, chapterId, curChaptersEntity.getChapterId());
                chapterLogicId = curChaptersEntity.getChapterLogicId();
                chapterId = curChaptersEntity.getChapterId();
                //当章切换完成
                updataSectionsList();
                findCurSectionsEntityAndIndex();
                oldSectionsMode = -1;
                oldSectionsId = "";
                changeSectionsEvent();
            }
        });
    }

    /**
     * Rebuilds sectionsList without mode-4 sections. curFinishSectionsIndex becomes the index in
     * sectionsList of the first unfinished section (or of the last listed one before it), or stays
     * 0 if all are finished. Example: modes [4,1,1] with finished [true,true,false] give
     * totalSections 2 and curFinishSectionsIndex 1.
     */
    private void updataSectionsList() {
        sectionsList.clear();
        findFinishSections = false;
        curFinishSectionsIndex = 0;
        if (curChaptersEntity != null && curChaptersEntity.getSections() != null && curChaptersEntity.getSections().size() > 0) {
            for (int i = 0; i < curChaptersEntity.getSections().size(); i++) {
                SectionsEntity sectionsEntity = curChaptersEntity.getSections().get(i);
                if (isSectiosListType(sectionsEntity.getSectionMode())) {
                    sectionsList.add(sectionsEntity);
                }
                if (!findFinishSections && !sectionsEntity.isFinished()) {
                    findFinishSections = true;
                    // Math.max covers an unfinished section found before any listed one. For
                    // example, an unfinished mode-4 first section gives an empty list and index 0.
                    curFinishSectionsIndex = Math.max(sectionsList.size() - 1, 0);
                }
            }
        }
        totalSections = sectionsList.size();
        if (mLogtf != null) {
            mLogtf.d("updataSectionsList totalSections = " + totalSections);
        }
    }

    /**
     * Maps the current section to its position in the full section list, which the pager uses for
     * scrolling. If the section is not found, the filtered index is kept. With sections [A (mode
     * 4), B, C] and C current, curSectionsIndex is 1 and curAllSectionsIndex is 2.
     */
    private void selectCurrentSectionsIndex() {
        curAllSectionsIndex = curSectionsIndex;
        if (curSectionsEntity != null && curChaptersEntity != null && curChaptersEntity.getSections() != null) {
            for (int i = 0; i < curChaptersEntity.getSections().size(); i++) {
                if (TextUtils.equals(curSectionsEntity.getSectionId(), curChaptersEntity.getSections().get(i).getSectionId())) {
                    curAllSectionsIndex = i;
                    break;
                }
            }
        }
    }

    private void findCurSectionsEntityAndIndex() {
        // Picks the starting section of the chapter in this order: the section from DataStorage,
        // then the saved section from the stored key, then the first section when the chapter is
        // finished or has no unfinished id, or else the unfinished section. The lookup uses
        // sectionsList when it has entries and the full section list when it does not.
        String planKey = mDataStorage.getPlanInfo().getId() + "_" + dramaId + "_" + chapterId;
        String spSectionLogicId = ShareDataManager.getInstance().getString(SP_CHAPTER_SECTION + planKey, "",
                1);
        if (curChaptersEntity != null && sectionsList != null && sectionsList.size() > 0) {
            curSectionsIndex = -1;
            if (!TextUtils.isEmpty(liveDataSectionLogicId)) {
                for (int i = 0; i < sectionsList.size(); i++) {
                    if (TextUtils.equals(sectionsList.get(i).getSectionLogicId(), liveDataSectionLogicId)) {
                        curSectionsEntity = sectionsList.get(i);
                        curSectionsIndex = i;
                        break;
                    }
                }
            }
            if (curSectionsIndex < 0) {
                // When a saved id exists, this loop only looks for it. A saved id that matches
                // nothing leaves the unfinished-id lookup to the fallback below. Without a saved
                // id, a finished chapter or one with no unfinished id stops at index 0 in the
                // first pass.
                for (int i = 0; i < sectionsList.size(); i++) {
                    if (!TextUtils.isEmpty(spSectionLogicId)) {
                        if (TextUtils.equals(sectionsList.get(i).getSectionLogicId(), spSectionLogicId)) {
                            curSectionsEntity = sectionsList.get(i);
                            curSectionsIndex = i;
                            break;
                        }
                    } else {
                        if (curChaptersEntity.isFinish() || TextUtils.isEmpty(curChaptersEntity.getUnfinishedSectionLogicId())) {
                            curSectionsEntity = sectionsList.get(0);
                            curSectionsIndex = 0;
                            break;
                        } else {
                            if (TextUtils.equals(sectionsList.get(i).getSectionLogicId(), curChaptersEntity.getUnfinishedSectionLogicId())) {
                                curSectionsEntity = sectionsList.get(i);
                                curSectionsIndex = i;
                                break;
                            }
                        }
                    }
                }
            }
            // Reached when the unfinished id belongs to a section not in sectionsList. That
            // section is found in the full list, and the next listable section after it is used.
            // With sections [A (1), B (4), C (1)] and B unfinished, C is chosen and
            // curSectionsIndex becomes sectionsList.indexOf(C), which is 1. If no listable section
            // follows B, the first listed section is used.
            if (sectionsList.size() > 0 && curSectionsIndex < 0) {
                if (!curChaptersEntity.isFinish()) {
                    if (!TextUtils.isEmpty(curChaptersEntity.getUnfinishedSectionLogicId())) {
                        for (int i = 0; i < curChaptersEntity.getSections().size(); i++) {
                            if (TextUtils.equals((curChaptersEntity.getSections().get(i).getSectionLogicId()), curChaptersEntity.getUnfinishedSectionLogicId())) {
                                if(isSectiosListType(curChaptersEntity.getSections().get(i).getSectionMode())){
                                    curSectionsEntity = curChaptersEntity.getSections().get(i);
                                    curSectionsIndex = sectionsList.indexOf(curSectionsEntity);
                                    break;
                                }else{
                                    if(i<curChaptersEntity.getSections().size()-1){
                                        for(int j = i+1;j<curChaptersEntity.getSections().size();j++){
                                            if(isSectiosListType(curChaptersEntity.getSections().get(j).getSectionMode())){
                                                curSectionsEntity = curChaptersEntity.getSections().get(j);
                                                curSectionsIndex = sectionsList.indexOf(curSectionsEntity);
                                                break;
                                            }
                                        }
                                        if(curSectionsIndex < 0){
                                            curSectionsEntity = sectionsList.get(0);
                                            curSectionsIndex = 0;
                                        }
                                    }else{
                                        curSectionsEntity = sectionsList.get(0);
                                        curSectionsIndex = 0;
                                    }
                                    // Ends the outer search once the non-listed unfinished section
                                    // has been handled, whatever was chosen.
                                    break;
                                }
                            }
                        }
                    } else {
                        curSectionsEntity = sectionsList.get(0);
                        curSectionsIndex = 0;
                    }
                }
            }
            // Final fallback: the first listed section.
            if (sectionsList.size() > 0 && curSectionsIndex < 0) {
                curSectionsEntity = sectionsList.get(0);
                curSectionsIndex = 0;
            }
        } else {
            if (curChaptersEntity.getSections() != null) {
                curSectionsIndex = -1;
                if (!TextUtils.isEmpty(liveDataSectionLogicId)) {
                    for (int i = 0; i < curChaptersEntity.getSections().size(); i++) {
                        if (TextUtils.equals((curChaptersEntity.getSections().get(i).getSectionLogicId()), liveDataSectionLogicId)) {
                            curSectionsEntity = curChaptersEntity.getSections().get(i);
                            curSectionsIndex = i;
                            break;
                        }
                    }
                }
                if (curSectionsIndex < 0) {
                    for (int i = 0; i < curChaptersEntity.getSections().size(); i++) {
                        if (!TextUtils.isEmpty(spSectionLogicId)) {
                            if (TextUtils.equals((curChaptersEntity.getSections().get(i).getSectionLogicId()), spSectionLogicId)) {
                                curSectionsEntity = curChaptersEntity.getSections().get(i);
                                curSectionsIndex = i;
                                break;
                            }
                        } else {
                            if (TextUtils.isEmpty(curChaptersEntity.getUnfinishedSectionLogicId())) {
                                curSectionsEntity = curChaptersEntity.getSections().get(0);
                                curSectionsIndex = 0;
                                break;
                            } else {
                                if (TextUtils.equals((curChaptersEntity.getSections().get(i).getSectionLogicId()), curChaptersEntity.getUnfinishedSectionLogicId())) {
                                    curSectionsEntity = curChaptersEntity.getSections().get(i);
                                    curSectionsIndex = i;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (curChaptersEntity.getSections().size() > 0 && curSectionsIndex < 0) {
                    if (!curChaptersEntity.isFinish()) {
                        if (!TextUtils.isEmpty(curChaptersEntity.getUnfinishedSectionLogicId())) {
                            for (int i = 0; i < curChaptersEntity.getSections().size(); i++) {
                                if (TextUtils.equals((curChaptersEntity.getSections().get(i).getSectionLogicId()), curChaptersEntity.getUnfinishedSectionLogicId())) {
                                    if(isSectiosListType(curChaptersEntity.getSections().get(i).getSectionMode())){
                                        curSectionsEntity = curChaptersEntity.getSections().get(i);
                                        curSectionsIndex = i;
                                        break;
                                    }else{
                                        if(i<curChaptersEntity.getSections().size()-1){
                                            for(int j = i+1;j<curChaptersEntity.getSections().size();j++){
                                                if(isSectiosListType(curChaptersEntity.getSections().get(j).getSectionMode())){
                                                    curSectionsEntity = curChaptersEntity.getSections().get(j);
                                                    curSectionsIndex = j;
                                                    break;
                                                }
                                            }
                                            if(curSectionsIndex < 0){
                                                curSectionsEntity = curChaptersEntity.getSections().get(0);
                                                curSectionsIndex = 0;
                                            }
                                        }else{
                                            curSectionsEntity = curChaptersEntity.getSections().get(0);
                                            curSectionsIndex = 0;
                                        }
                                        break;
                                    }
                                }
                            }
                        } else {
                            curSectionsEntity = curChaptersEntity.getSections().get(0);
                            curSectionsIndex = 0;
                        }
                    }
                }
                // Final fallback: the first section of the full list, if there is one.
                if (curChaptersEntity.getSections().size() > 0 && curSectionsIndex < 0) {
                    curSectionsEntity = curChaptersEntity.getSections().get(0);
                    curSectionsIndex = 0;
                }
            }
        }
        if (mLogtf != null) {
            mLogtf.d("findCurSectionsEntityAndIndex curSectionsIndex = " + curSectionsIndex);
        }
    }

    /**
     * "sections_rate" reports 1-based positions. With totalSections 5, curSectionsIndex 2 and
     * curFinishSectionsIndex 3, it reports current 3 and finish 4. "sections_change_count_state"
     * reports the switch counter and the player load flag. Any other name returns the data
     * unchanged.
     */
    @Override
    public PluginActionData onAction(PluginActionData pluginActionData) {
        String paramName = pluginActionData.getParamName();
        if (!TextUtils.isEmpty(paramName)) {
            switch (paramName) {
                case "sections_rate":
                    pluginActionData.putInt("total_sections", totalSections);
                    pluginActionData.putInt("current_sections", curSectionsIndex + 1);
                    pluginActionData.putInt("finish_sections", curFinishSectionsIndex + 1);
                    pluginActionData.putBoolean("chapters_is_finish", curChaptersEntity != null ? curChaptersEntity.isFinish() : false);
                    break;
                case "sections_change_count_state":
                    pluginActionData.putInt("sections_change_count", firstChangeSection);
                    pluginActionData.putBoolean("sections_load_state", loadFinish);
                    break;
            }
        }
        return pluginActionData;
    }

    @Override
    public String getActionName() {
        return "sections_action";
    }

    /**
     * Looks up sectionId in the filtered list and returns the unlock state of the entry after it.
     * It returns false when the id is missing, when it is the last entry, or when the list is
     * empty. With [A, B], A gives B.isUnlock() and B gives false.
     */
    @Override
    public boolean nextSectionsIsUnlock(String sectionId) {
        boolean nextSectionUnlock = false;
        if (sectionsList != null) {
            for (int i = 0; i < sectionsList.size(); i++) {
                if (TextUtils.equals(sectionsList.get(i).getSectionId(), sectionId) && i < sectionsList.size() - 1) {
                    nextSectionUnlock = sectionsList.get(i + 1).isUnlock();
                    break;
                }
            }
        }
        return nextSectionUnlock;
    }

    /**
     * Restarts the chapter at its first listed section. If none is listed, it tries the first
     * non-mode-4 section and finally index 0 of the full list. curSectionsIndex is set to -1 first
     * so the fallback can tell that nothing was found. oldSectionsMode and oldSectionsId are not
     * updated here, so listeners get the values stored at the last switch.
     */
    @Override
    public void onReplayBack() {
        if (mLogtf != null) {
            mLogtf.d("onReplayBack");
        }
        if(sectionsListPager != null){
            sectionsListPager.hideFinishTipsLayout();
        }
        if (curChaptersEntity != null) {
            curSectionsIndex = -1;
            if(sectionsList != null && sectionsList.size()>0){
                curSectionsEntity = sectionsList.get(0);
                curSectionsIndex = 0;
            }else{
                if (curChaptersEntity.getSections() != null) {
                    for (int i = 0; i < curChaptersEntity.getSections().size(); i++) {
                        if(curChaptersEntity.getSections().get(i).getSectionMode()!=4){
                            curSectionsEntity = curChaptersEntity.getSections().get(i);
                            curSectionsIndex = 0;
                            break;
                        }
                    }
                }
            }
            if (curSectionsIndex < 0) {
                if(curChaptersEntity.getSections() != null && curChaptersEntity.getSections().size()>0){
                    curSectionsEntity = curChaptersEntity.getSections().get(0);
                    curSectionsIndex = 0;
                }
            }
            changeSectionsEvent();
        }
    }

    /**
     * Prefers the room provider's own back handling. Only without a provider is mContext cast to
     * Activity and finished.
     */
    @Override
    public void onFinishBack() {
        if (mLiveRoomProvider != null) {
            mLiveRoomProvider.backLiveRoom();
        } else {
            if (mContext != null) {
                ((Activity) mContext).finish();
            }
        }
    }

    /**
     * Does nothing unless a finish tip has set nextState. With 1, the tip is hidden after 70 ms
     * and the chapter after the one whose id is chapterId is fetched. If that chapter is the last,
     * the room is left instead. If chapterId is not in the list, curChaptersEntity is unchanged
     * and the same chapter is fetched again.
     */
    @Override
    public void onSkipToNextChapters() {
        if (mLogtf != null) {
            mLogtf.d("onSkipToNextChapters nextState="+nextState);
        }
        if (nextState==1) {
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (sectionsListPager != null) {
                        sectionsListPager.hideFinishTipsLayout();
                    }
                }
            },70);
            List<ChaptersEntity> datas = chaptersSectionsData.getChapters();
            if (datas != null) {
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).getChapterId() == chapterId) {
                        if (i >= datas.size() - 1) {
                            onFinishBack();
                            return;
                        }
                        curChaptersEntity = datas.get(i + 1);
                        break;
                    }
                }
                getChaptersInfo(curChaptersEntity.getChapterLogicId());
            }
        } else if (nextState == 2) {
            if (!TextUtils.isEmpty(jumpUrl) && jumpUrl.startsWith("http")) {
                Pattern p = Pattern
                        .compile("^([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://)(([A-Za-z0-9-~]+).)+([A-Za-z0-9-~\\/])+$");
                Matcher m = p.matcher(jumpUrl);
                boolean isurl = m.matches();
                if (isurl) {
                    try {
                        jumpUrl = URLEncoder.encode(jumpUrl, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                jumpPath = "xeswangxiao://xrsApp?m=browser&d={\"p\":{\"url\":\"chapterJumpPath\"}}";
                jumpUrl = jumpPath.replace("chapterJumpPath", jumpUrl);
            }
            if (!TextUtils.isEmpty(jumpUrl)) {
                if (AppSchemeInfo.isAppScheme(jumpUrl)) {
                    Uri uri = Uri.parse(jumpUrl);
                    JumpBll.getInstance(BaseApplication.getContext()).startMoudle(uri);
                    ((Activity) mContext).finish();
                } else {
                    ((Activity) mContext).finish();
                }
            } else {
                ((Activity) mContext).finish();
            }
        }
    }

    /**
     * An explicit skip always sets isSkipToNext, so the report callback, or the already-finished
     * branch, moves on once the report is done.
     */
    @Override
    public void onSkipToNextSections() {
        if (mLogtf != null) {
            mLogtf.d("onSkipToNextSections");
        }
        isSkipToNext = true;
        reportSectionsFinish(curSectionsEntity,emptySectionUnFinshLogicIds);
    }

    private void reportSectionsFinish(final SectionsEntity sectionsEntity, List<String> unFinshLogicIds) {
        int stuCouIdInt = mDataStorage.getPlanInfo().getStuCouIdInt();
        int courseId = mDataStorage.getCourseInfo().getCourseId();
        if (stuCouIdInt <= 0) {
            stuCouIdInt = 1;
        }
        if (courseId <= 0) {
            courseId = 1;
        }
        // Last-section and last-chapter are worked out before the request, so the callbacks act on
        // the state at report time.
        final boolean isLastSection = checkIsLastSection(sectionsEntity.getSectionId());
        final boolean isLastChapter = checkIsLastChapter(chapterId);
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                sectionsListPager.showSectionsListLayout(false);
            }
        });
        // Sends a report only for the last section or for a section not yet finished. Already
        // finished sections skip the request and, when isSkipToNext is set, move on at once.
        // isSkipToNext is read, not reset, in this method, so it keeps whatever the last
        // sections_finish event or skip request set.
        if (isLastSection || !sectionsEntity.isFinished()) {
            // Marks the report as in flight, so a type-2 skip for this section waits for the
            // callback instead of skipping twice.
            isReportFinish = true;
            reportFinishSectionId = sectionsEntity.getSectionId();
            sectionsHttpManager.reportSectionsFinish(Integer.valueOf(mDataStorage.getUserInfo().getId()), mDataStorage.getPlanInfo().getBizId(),
                    Integer.valueOf(mDataStorage.getPlanInfo().getId()), chapterId, sectionsEntity.getSectionId(), stuCouIdInt,
                    courseId, mDataStorage.getPlanInfo().getBatchId(), mDataStorage.getPlanInfo().getUnitId(), dramaId, chapterLogicId,
                    sectionsEntity.getSectionLogicId(),unFinshLogicIds,enterTime,isLastSection,isLastChapter, new HttpCallBack() {
                        @Override
                        public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                            isReportFinish = false;
                            reportFinishSectionId = "";
                            LiveMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    SectionsBridge.reportSectionsSuccess(ChaptersSectionsBll.class, true, ""
                                            , totalSections, curSectionsIndex + 1);
                                }
                            });
                            boolean canSkip = true;
                            // Without a pending skip, success only unlocks the next section or
                            // marks the chapter finished. With a skip, the move happens only when
                            // the reply's status is 1 or 2. Any other status leaves the current
                            // section in place.
                            if (!isSkipToNext) {
                                updataNextSectionsUI(isLastSection);
                            } else {
                                JSONObject src = (JSONObject) responseEntity.getJsonObject();
                                if (src != null) {
                                    int status = src.optInt("status");
                                    if (status == 1 || status == 2) {
                                        curSectionsEntity.setUnlock(true);
                                        curSectionsEntity.setFinished(true);
                                        skipToNextSectionOrChapter(isLastChapter, isLastSection, canSkip);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onPmError(ResponseEntity responseEntity) {
                            super.onPmError(responseEntity);
                            if (mLogtf != null) {
                                mLogtf.d("onPmError isFinished = " + sectionsEntity.isFinished() + "isSkipToNext = " + isSkipToNext);
                            }
                            isReportFinish = false;
                            reportFinishSectionId = "";
                            boolean canSkip = true;
                            // The report already failed here. A section that was already finished
                            // (so only the last one, by the check above) still moves on when a
                            // skip is pending. An unfinished section only sends the error to
                            // SectionsBridge and stays current.
                            if (sectionsEntity.isFinished()) {
                                if (isSkipToNext) {
                                    curSectionsEntity.setUnlock(true);
                                    curSectionsEntity.setFinished(true);
                                    skipToNextSectionOrChapter(isLastChapter, isLastSection, canSkip);
                                }
                            } else {
                                LiveMainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        String errorMsg = responseEntity.getErrorMsg();
                                        SectionsBridge.reportSectionsSuccess(ChaptersSectionsBll.class, false, errorMsg
                                                , totalSections, curSectionsIndex + 1);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onPmFailure(Throwable error, String msg) {
                            super.onPmFailure(error, msg);
                            if (mLogtf != null) {
                                mLogtf.d("onPmFailure isFinished = " + sectionsEntity.isFinished() + "isSkipToNext = " + isSkipToNext);
                            }
                            isReportFinish = false;
                            reportFinishSectionId = "";
                            boolean canSkip = true;
                            // Same rule as onPmError, with the failure message sent to
                            // SectionsBridge instead of the server's error text.
                            if (sectionsEntity.isFinished()) {
                                if (isSkipToNext) {
                                    curSectionsEntity.setUnlock(true);
                                    curSectionsEntity.setFinished(true);
                                    skipToNextSectionOrChapter(isLastChapter, isLastSection, canSkip);
                                }
                            } else {
                                LiveMainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        SectionsBridge.reportSectionsSuccess(ChaptersSectionsBll.class, false, msg
                                                , totalSections, curSectionsIndex + 1);
                                    }
                                });
                            }
                        }
                    });
        } else {
            //已完成的小节不再上报，直接跳到下一节
            if (isSkipToNext) {
                curSectionsEntity.setUnlock(true);
                curSectionsEntity.setFinished(true);
                skipToNextSectionOrChapter(isLastChapter, isLastSection, true);
            }
        }
    }

    private void updataNextSectionsUI(boolean isLastSection) {
        // Posted so the flags change on the main handler, in step with the switch runnables. When
        // a next section exists it is unlocked, and SectionsBridge gets state 0 because the next
        // one is now open. With totalSections 3 and index 1, index 2 is unlocked and the bridge
        // shows position 2 of 3. Otherwise the chapter is marked finished.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                //更新当前小节完成进度
                curSectionsEntity.setUnlock(true);
                curSectionsEntity.setFinished(true);
                if (!isLastSection && curSectionsIndex < totalSections - 1) {
                    sectionsList.get(curSectionsIndex + 1).setUnlock(true);
                    SectionsBridge.updataSectionsNameAndState(ChaptersSectionsBll.class, curSectionsEntity.getSectionName(),
                            totalSections, curSectionsIndex + 1, 0);
                    if (sectionsListPager != null) {
                        sectionsListPager.notifySectionsListChanged();
                    }
                } else {
                    if (curChaptersEntity != null) {
                        curChaptersEntity.setFinish(true);
                    }
                }
            }
        });
    }

    private void skipToNextSectionOrChapter(boolean isLastChapter, boolean isLastSection, boolean updataUI) {
        // Reset first, so nextState stays 0 when no pager exists and no tip can be shown.
        nextState = 0;
        String tipTitle = "章节已结束";
        // The last section of the last chapter shows the end tip and sets nextState 2. The tip
        // text becomes the next-step label only when jumpUrl is set. updataUI is false for a
        // skip_sections event, so that path does not mark the chapter finished.
        if (isLastSection && isLastChapter) {
            if (updataUI) {
                curChaptersEntity.setFinish(true);
            }
            //是最后一章最后一节结束时,显示章节结束页面状态
            curFinishSectionsIndex = totalSections - 1;
            if (isFirstChapter) {
                isFirstChapter = false;
                ChapterSectionLog.recordLinkUp(mLiveRoomProvider.getDLLogger());
            }
            if (sectionsListPager != null) {
                nextState = 2;
                sectionsListPager.showFinishTipsLayout(R.drawable.live_business_record_active_bg,
                        TextUtils.isEmpty(jumpUrl) ? tipTitle : "下一环节");
            }
        } else if (isLastSection) {
            //当前是当前章最后一节小节时,显示章节已完成,下一环节
            if (updataUI) {
                curChaptersEntity.setFinish(true);
            }
            curFinishSectionsIndex = totalSections - 1;
            if (sectionsListPager != null) {
                nextState = 1;
                sectionsListPager.showFinishTipsLayout(R.drawable.live_business_record_active_bg, "下一环节");
            }
        } else {
            if (mLogtf != null) {
                mLogtf.d("reportSectionsFinish curSectionsIndex=" + curSectionsIndex + " ,totalSections=" + totalSections);
            }
            if (curSectionsIndex < totalSections - 1) {
                // The report paths pass updataUI true and always advance. A skip_sections event
                // passes false and advances only when the next section is unlocked or the current
                // one has a non-zero skip value. Otherwise a toast is shown and the method returns
                // without moving the finish index. For example, at index 1 of 3 with the next
                // section locked and skip 0, the index stays 1.
                if (updataUI || (sectionsList.get(curSectionsIndex + 1).isUnlock() || curSectionsEntity.getSkip() != 0)) {
                    oldSectionsId = curSectionsEntity.getSectionId();
                    oldSectionsMode = curSectionsEntity.getSectionMode();
                    // The pre-increment moves the index and selects the next entity in one step,
                    // after the old mode and id are saved for listeners.
                    curSectionsEntity = sectionsList.get(++curSectionsIndex);
                    curSectionsEntity.setUnlock(true);
                    changeSectionsEvent();
                } else {
                    XesToastUtils.showToast("下一节还未解锁！！！");
                    if (mLogtf != null) {
                        mLogtf.d("SKIP_SECTIONS 下一节还未解锁！！！");
                    }
                    return;
                }
            } else {
                // Reached at the end of the list when the id did not match the last listed
                // section. nextState then depends only on whether this is the last chapter.
                if (sectionsListPager != null) {
                    nextState = isLastChapter ? 2 : 1;
                    sectionsListPager.showFinishTipsLayout(R.drawable.live_business_record_active_bg,
                            nextState == 1 || !TextUtils.isEmpty(jumpUrl) ? "下一环节" : tipTitle);
                }
            }
            // The finish index never goes down on a section move.
            if (curFinishSectionsIndex < curSectionsIndex) {
                curFinishSectionsIndex = curSectionsIndex;
            }
        }
    }

    /**
     * Compares against the last listed section, or against the last entry of the full list when
     * none is listed. With a list of [A, B, C], only C is last, even if a mode-4 section follows C
     * in the full list. Without sections, the result is false.
     */
    private boolean checkIsLastSection(String sectionId) {
        if (sectionsList != null && sectionsList.size() > 0) {
            return TextUtils.equals(sectionsList.get(sectionsList.size() - 1).getSectionId(), sectionId);
        } else {
            if (curChaptersEntity != null && curChaptersEntity.getSections() != null && curChaptersEntity.getSections().size() > 0) {
                return TextUtils.equals(curChaptersEntity.getSections().get(curChaptersEntity.getSections().size() - 1).getSectionId(), sectionId);
            }
        }
        return false;
    }

    /**
     * True only when curChapterId equals the id of the last chapter in the cached list. It is
     * false on null or empty data.
     */
    private boolean checkIsLastChapter(int curChapterId) {
        return chaptersSectionsData != null && chaptersSectionsData.getChapters() != null && chaptersSectionsData.getChapters().size() > 0 &&
                curChapterId == chaptersSectionsData.getChapters().get(chaptersSectionsData.getChapters().size() - 1).getChapterId();
    }

    /**
     * Sends one report for the first locally completed section, with the ids of all locally
     * completed ones, and with the last-section and last-chapter flags off. The list is cleared on
     * success so it is not sent again. On failure it stays until initView rebuilds it on the next
     * fetch.
     */
    private void suppleReportSectionsFinish(final SectionsEntity sectionsEntity, final List<String> unFinshLogicIds) {
        int stuCouIdInt = mDataStorage.getPlanInfo().getStuCouIdInt();
        int courseId = mDataStorage.getCourseInfo().getCourseId();
        if (stuCouIdInt <= 0) {
            stuCouIdInt = 1;
        }
        if (courseId <= 0) {
            courseId = 1;
        }
        sectionsHttpManager.reportSectionsFinish(Integer.valueOf(mDataStorage.getUserInfo().getId()), mDataStorage.getPlanInfo().getBizId(),
                Integer.valueOf(mDataStorage.getPlanInfo().getId()), chapterId, sectionsEntity.getSectionId(), stuCouIdInt,
                courseId, mDataStorage.getPlanInfo().getBatchId(), mDataStorage.getPlanInfo().getUnitId(), dramaId, chapterLogicId,
                sectionsEntity.getSectionLogicId(), unFinshLogicIds, enterTime, false,false,new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        if (unFinshLogicIds != null) {
                            unFinshLogicIds.clear();
                        }
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        super.onPmFailure(error, msg);
                    }
                });
    }


    /**
     * Handles the "sections_event" operations by operation name. Names that match no case are
     * ignored.
     */
    private class ChaptersSectionsEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            String operation = pluginEventData.getOperation();
            switch (operation) {
                case "sections_finish":
                    int pluginId = pluginEventData.optInt("plugin_id", 0);
                    boolean isSkipToNext = pluginEventData.optBoolean("is_skip_to_next", false);
                    //pluginId 为 -1 时保持原有的跳转状态
                    if (pluginId != -1) {
                        ChaptersSectionsBll.this.isSkipToNext = isSkipToNext;
                    }
                    reportSectionsFinish(curSectionsEntity,emptySectionUnFinshLogicIds);
                    if (mLogtf != null) {
                        mLogtf.d("报告小节完成 SECTIONS_FINISH pluginId = " + pluginId + " ,skipToNext=" + isSkipToNext);
                    }
                    break;
                case "sections_show_hide":
                    boolean show_state = pluginEventData.getBoolean("show_state");
                    if (mLogtf != null) {
                        mLogtf.d("显示隐藏小节列表 SECTIONS_SHOW_HIDE show=" + show_state);
                    }
                    // The list is shown or hidden only when the chapter has more than one listed
                    // section. Showing it scrolls to the current section by its index in the full
                    // list.
                    if (sectionsList != null && sectionsList.size() > 1 && sectionsListPager != null) {
                        //用户打开或默认初始进课件自动隐藏小节列表
                        sectionsListPager.showSectionsListLayout(show_state);
                        if (show_state) {
                            sectionsListPager.scrollToPosition(curAllSectionsIndex);
                        }
                    }
                    break;
                case "section_retry":
                    //重新请求章的小节信息
                    if (curChaptersEntity != null) {
                        getChaptersInfo(curChaptersEntity.getChapterLogicId());
                    } else {
                        getChaptersInfo(chapterLogicId);
                    }
                    if (mLogtf != null) {
                        mLogtf.d("请求章的小节信息重试 SECTION_RETRY");
                    }
                    break;
                case "skip_sections":
                    int skipType = pluginEventData.getInt("skip_type");
                    // Only type 2 moves sections; other types are just logged. If this section's
                    // report is in flight, only the skip flag is set and the report callback does
                    // the move. Otherwise the move happens now with updataUI false, so a locked
                    // next section blocks it.
                    if (skipType == 2) {
                        //当前小节正在上报时，记录跳转，上报成功后再走下一节或下一章流程
                        if (isReportFinish && TextUtils.equals(reportFinishSectionId, curSectionsEntity.getSectionId())) {
                            ChaptersSectionsBll.this.isSkipToNext = true;
                        } else {
                            boolean isLastSection = checkIsLastSection(curSectionsEntity.getSectionId());
                            boolean isLastChapter = checkIsLastChapter(chapterId);
                            skipToNextSectionOrChapter(isLastChapter, isLastSection, false);
                        }
                    }
                    if (mLogtf != null) {
                        mLogtf.d("SKIP_SECTIONS skipType=" + skipType);
                    }
                    break;
                case "show_hide_skip_next":
                    int showPluginId = pluginEventData.optInt("plugin_id", 0);
                    boolean showSkipToNext = pluginEventData.optBoolean("show_skip_next", false);
                    if (mLogtf != null) {
                        mLogtf.d("SHOW_HIDE_SKIP_NEXT plugin = " + showPluginId + " ,showSkipToNext = " + showSkipToNext);
                    }
                    if (sectionsListPager != null) {
                        // Hiding the skip icon is always allowed. Showing it is allowed only when
                        // the current section's skip value is 1.
                        if (!showSkipToNext || curSectionsEntity.getSkip() == 1) {
                            sectionsListPager.showHideSkipNextSectionIcon(showSkipToNext);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Undoes the constructor's three registrations. After this, events and actions no longer reach
     * this instance.
     */
    public void onDestroy() {
        if (mLiveRoomProvider != null) {
            mLiveRoomProvider.unRegisterPluginAction("sections_action");
        }
        PluginEventBus.unregister("sections_event", chaptersSectionsEvent);
        PluginEventBus.unregister("load_event", loadEvent);
    }

    /**
     * load_end sets loadFinish and runs a deferred sign-reward fetch. load_fail clears loadFinish,
     * so a deferred call made then only sets the pending flag again.
     */
    private class LoadEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            String operation = pluginEventData.getOperation();
            switch (operation) {
                case "load_fail":
                    loadFinish = false;
                    XesLog.dt(TAG, "onChanged(load_fail):class=" + pluginEventData.getmClass() + ","
                            + "needgetSignRewardInfo=" + needgetSignRewardInfo);
                    if (needgetSignRewardInfo) {
                        if (mLogtf != null) {
                            mLogtf.d("onChanged(load_fail):needgetSignRewardInfo=true");
                        }
                        getSignRewardInfo();
                    }
                    break;
                case "load_end":
                    loadFinish = true;
                    XesLog.dt(TAG, "onChanged(load_end):class=" + pluginEventData.getmClass() + ","
                            + "needgetSignRewardInfo=" + needgetSignRewardInfo);
                    if (needgetSignRewardInfo) {
                        if (mLogtf != null) {
                            mLogtf.d("onChanged(load_end):needgetSignRewardInfo=true");
                        }
                        getSignRewardInfo();
                    }
                    break;
            }
        }
    }

    /**
     * Every mode except 4 goes into sectionsList.
     */
    private boolean isSectiosListType(int sectionMode){
        //sectionMode 为 4 的小节不在小节列表中显示
        switch (sectionMode){
            case 4:
                return false;
        }
        return true;
    }
}
