/*
 * Turns a section's playback event list into question entities for the later resource step. It
 * first tries a LocalQuestionEntity stored as JSON in ShareDataManager under the section's key,
 * and reuses a list found there. Otherwise it needs the metadata url that the enter step left in
 * the DataRepo; it posts the metadata request and waits up to a minute on a latch for a callback.
 * A parsed list is put in the DataRepo and saved under the same key before the chain moves on. A
 * missing url, a failed request or unparsable JSON each report an error at the minimum progress
 * and end the chain.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.handler;

import android.text.TextUtils;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoQuestionEntity;
import com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.core.GraffitiDownloadManager;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.DataRepo;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.DownloadLogReporter;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.YwDownloadConfig;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.YwDownloadMsg;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.callback.HandlerCallback;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.exception.ServerException;
import com.evrirex.parentsmeeting.modules.downLoad.entity.LocalQuestionEntity;
import com.evrirex.parentsmeeting.modules.downLoad.entity.VideoSection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 回看事件（metadata）：请求场次的互动事件列表，每个事件成为一道 VideoQuestionEntity（类别为事件的
 * ircType，原始数据为事件 JSON）。The list goes to the DataRepo for the resource step, and is kept under
 * YwDownloadConfig.SP_EXTRA + section id for offline playback. A stored list is used again without a
 * request.
 */
public class PostMetaDataHandler extends AbsHandler {

    public PostMetaDataHandler(VideoSection section, DataRepo dataRepo, int minProgress, int maxProgress, IHandler nextHandler) {
        super(section, dataRepo, minProgress, maxProgress, nextHandler);
    }

    @Override
    public boolean start(final HandlerCallback callback) {
        if (!super.start(callback)) {
            return false;
        }
        // The same key is used for the read below and for the write after a successful parse, so a
        // later run for this section finds its own list.
        final String key = YwDownloadConfig.SP_EXTRA + mSection.getvSectionID();
        String stored = ShareDataManager.getInstance().getString(key, "", 1);
        if (!TextUtils.isEmpty(stored)) {
            LocalQuestionEntity entity = JsonUtil.jsonToObject(stored, LocalQuestionEntity.class);
            // When the stored JSON yields no entity or no list, a fresh request is made; a present
            // but empty list is reused as it is.
            if (entity != null && entity.getVideoQuestionEntityLst() != null) {
                mDataRepo.mVideoQuestions = entity.getVideoQuestionEntityLst();
                callback.callback(this, new YwDownloadMsg(mMaxProgress, YwDownloadMsg.DownloadState.RUNNING));
                next(callback);
                return true;
            }
        }
        // Without the url from the enter step there is nothing to request, so the chain ends here
        // with an error rather than posting to an empty address.
        if (TextUtils.isEmpty(mDataRepo.getMetadataUrl)) {
            callback.callback(this, new YwDownloadMsg(mMinProgress, YwDownloadMsg.DownloadState.ERROR,
                    new ServerException(0, "getMetadataUrl is empty")));
            return true;
        }
        final String[] result = new String[1];
        final Throwable[] error = new Throwable[1];
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        mDataRepo.mHttpManager.postMeteData(mDataRepo.getMetadataUrl, Integer.parseInt(mSection.getvSectionID()),
                GraffitiDownloadManager.BIGLIVE_BIZID_LIVE, new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) {
                        result[0] = responseEntity.getJsonObject().toString();
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onPmFailure(Throwable e, String msg) {
                        error[0] = new ServerException(0, msg);
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        error[0] = new ServerException(responseEntity.getBusinessCode(), responseEntity.getErrorMsg());
                        countDownLatch.countDown();
                    }
                });
        try {
            countDownLatch.await(1, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            error[0] = e;
        }
        // Null here means either that no reply arrived or that the reply was not valid JSON. An
        // empty list counts as success, so a section with no events still passes.
        List<VideoQuestionEntity> questions = result[0] == null ? null : parseEvents(result[0]);
        if (questions == null) {
            // When no callback set an error (a timeout, or a success whose body did not parse), a
            // generic ServerException(0, "metadata") is reported.
            Throwable throwable = error[0] != null ? error[0] : new ServerException(0, "metadata");
            DownloadLogReporter.reportLog(getClass().getSimpleName(), mSection.vSectionID, throwable);
            callback.callback(this, new YwDownloadMsg(mMinProgress, YwDownloadMsg.DownloadState.ERROR, throwable));
            return true;
        }
        mDataRepo.mVideoQuestions = questions;
        LocalQuestionEntity localQuestionEntity = new LocalQuestionEntity();
        localQuestionEntity.setQuestionKey(mSection.getvSectionID());
        localQuestionEntity.setVideoQuestionEntityLst(questions);
        // Saved only after a successful parse, under the key and with the same last argument as
        // the read above.
        ShareDataManager.getInstance().put(key, JsonUtil.toJson(localQuestionEntity), 1);
        callback.callback(this, new YwDownloadMsg(mMaxProgress, YwDownloadMsg.DownloadState.RUNNING));
        next(callback);
        return true;
    }

    private List<VideoQuestionEntity> parseEvents(String json) {
        try {
            // A reply without an event array yields an empty list, not null. Entries that are not
            // objects are skipped, so the list can be shorter than the array.
            JSONArray events = new JSONObject(json).optJSONArray("event");
            List<VideoQuestionEntity> questions = new ArrayList<>();
            if (events == null) {
                return questions;
            }
            for (int i = 0; i < events.length(); i++) {
                JSONObject event = events.optJSONObject(i);
                if (event == null) {
                    continue;
                }
                VideoQuestionEntity question = new VideoQuestionEntity();
                question.setvSectionID(mSection.getvSectionID());
                question.setvCategory(event.optInt("ircType"));
                // Times are read as long and cast to int. A beginTime of 125000 stays 125000, and
                // a missing time becomes 0.
                question.setvQuestionInsretTime((int) event.optLong("beginTime"));
                question.setvEndTime((int) event.optLong("endTime"));
                JSONObject properties = event.optJSONObject("properties");
                if (properties != null) {
                    // Without a properties object the question id stays unset.
                    question.setvQuestionID(properties.optString("id"));
                }
                // The whole event JSON is kept with the question, not only the fields copied
                // above.
                question.setOrgDataStr(event.toString());
                questions.add(question);
            }
            return questions;
        } catch (Exception e) {
            return null;
        }
    }
}
