package com.evrirex.parentsmeeting.modules.downLoad.business;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.sharedata.db.DBManager;
import com.evrirex.common.util.ExecutorUtil;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoQuestionEntity;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoResultEntity;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.YwDownloadConfig;
import com.evrirex.parentsmeeting.modules.downLoad.config.DownloadConfig;
import com.evrirex.parentsmeeting.modules.downLoad.database.LocalCourseDao;
import com.evrirex.parentsmeeting.modules.downLoad.entity.LocalQuestionEntity;
import com.evrirex.parentsmeeting.modules.downLoad.entity.LocalVideoChapterEntity;
import com.evrirex.parentsmeeting.modules.downLoad.entity.LocalVideoCourseEntity;
import com.evrirex.parentsmeeting.modules.downLoad.entity.LocalVideoSectionEntity;
import com.evrirex.parentsmeeting.modules.downLoad.event.LocalCourseEvent;
import com.evrirex.parentsmeeting.modules.downLoad.http.DownLoadHttpManager;
import com.evrirex.ui.dialog.VerifyCancelAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 本地课程业务：读取、删除本地（已下载）课程，播放记录、下一节、导学视频、随堂题目以及回放扣币。
 * Results that screens wait for are posted as LocalCourseEvent.
 */
public class LocalCourseBll extends BaseBll {
    /**
     * Shared data key of the last played position of a local section (by local section id).
     */
    private static final String SP_LOCAL_SECTION_POSITION = "local_course_section_position_";
    private static final int SECTION_DOWNLOADED = 4;

    private final LocalCourseDao mLocalCourseDao;
    private final DownLoadHttpManager mDownLoadHttpManager;

    public LocalCourseBll(Context context) {
        super(context);
        mLocalCourseDao = new LocalCourseDao(DBManager.getInstance().getDbUtils());
        mDownLoadHttpManager = new DownLoadHttpManager(context);
    }

    /**
     * Without a network the dialog tells so and false is returned.
     */
    public boolean isNetWorkConect(VerifyCancelAlertDialog verifyCancelAlertDialog) {
        if (NetWorkHelper.isNetworkAvailable(mContext)) {
            return true;
        }
        if (verifyCancelAlertDialog != null) {
            verifyCancelAlertDialog.initInfo("网络不可用，请检查网络设置后重试").showDialog();
        }
        return false;
    }

    /**
     * Courses the server marked out of date (vIsCourseOutOfDate = 1) lose their local copies; the
     * list of those courses is posted as OnChkCourseOutofDate.
     */
    public void updOutOfDateCourse() {
        List<LocalVideoCourseEntity> courses = mLocalCourseDao.findAllLoalCourse();
        if (courses == null) {
            return;
        }
        List<LocalVideoCourseEntity> outOfDate = new ArrayList<>();
        List<LocalVideoSectionEntity> sections = new ArrayList<>();
        for (LocalVideoCourseEntity course : courses) {
            if (course.getvIsCourseOutOfDate() == 1) {
                outOfDate.add(course);
                sections.addAll(mLocalCourseDao.delOutofDateCourse(course.getvCourseID(), true));
            }
        }
        if (outOfDate.isEmpty()) {
            return;
        }
        if (!sections.isEmpty()) {
            CourseInstance.getInstance().deleteSection(sections);
        }
        EventBus.getDefault().post(new LocalCourseEvent.OnChkCourseOutofDate(outOfDate));
    }

    /**
     * Posts the course's chapters and sections as OnGetLocalCourseEvent (dataType 0), or null when
     * nothing of the course is left on this device.
     */
    public void getLocalCourse(String courseId) {
        postLocalCourse(courseId, 0);
    }

    private void postLocalCourse(String courseId, int dataType) {
        LocalVideoCourseEntity course = mLocalCourseDao.findVideoCourse(courseId, true, -1);
        List<LocalVideoCourseEntity.ShowLocalVideoCourseList> data = null;
        if (course != null && course.getLstVideoChapter() != null && !course.getLstVideoChapter().isEmpty()) {
            for (LocalVideoChapterEntity chapter : course.getLstVideoChapter()) {
                chapter.mLocalVideoCourseEntity = course;
            }
            data = course.fetchShowDownLoadVideoCourseList();
        }
        EventBus.getDefault().post(new LocalCourseEvent.OnGetLocalCourseEvent(data, dataType));
    }

    /**
     * Deletes the sections (rows, download items and files) and posts the course again with
     * dataType 1, which ends the screen's edit mode.
     */
    public void delLocalCourse(ArrayList<LocalVideoSectionEntity> sections, String courseId) {
        for (LocalVideoSectionEntity section : sections) {
            mLocalCourseDao.delVideoSection(section, true, true);
            mShareDataManager.put(SP_LOCAL_SECTION_POSITION + section.getvLocalSectionId(), 0L, 1);
        }
        CourseInstance.getInstance().deleteSection(sections);
        postLocalCourse(courseId, 1);
    }

    /**
     * A tutor video is stored as the section's id with the "_t" mark.
     */
    public boolean isTutorVideo(String localSectionId) {
        return localSectionId != null && localSectionId.endsWith(DownloadConfig.LIVE_PLAY_BACK_TUTOR_FLAGE);
    }

    /**
     * The downloaded partner of a section: its tutor video, or for a tutor video the section
     * itself; null when that partner is not downloaded.
     */
    public LocalVideoSectionEntity getTutorSetion(String localSectionId) {
        if (TextUtils.isEmpty(localSectionId)) {
            return null;
        }
        String partnerId;
        if (isTutorVideo(localSectionId)) {
            partnerId = localSectionId.substring(0, localSectionId.length() - DownloadConfig.LIVE_PLAY_BACK_TUTOR_FLAGE.length());
        } else {
            partnerId = localSectionId + DownloadConfig.LIVE_PLAY_BACK_TUTOR_FLAGE;
        }
        LocalVideoSectionEntity partner = mLocalCourseDao.findVideoSection(partnerId);
        if (partner == null || partner.getIsVDownLoad() != SECTION_DOWNLOADED) {
            return null;
        }
        return partner;
    }

    /**
     * "ac" marks an additional course in a local course id; the id the server knows is the number
     * without it. With lineWithPrefix the "ac" mark is put (back) in front.
     */
    public String getCourseId(String courseId, boolean lineWithPrefix) {
        if (courseId == null) {
            return null;
        }
        String lineId = courseId.replace("ac", "");
        return lineWithPrefix ? "ac" + lineId : lineId;
    }

    /**
     * Saves the played state of a section in the background.
     */
    public void updatePlayedVideoSection(final LocalVideoSectionEntity entity) {
        ExecutorUtil.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                mLocalCourseDao.updateVideoSection(entity);
            }
        });
    }

    /**
     * Saves the section at once, for callers that play it right after.
     */
    public void updatePlayedVideoSection2(LocalVideoSectionEntity entity) {
        mLocalCourseDao.updateVideoSection(entity);
    }

    /**
     * Live playback sections keep the course's test info (isArts) in their addition; the first
     * play after the download asks the server for it. The callback gets the result, or code 0 when
     * the network failed and 1 when the server refused.
     */
    public void deductStuGold(LocalVideoSectionEntity entity, String[] tradeIds,
                              final AbstractBusinessDataCallBack callBack) {
        String stuId = UserBll.getInstance().getMyUserInfoEntity().getStuId();
        StringBuilder ids = new StringBuilder();
        for (String tradeId : tradeIds) {
            if (TextUtils.isEmpty(tradeId)) {
                continue;
            }
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(tradeId);
        }
        int isNotDeduct = ids.length() == 0 ? 1 : 0;
        mDownLoadHttpManager.deductStuGold(stuId, entity.getvStuCourseID(), ids.toString(), isNotDeduct,
                entity.getvLiveId(), new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) {
                        JSONObject json = (JSONObject) responseEntity.getJsonObject();
                        VideoResultEntity result = JsonUtil.jsonToObject(json.toString(), VideoResultEntity.class);
                        if (result == null) {
                            result = new VideoResultEntity();
                        }
                        result.setResultType(json.optInt("tip"));
                        result.setMsg(json.optString("msg"));
                        callBack.onDataSucess(result);
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        callBack.onDataFail(0, msg);
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        callBack.onDataFail(1, responseEntity.getErrorMsg());
                    }
                });
    }

    /**
     * The questions downloaded with a section: those of the live playback metadata (stored under
     * YwDownloadConfig.SP_EXTRA), else those stored by getDownloadQuestionInfo under the section id.
     */
    public List<VideoQuestionEntity> getLocalQuesiton(String sectionId, String localSectionId, String stuCourseId,
                                                       String addition) {
        String stored = mShareDataManager.getString(YwDownloadConfig.SP_EXTRA + sectionId, "", 1);
        if (TextUtils.isEmpty(stored)) {
            stored = mShareDataManager.getString(sectionId, "", 1);
        }
        if (TextUtils.isEmpty(stored)) {
            return null;
        }
        LocalQuestionEntity entity = JsonUtil.jsonToObject(stored, LocalQuestionEntity.class);
        return entity == null ? null : entity.getVideoQuestionEntityLst();
    }

    /**
     * Fetches the in-video questions of a recorded section while the network is there and keeps
     * them under the section id, for later offline plays.
     *
     * @param type 1 recorded course, 3 quality course (the question source type)
     */
    public void getDownloadQuestionInfo(LocalVideoSectionEntity entity, int type, String stuCourseId,
                                        String courseId, final String chapterId, final String sectionId) {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            return;
        }
        mDownLoadHttpManager.getDownloadQuestionInfo(type, stuCourseId, getCourseId(courseId, false), chapterId, sectionId,
                new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) {
                        Object json = responseEntity.getJsonObject();
                        List<VideoQuestionEntity> questions = JsonUtil.jsonToList(json.toString(), VideoQuestionEntity.class);
                        if (questions == null) {
                            return;
                        }
                        LocalQuestionEntity localQuestionEntity = new LocalQuestionEntity();
                        localQuestionEntity.setQuestionKey(sectionId);
                        localQuestionEntity.setVideoQuestionEntityLst(questions);
                        mShareDataManager.put(sectionId, JsonUtil.toJson(localQuestionEntity), 1);
                        EventBus.getDefault().post(new LocalCourseEvent.OnQuesionDown());
                    }
                });
    }

    /**
     * Keeps where a recorded section was left, and marks the course's last studied chapter and
     * section.
     */
    public void setUserRecord(final LocalVideoSectionEntity section, final LocalVideoCourseEntity course, long position) {
        mShareDataManager.put(SP_LOCAL_SECTION_POSITION + section.getvLocalSectionId(), position, 1);
        course.setvCourseLastStudyChapter(section.getvChapterID());
        course.setvCourseLastStudySection(section.getvLocalSectionId());
        section.setvSectionLastPlayTime(String.valueOf(position));
        ExecutorUtil.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                mLocalCourseDao.updateVideoSection(section);
            }
        });
    }

    /**
     * Finds the section after the one being played and posts OnLocalVideoPlayNext: with the next
     * section when it is downloaded, with none and isNextSection false when it is not downloaded
     * yet, and with none and isNextSection true when the played section was the last.
     */
    public void nextVideoPlayer(LocalVideoCourseEntity course) {
        LocalVideoCourseEntity local = mLocalCourseDao.findVideoCourse(course.getvCourseID(), true, -1);
        List<LocalVideoCourseEntity.ShowLocalVideoCourseList> data = null;
        List<LocalVideoSectionEntity> sections = new ArrayList<>();
        if (local != null && local.getLstVideoChapter() != null) {
            for (LocalVideoChapterEntity chapter : local.getLstVideoChapter()) {
                chapter.mLocalVideoCourseEntity = local;
                sections.addAll(chapter.getLstVideoSection());
            }
            data = local.fetchShowLocalVideoCourseList();
        }
        String current = course.getCurrentPlayerSectionID();
        int index = -1;
        for (int i = 0; i < sections.size(); i++) {
            if (sections.get(i).getvLocalSectionId().equals(current)) {
                index = i;
                break;
            }
        }
        LocalVideoSectionEntity next = null;
        boolean isNextSection = true;
        if (index >= 0 && index + 1 < sections.size()) {
            LocalVideoSectionEntity candidate = sections.get(index + 1);
            if (candidate.getIsVDownLoad() == SECTION_DOWNLOADED) {
                next = candidate;
            } else {
                isNextSection = false;
            }
        }
        EventBus.getDefault().post(new LocalCourseEvent.OnLocalVideoPlayNext(data, next, isNextSection));
    }
}
