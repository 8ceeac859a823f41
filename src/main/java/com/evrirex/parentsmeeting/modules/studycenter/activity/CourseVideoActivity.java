package com.evrirex.parentsmeeting.modules.studycenter.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoChapterEntity;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoCourseEntity;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoSectionEntity;
import com.evrirex.parentsmeeting.module.videoplayer.media.VideoActivity;
import com.evrirex.parentsmeeting.module.videoplayer.widget.RecordPlaybackMediaController;
import com.evrirex.parentsmeeting.modules.studycenter.http.CourseHttpManager;
import com.evrirex.parentsmeeting.modules.studycenter.http.CourseHttpResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 录播课程视频: plays the sections of one recorded lesson (plan) one after the other, starting at
 * the section last studied. Each section's study url gives its play url; the position is reported
 * to the section's progress url while playing.
 */
public class CourseVideoActivity extends VideoActivity {

    /** The play position is reported at most this often (ms). */
    private static final long PROGRESS_INTERVAL = 30 * 1000L;

    private CourseHttpManager mCourseHttpManager;
    private final List<VideoSectionEntity> mSections = new ArrayList<>();
    private int mSectionIndex = -1;
    private long mLastProgressTime;
    private boolean mLoaded;

    @Override
    protected void onVideoCreate(Bundle savedInstanceState) {
        super.onVideoCreate(savedInstanceState);
        // onVideoCreate runs again on some configuration changes; the sections load once.
        if (mLoaded) {
            return;
        }
        mLoaded = true;
        mCourseHttpManager = new CourseHttpManager(this);
        loadSections();
    }

    private void loadSections() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            XesToastUtils.showToast("数据异常");
            finish();
            return;
        }
        final VideoCourseEntity courseEntity = new VideoCourseEntity();
        courseEntity.setvCourseID(extras.getString("vCourseId"));
        courseEntity.setvStuCourseID(extras.getString("vStuCourseID"));
        courseEntity.setvCourseName(extras.getString("vCourseName"));
        String chapterId = extras.getString("chapterId");
        // The lesson is identified by where it was bought from: its source type and the student
        // course.
        mCourseHttpManager.getRecordCourseSectionList(chapterId, courseEntity.getvCourseID(), extras.getString("sourceType"),
                courseEntity.getvStuCourseID(), new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) {
                        VideoCourseEntity parsed = new CourseHttpResponseParser().parseRecordCourseSectionList(responseEntity, courseEntity, "");
                        showSections(parsed);
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        XesToastUtils.showToast(TextUtils.isEmpty(msg) ? "网络异常，请重试" : msg);
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        XesToastUtils.showToast(responseEntity.getErrorMsg());
                    }
                });
    }

    private void showSections(VideoCourseEntity courseEntity) {
        if (isFinishing()) {
            return;
        }
        mSections.clear();
        if (courseEntity != null && courseEntity.getLstVideoChapter() != null) {
            for (VideoChapterEntity chapter : courseEntity.getLstVideoChapter()) {
                mSections.addAll(chapter.getLstVideoSection());
            }
        }
        if (mSections.isEmpty()) {
            XesToastUtils.showToast("暂无视频");
            return;
        }
        // The last studied section, else the first one not finished, else the first.
        String lastSection = courseEntity.getvCourseLastStudySection();
        int start = -1;
        for (int i = 0; i < mSections.size(); i++) {
            if (!TextUtils.isEmpty(lastSection) && lastSection.equals(mSections.get(i).getvSectionID())) {
                start = i;
                break;
            }
        }
        if (start < 0) {
            for (int i = 0; i < mSections.size(); i++) {
                if (!mSections.get(i).isvSectionIsFinished()) {
                    start = i;
                    break;
                }
            }
        }
        playSection(Math.max(start, 0));
    }

    private void playSection(int index) {
        mSectionIndex = index;
        final VideoSectionEntity section = mSections.get(index);
        String studyUrl = section.getStudyUrl();
        if (TextUtils.isEmpty(studyUrl)) {
            XesToastUtils.showToast("视频地址为空");
            return;
        }
        // The study url answers with the play url of the section.
        mCourseHttpManager.getM3u8Url(studyUrl, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                Object data = responseEntity.getJsonObject();
                String playUrl = data instanceof JSONObject ? ((JSONObject) data).optString("url") : (data == null ? "" : data.toString());
                if (TextUtils.isEmpty(playUrl)) {
                    XesToastUtils.showToast("视频地址为空");
                    return;
                }
                mLastProgressTime = 0;
                playPSVideo(playUrl, section.getvSectionName());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                XesToastUtils.showToast(TextUtils.isEmpty(msg) ? "网络异常，请重试" : msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                XesToastUtils.showToast(responseEntity.getErrorMsg());
            }
        });
    }

    @Override
    protected void attachMediaController() {
        if (mMediaController != null) {
            mMediaController.release();
        }
        RecordPlaybackMediaController mediaController = new RecordPlaybackMediaController(this, this);
        mediaController.setAutoOrientation(false);
        mMediaController = mediaController;
        mMediaController.setAnchorView(videoView.getRootView());
        setFileName();
        showLongMediaController();
    }

    @Override
    protected void playingPosition(long currentPosition, long duration) {
        super.playingPosition(currentPosition, duration);
        long now = System.currentTimeMillis();
        if (now - mLastProgressTime < PROGRESS_INTERVAL) {
            return;
        }
        mLastProgressTime = now;
        reportProgress(currentPosition);
    }

    /**
     * Reports the position (seconds) of the playing section to its progress url.
     */
    private void reportProgress(long positionMs) {
        if (mSectionIndex < 0 || mSectionIndex >= mSections.size()) {
            return;
        }
        String operateUrl = mSections.get(mSectionIndex).getStudyOperateUrl();
        if (TextUtils.isEmpty(operateUrl)) {
            return;
        }
        mCourseHttpManager.updatePlayProgress(operateUrl, positionMs / 1000, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
            }
        });
    }

    /**
     * A section played to its end: the next one starts; after the last the lesson is done.
     */
    @Override
    protected void resultComplete() {
        super.resultComplete();
        if (mSectionIndex >= 0 && mSectionIndex < mSections.size()) {
            mSections.get(mSectionIndex).setvSectionIsFinished(true);
        }
        if (mSectionIndex + 1 < mSections.size()) {
            playSection(mSectionIndex + 1);
        } else {
            setResult(RESULT_OK);
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        playPSVideo(mPath, mDisplayName);
    }
}
