/*
 * Asks the server for a remark that matches a score and reports the outcome to the
 * ReadersRecorder. getRemark clears the last result, then requests it through ReadersHttpManager.
 * A reply with a non-empty title is stored and signalled as success. An empty title, a parse
 * failure, a server error or a transport failure is signalled as failure, with a flag that tells
 * the last two kinds apart from the first two. isSuccessful and getRemarkEntity reflect only the
 * latest completed request.
 */
package com.evrirex.contentcommon.readers;

import android.text.TextUtils;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.contentcommon.entity.ReadersRemarkEntity;
import com.evrirex.contentcommon.http.ReadersHttpManager;
import com.evrirex.lib.framework.utils.JsonUtil;

public class RemarkHelper {
    private final ReadersRecorder recorder;
    private final ReadersHttpManager httpManager;
    private ReadersRemarkEntity remarkEntity;

    public RemarkHelper(ReadersRecorder recorder) {
        this.recorder = recorder;
        this.httpManager = new ReadersHttpManager(recorder.getActivity());
    }

    public void reset() {
        this.remarkEntity = null;
    }

    public void getRemark(int score) {
        // Clearing first means isSuccessful stays false after any failed request, instead of
        // showing an older remark.
        reset();
        httpManager.getReciterTitleByScore(score, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                try {
                    ReadersRemarkEntity entity = JsonUtil.getEntityFromJson(
                            responseEntity.getJsonObject().toString(), ReadersRemarkEntity.class);
                    // A null entity or an empty title counts as a failure, with the flag false.
                    if (entity == null || TextUtils.isEmpty(entity.getTitle())) {
                        onRequestFailed(false);
                    } else {
                        onRequestSuccessful(entity);
                    }
                } catch (Exception ignored) {
                    onRequestFailed(false);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // Both onPmError and onPmFailure report with the flag true, unlike the parse
                // failures above.
                onRequestFailed(true);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                onRequestFailed(true);
            }
        });
    }

    private void onRequestFailed(boolean isNetworkError) {
        recorder.onGetRemarkFailed(isNetworkError);
    }

    private void onRequestSuccessful(ReadersRemarkEntity remarkEntity) {
        // The entity is stored before the callback, so the recorder can read it through
        // getRemarkEntity from inside onGetRemarkSuccessful.
        this.remarkEntity = remarkEntity;
        recorder.onGetRemarkSuccessful();
    }

    public ReadersRemarkEntity getRemarkEntity() {
        return remarkEntity;
    }

    public boolean isSuccessful() {
        return remarkEntity != null;
    }
}
