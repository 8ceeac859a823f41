/*
 * Holds the state behind one study-center course list: it builds a CourseInfoRequest from the tag
 * config and the chosen filters, asks DataManager for a page, and on success merges the reply into
 * one flat list of CourseInfo rows that it hands to the view callback. A refresh replaces the
 * stored response. A load-more appends learning and ended courses and resumes from the zone and
 * position that the last reply returned. Title, banner and footer rows are kept single through
 * getCoursesIndex, and ad and room rows through flags. Each refresh arms a Timer that reloads the
 * list shortly before the next same-day class or study room. Staleness is judged from a flag, the
 * last request time and the selected grade.
 */
package com.evrirex.parentsmeeting.modules.studycenter.main;

import android.text.TextUtils;

import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.PlanContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.StudyCenterContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.data.DataManager;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.Card;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.CourseInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.CourseInfoRequest;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.HeaderInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.Headline;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PromptEntity;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyCenterResponse;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.OtherMoudleUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every result reaches the UI only through mViewCallBack, and each call on it is guarded for null
 * except the debug search callback.
 */
public class MyCourseListViewLogic {

    private Logger logger = LoggerFactory.getLogger("MyCourseListViewLogic");
    /**
     * Values for mDirection. isDirection returns true only for REFRESH, and that choice decides
     * whether a success replaces the stored response or merges into it.
     */
    public static final int REFRESH = 1;
    public static final int LOAD_MORE = 2;

    private int mDirection = REFRESH;
    /**
     * Merged response whose getAllCourseInfoList is the list the view shows. It is null before the
     * first success and after clearData, and getDataResponse creates an empty one on demand.
     */
    private StudyCenterResponse mDataResponse;
    /**
     * Reused for every page. createInfoRequest creates it and resets it, and getStuCourseList
     * needs it to exist before it runs.
     */
    private CourseInfoRequest mCourseInfoRequest;
    /**
     * Current filters sent with the request. setFilterStatus also matches them against the
     * returned Card ids to mark the selected card.
     */
    private String subjectId = "0";
    private String couStatus = "0";
    private StudyCenterResponse.Tag mConfig;
    /**
     * Grade sent with the last request. isGradeChanged compares it with the current selection.
     */
    private String gradeId = "";
    /**
     * False only when the last reply's hasMore was exactly "0".
     */
    private boolean hasMore;

    /**
     * 最后一次请求的时间；
     */
    private long lastRequestTime;
    /**
     * 是否需要刷新数据
     */
    private boolean isNeedRefresh = true;
    /**
     * 是否首次获取课程列表数据
     */
    private boolean firstLoadData = true;

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Left package-private, so it can be reached without getViewCallBack.
     */
    MyCourseListViewV2.ViewCallBack mViewCallBack;
    /**
     * Paging cursors from the caller. They reach the request only through setRequestLastStuCouId
     * and setRequestLastCouType.
     */
    private String lastStuCouId;
    private String lastCouType;

    public MyCourseListViewV2.ViewCallBack getViewCallBack() {
        return mViewCallBack;
    }

    public MyCourseListViewLogic(MyCourseListViewV2.ViewCallBack targetView, StudyCenterResponse.Tag config) {
        setConfig(config);
        mViewCallBack = targetView;
    }

    /**
     * Appends one title row of item type 1, only if the list has none yet, then flags this page's
     * ended courses and appends them after it. addLearningCourses uses that title row as the point
     * where it inserts, so learning courses stay above the ended section.
     */
    private void addOutExpiredLabel(StudyCenterResponse dataResponse) {
        List<CourseInfo> endedCourses = dataResponse.getEndedCourses();
        if (endedCourses != null && endedCourses.size() > 0) {
            int index = getCoursesIndex(1);
            if (index == -1) {
                String endedCoursesTitle = dataResponse.getEndedCoursesTitle();
                CourseInfo endTitle = new CourseInfo();
                endTitle.setItemType(1);
                endTitle.setCourseName(TextUtils.isEmpty(endedCoursesTitle) ? "" : endedCoursesTitle);
                mDataResponse.getAllCourseInfoList().add(endTitle);
            }
            CourseInfo lastCourse = endedCourses.get(endedCourses.size() - 1);
            for (CourseInfo endedCoupon : endedCourses) {
                endedCoupon.setEndedCourse(true);
            }
            mDataResponse.getAllCourseInfoList().addAll(endedCourses);
        }
    }

    /**
     * Same pattern for expired courses, with a title row of item type 9 and the expire flag. It
     * runs after the ended section on each success, so a page's expired rows follow its ended
     * rows.
     */
    private void addRecordExpireLabel(StudyCenterResponse dataResponse) {
        List<CourseInfo> recordedAsHidden = dataResponse.getExpiredCourses();
        if (recordedAsHidden != null && recordedAsHidden.size() > 0) {
            int index = getCoursesIndex(9);
            if (index == -1) {
                String expiredCoursesTitle = dataResponse.getExpiredCoursesTitle();
                CourseInfo hidden = new CourseInfo();
                hidden.setItemType(9);
                hidden.setCourseName(TextUtils.isEmpty(expiredCoursesTitle) ? "" : expiredCoursesTitle);
                mDataResponse.getAllCourseInfoList().add(hidden);
            }
            for (CourseInfo endedCoupon : recordedAsHidden) {
                endedCoupon.setExpireCourse(true);
            }
            mDataResponse.getAllCourseInfoList().addAll(recordedAsHidden);
        }
    }

    /**
     * Inserts the learning courses just before the ended-courses title, or at the end if there is
     * none. Example: with [L1, L2, title, E1], a page with L3 gives index 2 and yields [L1, L2,
     * L3, title, E1].
     */
    private void addLearningCourses(StudyCenterResponse dataResponse) {
        List<CourseInfo> learningCourses = dataResponse.getLearningCourses();
        if (learningCourses != null && learningCourses.size() > 0) {
            int index = getCoursesIndex(1);
            if (index == -1) {
                index = mDataResponse.getAllCourseInfoList().size();
            }
            for (CourseInfo learningCoupon : learningCourses) {
                learningCoupon.setEndedCourse(false);
            }
            mDataResponse.getAllCourseInfoList().addAll(index, learningCourses);
        }
    }

    /**
     * Always copies headInfo, even when it is null. A banner row is added only for course type 1
     * and only once. getCouType rebuilds the request through createInfoRequest, which resets zone,
     * position and cursors; the success handler sets zone and position again later.
     */
    private void addSignupEntrance(StudyCenterResponse dataResponse) {
        HeaderInfo headInfo = dataResponse.getHeadInfo();
        mDataResponse.setHeadInfo(headInfo);
        if (headInfo != null && XesEmptyUtils.isNotEmpty(headInfo.getBanners())) {
            if (1 != getCouType()) {
                return;
            }
            List<Headline> banners = headInfo.getBanners();
            int index = getCoursesIndex(4);
            if (XesEmptyUtils.isNotEmpty(banners) && index == -1) {
                CourseInfo courseInfo = new CourseInfo();
                courseInfo.setItemType(4);
                courseInfo.setBanners(banners);
                mDataResponse.getAllCourseInfoList().add(courseInfo);
            }
        }
    }

    boolean isAdAdded = false;

    /**
     * 第一次获取到有广告数据的时候添加一次. 课程数不少于8不加
     */
    private void tryAddAdData(StudyCenterResponse dataResponse) {
        // isAdAdded is cleared on refresh and in clearData, so at most one ad row exists per list.
        // The page must also carry under 8 learning courses and a non-empty title, subtitle and
        // action text. Example: 7 courses adds the ad, 8 does not.
        if (isAdAdded) {
            return;
        }
        if (dataResponse != null &&
                dataResponse.getLearningCourses() != null &&
                dataResponse.getLearningCourses().size() < 8 &&
                dataResponse.getAdvert() != null &&
                !TextUtils.isEmpty(dataResponse.getAdvert().getTitle()) &&
                !TextUtils.isEmpty(dataResponse.getAdvert().getSubtitle()) &&
                !TextUtils.isEmpty(dataResponse.getAdvert().getActionText())) {
            CourseInfo ad = new CourseInfo();
            ad.setItemType(6);
            ad.setAdvert(dataResponse.getAdvert());
            mDataResponse.getAllCourseInfoList().add(ad);
            isAdAdded = true;
        }
    }

    /**
     * Resets paging to zone "1", position "1" and empty cursors, so any call starts again from the
     * first page. The course type defaults to 1 and otherwise comes from the tag config. A
     * non-numeric type makes Integer.parseInt throw NumberFormatException.
     */
    private void createInfoRequest() {
        if (mCourseInfoRequest == null) {
            mCourseInfoRequest = new CourseInfoRequest();
        }
        int couType = Integer.parseInt("1");
        if (mConfig != null && !TextUtils.isEmpty(mConfig.getType())) {
            couType = Integer.parseInt(mConfig.getType());
        }
        mCourseInfoRequest.setCouType(couType);
        mCourseInfoRequest.setZone("1");
        mCourseInfoRequest.setPosition("1");
        mCourseInfoRequest.setCouStatus(couStatus);
        mCourseInfoRequest.setSubjectId(subjectId);
        mCourseInfoRequest.setLastStuCouId("");
        mCourseInfoRequest.setLastCouType("");
    }

    boolean isRoomAdded = false;

    /**
     * 第一次获取到自习室数据的时候添加一次
     */
    private void addRoom(StudyCenterResponse dataResponse) {
        // Needs a room with a non-empty title. The flag is reset the same way as isAdAdded.
        if (dataResponse.getRoom() != null &&
                !TextUtils.isEmpty(dataResponse.getRoom().getTitle()) &&
                !isRoomAdded) {
            CourseInfo room = new CourseInfo();
            room.setItemType(7);
            room.setStudyRoomResponse(dataResponse.getRoom());
            mDataResponse.getAllCourseInfoList().add(room);
            isRoomAdded = true;
        }
    }

    /**
     * Storing the selected grade here makes isGradeChanged false until the selection changes
     * again. The request must already exist, so callers run createInfoRequest first, and
     * loadMoreData relies on an earlier refresh having done so.
     */
    public void getStuCourseList() {
        logger.d("getStuCourseList");
        setGradeId(XesGradeUtils.getSelectGradeId());
        mCourseInfoRequest.setGradeId(gradeId);
        DataManager.getInstance().getStuCourseList(mCourseInfoRequest, mDataCallBack, mConfig);
    }

    public void setDirection(int direction) {
        mDirection = direction;
    }

    public boolean isDirection() {
        if (mDirection == REFRESH) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing until createInfoRequest has built the request.
     */
    public void setRequestLastStuCouId() {
        if (mCourseInfoRequest != null) {
            mCourseInfoRequest.setLastStuCouId(lastStuCouId);
        }
    }

    public void setRequestLastCouType() {
        if (mCourseInfoRequest != null) {
            mCourseInfoRequest.setLastCouType(lastCouType);
        }
    }

    /**
     * A null value is stored as "", so the request never carries a null cursor.
     */
    public void setLastStuCouId(String lastStuCouId) {
        this.lastStuCouId = lastStuCouId == null ? "" : lastStuCouId;
    }

    public void setLastCouType(String lastCouType) {
        this.lastCouType = lastCouType == null ? "" : lastCouType;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setCouStatus(String couStatus) {
        this.couStatus = couStatus;
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list.
     */
    public <T> T getLastElement(final List<T> c) {
        return c.get(c.size() - 1);
    }

    /**
     * Receives DataManager's page results and turns each into the merged list, paging state and
     * timer.
     */
    StudyCenterContract.DataCallBack mDataCallBack = new StudyCenterContract.DataCallBack() {
        @Override
        public void onStudySuccess(StudyCenterResponse dataResponse) {
            OtherMoudleUtil.startLiveVideoService();

            if (isFirstLoadData()) {
                setFirstLoadData(false);
            }

            // Only successes move lastRequestTime, so a failure does not delay the ten-minute
            // timeout.
            long currentTimeMillis = System.currentTimeMillis();
            setLastRequestTime(currentTimeMillis);

            // Reports a show event through BuryUtil, for parent accounts only.
            if (UserBll.getInstance().getMyUserInfoEntity().isParentRole()) {
                BuryUtil.show4("show_03_01_019");
            }
            // Refresh replaces the whole response and clears the ad and room flags so those rows
            // can be added again. The reload timer is armed from the new data.
            if (isDirection()) {
                mDataResponse = dataResponse;
                isAdAdded = false;
                isRoomAdded = false;
                startTimerScheduleRefresh();
            } else {
                // Load-more merges into the stored response's own learning and ended lists. The
                // rows for the list are added below, from this page only.
                if (mDataResponse == null) {
                    mDataResponse = new StudyCenterResponse();
                }
                // 加载更多时把新数据追加到已有数据后面
                List<CourseInfo> learningCourses = dataResponse.getLearningCourses();
                if (learningCourses != null) {
                    if (mDataResponse.getLearningCourses() != null) {
                        mDataResponse.getLearningCourses().addAll(learningCourses);
                    } else {
                        mDataResponse.setLearningCourses(learningCourses);
                    }
                }

                List<CourseInfo> endedCourses = dataResponse.getEndedCourses();
                if (endedCourses != null) {
                    if (mDataResponse.getEndedCourses() != null) {
                        mDataResponse.getEndedCourses().addAll(endedCourses);
                    } else {
                        mDataResponse.setEndedCourses(endedCourses);
                    }
                }
            }
            // Filter cards are replaced only when this page carries non-empty ones, so later pages
            // without them keep the earlier cards.
            if (dataResponse.getSubjects() != null && dataResponse.getSubjects().size() > 0) {
                mDataResponse.setSubjects(dataResponse.getSubjects());
            }
            if (dataResponse.getCouStatus() != null && dataResponse.getCouStatus().size() > 0) {
                mDataResponse.setCouStatus(dataResponse.getCouStatus());
            }

            // The order of these calls fixes the row order. Starting from an empty list, a refresh
            // that has every part yields the banner, room, learning courses, ad, ended title and
            // courses, expired title and courses, and then the footer.
            addSignupEntrance(dataResponse);
            addRoom(dataResponse);

            // Copies this page's paging fields so that onStudyFailure can restore them into the
            // request.
            mDataResponse.setHasMore(dataResponse.getHasMore());
            mDataResponse.setNextZone(dataResponse.getNextZone());
            mDataResponse.setNextPosition(dataResponse.getNextPosition());

            addLearningCourses(dataResponse);
            tryAddAdData(dataResponse);
            // type 为 6 的 tag 特殊处理：结课课程不加标题直接追加；
            if (mConfig != null && mConfig.getType().equals("6")) {
                List<CourseInfo> endedCourses = dataResponse.getEndedCourses();
                if (endedCourses != null) {
                    for (CourseInfo endedCourse : endedCourses) {
                        endedCourse.setEndedCourse(true);
                    }
                    mDataResponse.getAllCourseInfoList().addAll(endedCourses);
                }
            } else {
                addOutExpiredLabel(dataResponse);
            }

            // Expired courses always go through the titled path, whatever the tag type.
            addRecordExpireLabel(dataResponse);

            // 没有更多数据时在列表末尾加一个底部项
            int outerIndex = getCoursesIndex(3);
            setHasMore(!"0".equals(dataResponse.getHasMore()));
            if (!XesEmptyUtils.isEmpty(mDataResponse.getAllCourseInfoList())) {
                if (!hasMore() && outerIndex == -1) {
                    CourseInfo info = new CourseInfo();
                    info.setItemType(3);
                    mDataResponse.getAllCourseInfoList().add(info);
                }
            }
            // The next loadMoreData continues from where this page ended, because loadMoreData
            // does not rebuild the request.
            mCourseInfoRequest.setZone(dataResponse.getNextZone());
            mCourseInfoRequest.setPosition(dataResponse.getNextPosition());
            // Marks the card whose id equals the current filter as clicked and every other card as
            // unclicked.
            setFilterStatus(subjectId, mDataResponse.getSubjects());
            setFilterStatus(couStatus, mDataResponse.getCouStatus());
            if (getViewCallBack() != null) {
                getViewCallBack().onStudySuccess(mDataResponse, mCourseInfoRequest.getCouType());
            }
            // Cleared only after the view has the data, so isNeedRefresh now depends on the time
            // and the grade alone.
            setNeedRefresh(false);

            // Only in debug builds: tells the view that the load-more started by getCoursePosition
            // is done, so the search can run again on the longer list.
            if (AppConfig.DEBUG) {
                if (getCourseListForSearch) {
                    getCourseListForSearch = false;
                    mViewCallBack.onSearchLoadMoreComplete();
                }
            }

        }

        // Forwards the error. On a refresh that already had data, the request is rebuilt but given
        // the last good zone and position, so a later load-more carries on from the end of the
        // shown list.
        @Override
        public void onStudyFailure(String error) {
            if (getViewCallBack() != null) {
                getViewCallBack().onStudyFailure(error);
            }
            if (mDirection == REFRESH) {
                if (mDataResponse != null) {
                    createInfoRequest();
                    mCourseInfoRequest.setZone(mDataResponse.getNextZone());
                    mCourseInfoRequest.setPosition(mDataResponse.getNextPosition());
                }
            }
        }
    };

    /**
     * Calling this getter, or getCouType or getCouStatus, rebuilds the request and so resets its
     * paging fields.
     */
    public String getSubjectId() {
        createInfoRequest();
        return mCourseInfoRequest.getSubjectId();
    }

    public int getCouType() {
        createInfoRequest();
        return mCourseInfoRequest.getCouType();
    }

    public void setConfig(StudyCenterResponse.Tag tag) {
        this.mConfig = tag;
    }

    public StudyCenterResponse.Tag getConfig() {
        return this.mConfig;
    }

    public String getCouStatus() {
        createInfoRequest();
        return mCourseInfoRequest.getCouStatus();
    }

    public StudyCenterResponse getDataResponse() {
        if (mDataResponse == null) {
            mDataResponse = new StudyCenterResponse();
        }
        return mDataResponse;
    }

    /**
     * Drops the merged response and the view's list and clears the ad and room flags. The next
     * success then starts from a fresh response.
     */
    public void clearData() {
        if (mDataResponse != null) {
            mDataResponse.getAllCourseInfoList().clear();
        }
        if (getViewCallBack() != null) {
            getViewCallBack().clearCourseList();
        }
        isAdAdded = false;
        mDataResponse = null;
        isRoomAdded = false;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.isNeedRefresh = needRefresh;
    }

    /**
     * 有刷新标记、距上次请求超时或年级变化时需要刷新
     */
    public boolean isNeedRefresh() {
        // Example: the flag is false and the last success was 11 minutes ago, which is over ten
        // minutes, so the list needs a refresh.
        return isNeedRefresh || isTimeoutLastRequestTime() || isGradeChanged();
    }

    public void setFirstLoadData(boolean firstLoadData) {
        this.firstLoadData = firstLoadData;
    }

    public boolean isFirstLoadData() {
        return this.firstLoadData;
    }

    /**
     * 根据选择的学科或课程状态获取对应的课程列表
     */

    public void getFilterCourseList(HashMap params) {
        // Needs an int "type" and a String "id", since the casts throw on other types. Type 0 sets
        // the subject and type 1 the course status. Any other type returns before anything is
        // cleared. The list and cursors are then reset and the first page is fetched with the new
        // filter.
        if (params == null || params.size() < 1 || !params.containsKey("type") || !params.containsKey("id")) {
            return;
        }
        logger.d("getFilterCourseList type:" + params.toString());
        int type = (int) params.get("type");
        String id = (String) params.get("id");
        if (type == 0) {
            setSubjectId(id);
        } else if (type == 1) {
            setCouStatus(id);
        } else {
            return;
        }
        clearData();
        setLastStuCouId("");
        setLastCouType("");
        setRequestLastStuCouId();
        setRequestLastCouType();
        createInfoRequest();
        getStuCourseList();
    }

    /**
     * The loading state is shown only while the list is empty, so a refresh over shown data stays
     * quiet.
     */
    public void refreshDataByLoadingView() {
        if (!hasCourse() && getViewCallBack() != null) {
            getViewCallBack().onStudyStartLoading();
        }
        setDirection(REFRESH);
        createInfoRequest();
        getStuCourseList();
    }

    public void refreshData() {
        setDirection(REFRESH);
        createInfoRequest();
        getStuCourseList();
    }

    /**
     * The request is not rebuilt, so it keeps the zone and position from the last success. Callers
     * set the cursors through setLastStuCouId and setLastCouType first.
     */
    public void loadMoreData() {
        setDirection(LOAD_MORE);
        setRequestLastStuCouId();
        setRequestLastCouType();
        getStuCourseList();
    }

    private void setFilterStatus(String id, List<Card> filterList) {
        // An empty id or an empty filter list leaves every card as it was. Example: with id "3"
        // and cards 0, 3 and 5, only card 3 ends up clicked.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (filterList == null || filterList.size() == 0) {
            return;
        }
        for (Card card : filterList) {
            if (card == null) {
                continue;
            }
            boolean b = id.equals(card.getId());
            card.setClick(b);
        }
    }

    /**
     * 启动默认的时间轴刷新课程列表
     */
    private void startTimerScheduleRefresh() {
        // 清除之前的timer 和 task
        if (timer != null) {
            // Any earlier timer and task are cancelled, so at most one reload is pending.
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (mDataResponse == null) return;
        List<CourseInfo> learningCourses = mDataResponse.getLearningCourses();
        long sTime = -1;
        long currentTime = System.currentTimeMillis();

        // 取第一个距现在超过 TEN_MINUTE 的上课时间
        if (learningCourses != null) {
            for (int i = 0; i < learningCourses.size(); i++) {
                CourseInfo courseInfo = learningCourses.get(i);
                if (courseInfo == null) continue;
                String stime = courseInfo.getStime();
                if (!TextUtils.isEmpty(stime)) {
                    try {
                        long currSTime = Long.parseLong(stime) * 1000;
                        if (currSTime - currentTime > TEN_MINUTE) {
                            sTime = currSTime;
                            break;
                        }
                    } catch (Exception e) {
                        continue;
                    }
                }
            }
        }

        // The room time counts only if it is non-zero and more than ten minutes ahead. If both
        // exist, the earlier of the two is used.
        if (mDataResponse.getRoom() != null) {
            long roomSTime = mDataResponse.getRoom().getSTime();
            if (roomSTime != 0) {
                // 如果另一个时间戳差小于 TEN_MINUTE 不处理
                if (roomSTime * 1000 - currentTime > TEN_MINUTE) {
                    if (sTime == -1) {
                        sTime = roomSTime * 1000;
                    } else {
                        // 取课程和自习室中较早的时间
                        sTime = sTime > (roomSTime * 1000) ? roomSTime * 1000 : sTime;
                    }
                }
            }
        }

        // Scheduling happens only for a start on the current calendar day.
        if (sTime > 0 && isTheSameDay(sTime, currentTime)) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The timer runs on its own thread, so the reload is posted to the main
                    // handler. If the list is not visible on the current course tab, the flag is
                    // set instead, so the next isNeedRefresh check reloads it.
                    AppMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            logger.d("refresh list");
                            if (getViewCallBack() != null && getViewCallBack().isFragmentVisible() && getViewCallBack().isCurrentCourseTab()) {
                                refreshDataByLoadingView();
                            } else {
                                isNeedRefresh = true;
                            }

                        }
                    });
                    // Cancels this task after posting, so it runs once.
                    cancel();
                }
            };
            if (sTime - currentTime > TEN_MINUTE) {
                // 随机5~10分钟的提前量
                int random = (int) (Math.random() * 300 + 300);
                long showTime = sTime - random * 1000;
                timer.schedule(timerTask, new Date(showTime));
            }
        }

    }

    /**
     * 判断时间戳是否是同一天，同一天的时间戳才会定时刷新
     */
    private boolean isTheSameDay(long sTime, long currentTime) {
        // Both Calendars use the default time zone, so "same day" follows the device's local date.
        Calendar dateSTime = Calendar.getInstance();
        dateSTime.setTimeInMillis(sTime);

        Calendar dateCurrentTime = Calendar.getInstance();
        dateCurrentTime.setTimeInMillis(currentTime);


        if (dateCurrentTime.get(Calendar.YEAR) == dateSTime.get(Calendar.YEAR)) {
            return dateCurrentTime.get(Calendar.DAY_OF_YEAR) - dateSTime.get(Calendar.DAY_OF_YEAR) == 0;
        }
        return false;
    }

    /**
     * 获取调试planId 对应的课程位置
     */
    public int getCoursePosition(String debugId) {
        if (mDataResponse == null) return -1;
        List<CourseInfo> courseList = mDataResponse.getAllCourseInfoList();
        for (int i = 0; i <= courseList.size(); i++) {
            if (i == courseList.size()) {
                if (!"0".equals(mDataResponse.getHasMore())) {
                    getCourseListForSearch = true;
                    loadMoreData();
                } else {
                    XesToastUtils.showToast("找不到这门课");
                }
                return -1;
            }
            PromptEntity prompt = courseList.get(i).getPrompt();
            if (prompt != null && TextUtils.equals(prompt.getPlanId(), debugId)) {
                return i;
            }
            CourseInfo courseInfo = courseList.get(i);
            if (courseInfo.getCourseName().contains(debugId) || TextUtils.equals(courseInfo.getCourseId(), debugId)) {
                return i;
            }
        }
        return -1;
    }


    /**
     * 获取CourseInfo对应的type 返回数据里面没有对应的type，返回-1表示不在；
     */
    public int getCoursesIndex(int type) {
        if (mDataResponse == null)
            return -1;
        List<CourseInfo> allCourseInfoList = mDataResponse.getAllCourseInfoList();
        int outerIndex = -1;
        for (int i = 0; i < allCourseInfoList.size(); i++) {
            CourseInfo courseInfo = allCourseInfoList.get(i);
            if (courseInfo != null && courseInfo.getItemType() == type) {
                outerIndex = i;
                break;
            }
        }
        return outerIndex;
    }

    public void setLastRequestTime(long currentTimeMillis) {
        this.lastRequestTime = currentTimeMillis;
    }

    /**
     * 600000 ms. It is also the threshold that startTimerScheduleRefresh uses.
     */
    private final long TEN_MINUTE = 10 * 60 * 1000;

    public boolean isTimeoutLastRequestTime() {
        return System.currentTimeMillis() - this.lastRequestTime > TEN_MINUTE;
    }

    /**
     * 是否有结课的课；
     */
    public boolean hasEndedCourse(List<CourseInfo> allCourseInfoList) {
        for (int i = 0; i < allCourseInfoList.size(); i++) {
            CourseInfo courseInfo = allCourseInfoList.get(i);
            if (courseInfo != null && courseInfo.isEndedCourse()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有作废的课；
     */
    public boolean hasExpiredCourse(List<CourseInfo> allCourseInfoList) {
        for (int i = 0; i < allCourseInfoList.size(); i++) {
            CourseInfo courseInfo = allCourseInfoList.get(i);
            if (courseInfo != null && TextUtils.equals(courseInfo.getIsExpired(), "1")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取结课列表中最后有效（有正常入口的）
     */
    public CourseInfo getLastValidCourse(List<CourseInfo> allCourseInfoList) {
        if (XesEmptyUtils.isEmpty(allCourseInfoList)) {
            return null;
        }
        CourseInfo courseInfo;
        for (int i = allCourseInfoList.size() - 1; i >= 0; i--) {
            courseInfo = allCourseInfoList.get(i);
            if (courseInfo != null && courseInfo.getItemType() == 2 && courseInfo.isEndedCourse()) {
                return courseInfo;
            }
        }

        return null;
    }

    /**
     * 选择的年级是否发生变化
     *
     * @return true 发生变化
     */
    public boolean isGradeChanged() {
        String newGradeId = XesGradeUtils.getSelectGradeId();
        return !gradeId.equals(newGradeId);
    }

    public void setGradeId(String id) {
        this.gradeId = id;
    }

    /**
     * Any row counts, including banner, room or footer rows.
     */
    public boolean hasCourse() {
        if (mDataResponse != null) {
            List<CourseInfo> list = mDataResponse.getAllCourseInfoList();
            return list != null && list.size() > 0;
        }
        return false;
    }

    /**
     * 课程删除请求
     */
    public void deleteCourseRequest(String couType, String stuCouId, PlanContract.IRequestCallback requestCallback) {
        // Shows the loading state, then hands the result to requestCallback. This class's list is
        // not changed here.
        if (getViewCallBack() != null) {
            getViewCallBack().onStudyStartLoading();
        }
        DataManager.getInstance().hideAndRestore("3", stuCouId, couType, requestCallback);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean hasMore() {
        return hasMore;
    }

    /**
     * 精品课资源tag
     */
    public boolean isCurrentQualityTag() {
        // Compares the config type with "5", which getConfig must not leave null.
        return "5".equals(getConfig().getType());
    }

    /**
     * Set by getCoursePosition before its load-more, and cleared on the next debug-build success.
     */
    private boolean getCourseListForSearch = false;

}
