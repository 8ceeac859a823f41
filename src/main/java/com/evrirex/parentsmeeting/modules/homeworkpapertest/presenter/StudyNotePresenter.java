/*
 * Drives the study-note preview screen. It fetches note data, uploads note images and submits the
 * note. The upload path runs as follows: PaperTestObjectiveBll uploads the local images, then
 * sortUrlByPath turns the upload results into a comma-joined URL list in the original path order
 * and sets the shareUrl field, and then commitNote sends both. Every view callback is guarded by a
 * null check on the view. Submit failures carry a code: 1 means the server declined, and 0 means a
 * network, server-error or upload failure.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.presenter;

import android.content.Context;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.bussiness.PaperTestObjectiveBll;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.contract.StudyNoteContract;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.StudyNoteEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.http.HomeWorkApis;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.GsonUtil;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.xutils.common.util.LogUtil;

/**
 * @Description 笔记预览界面的逻辑处理
 */
public class StudyNotePresenter implements StudyNoteContract.IPresenter {

    private final Context mContext;
    private final StudyNoteContract.IView iView;
    /**
     * This is shared state between sortUrlByPath, which writes it, and uploadAndCommit, which
     * reads it straight after. It holds the uploaded URL of the share image.
     */
    private String shareUrl;

    public StudyNotePresenter(Context context, StudyNoteContract.IView iView) {
        this.mContext = context;
        this.iView = iView;
    }

    /**
     * 获取笔记预览数据
     */
    @Override
    public void getStudyNote(String stuCouId,String planId, String catalogId,String classId, String teacherId) {
        Map<String, Object> params = new HashMap<>();
        params.put("stuCouId", stuCouId);
        params.put("planId", planId);
        params.put("catalogId", catalogId);
        params.put("classId", classId);
        params.put("teacherId", teacherId);
        // All five ids go in the request as given; null values are still put in the map.
        HomeWorkApis.getInstance(mContext).getStudyNote(params, new HttpCallBack() {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // Gson gives null for an empty body such as "null", and that case is shown to the
                // view as empty rather than as a failure.
                StudyNoteEntity studyNoteEntity = GsonUtil.getGson().fromJson(responseEntity.getJsonObject().toString(), StudyNoteEntity.class);
                if (iView != null) {
                    if (studyNoteEntity == null){
                        iView.onEmpty();
                        return;
                    }

                    iView.onNoteSuccess(studyNoteEntity);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                if (iView != null) {
                    iView.onGetNoteFailed(msg);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                if (iView != null) {
                    iView.onGetNoteFailed(responseEntity.getErrorMsg());
                }
            }
        });
    }

    /**
     * 提交笔记
     */
    @Override
    public void commitNote(String stuCouId,String planId, String catalogId, String noteUrls, String shareUrl) {
        Map<String, Object> params = new HashMap<>();
        params.put("stuCouId", stuCouId);
        params.put("planId", planId);
        params.put("catalogId", catalogId);
        params.put("noteUrls", noteUrls);
        params.put("shareUrl", shareUrl);

        HomeWorkApis.getInstance(mContext).commitStudyNote(params, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // getInt and getString throw JSONException when a key is missing. onPmSuccess
                // declares throws Exception, so that exception goes back to HttpCallBack and the
                // view is not told.
                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                int status = jsonObject.getInt("status");
                // toastMsg is read before status is checked, so the key must be present even on
                // success.
                String toastMsg = jsonObject.getString("toastMsg");

                // Only status 1 counts as success, and on success the response must also hold
                // "url". Any other status passes the server's toastMsg with code 1.
                if (status == 1) {
                    String url = jsonObject.getString("url");
                    if (iView != null) {
                        iView.onCommitSuccess(url);
                    }
                } else {
                    if (iView != null) {
                        iView.onCommitFailed(toastMsg, 1);
                    }
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                if (iView != null) {
                    // Code 0 separates network and server-error failures from a declined submit,
                    // which uses code 1.
                    iView.onCommitFailed(msg, 0);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                if (iView != null) {
                    iView.onCommitFailed(responseEntity.getErrorMsg(), 0);
                }
            }
        });
    }
    /**
     * 上传图片，然后提交笔记
     */
    public void uploadAndCommit(final String planId,final String stuCouId, final String catalogId, final List<String> pathList, String shareLocalPath, DataLoadEntity entity) {
        // The upload helper receives the plan id and the load entity along with the local paths.
        PaperTestObjectiveBll.getInstance(mContext).uploadNoteImage(pathList, planId, entity, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objects) {
                // The first result argument is taken to be the list of upload entities, one per
                // uploaded file.
                List<CloudUploadEntity> cloudUploadEntityList = (List<CloudUploadEntity>) objects[0];
                // sortUrlByPath must run before commitNote because it is what sets the shareUrl
                // field passed on the next line.
                String realUrl = sortUrlByPath(pathList,cloudUploadEntityList,shareLocalPath);
                commitNote(stuCouId,planId, catalogId, realUrl, shareUrl);
            }

            @Override
            public void onDataFail(int what, String msg) {
                super.onDataFail(what, msg);
                if (iView != null){
                    // An upload failure is reported through the same commit-failed callback with
                    // code 0, so commitNote is never reached.
                    iView.onCommitFailed(msg,0);
                }
            }

            @Override
            public void onDataFail(int what, String msg, int sideEffect) {
                super.onDataFail(what, msg, sideEffect);
                if (iView != null){
                    iView.onCommitFailed(msg,0);
                }
            }
        });
    }

    /**
     * For each local path in pathList order, this scans the upload results and appends the first
     * entry whose file path matches. For example, pathList [a, b] with uploads [b→u2, a→u1] gives
     * "u1,u2". Paths with no upload are dropped. An entry matching shareLocalPath is never
     * appended: it only sets shareUrl.
     */
    private String sortUrlByPath(List<String> pathList, List<CloudUploadEntity> cloudUploadEntityList,String shareLocalPath) {
        StringBuilder stringBuilder = new StringBuilder();
        // The reset stops a URL from an earlier call being reused. The field stays null when no
        // upload matches shareLocalPath.
        shareUrl = null;

        for (String temp : pathList) {
            org.xutils.xutils.common.util.LogUtil.d("beforeSort : " + temp);

            for (CloudUploadEntity e : cloudUploadEntityList) {

                // equals is called on shareLocalPath, so it must be non-null. The share entry is
                // skipped with continue, so the scan goes on looking for the current path.
                if (shareLocalPath.equals(e.getFilePath())){
                    shareUrl = e.getHttpFilePath();
                    continue;
                }

                if (temp.equals(e.getFilePath())) {
                    // The first URL is written without a leading comma; each later one is prefixed
                    // with ",".
                    if (stringBuilder.toString().isEmpty()) {
                        stringBuilder.append(e.getHttpFilePath());
                        org.xutils.xutils.common.util.LogUtil.d("afterSort : " + e.getFilePath() + ", url : " + e.getHttpFilePath());
                    } else {
                        stringBuilder.append(",").append(e.getHttpFilePath());
                    }
                    // The break keeps one URL per path even if the same file path appears twice in
                    // the uploads.
                    break;
                }
            }
        }

        org.xutils.xutils.common.util.LogUtil.d("afterSort : " + stringBuilder.toString() + ", shareUrl : " + shareUrl);
        return stringBuilder.toString();
    }

    /**
     * Returns a new list without any path containing "StudyNoteShareImage". The order is kept and
     * the input list is not changed.
     */
    public ArrayList<String> filterShareImage(List<String> cutPathList){
        ArrayList<String> cutPathListNew = new ArrayList<>();

        for (String temp : cutPathList){
            if (!temp.contains("StudyNoteShareImage")){
                cutPathListNew.add(temp);
            }
        }

        return cutPathListNew;
    }
}
