/*
 * Uploads a study note's local images, then submits their cloud URLs with the task's identifiers
 * and reports the returned URL to the view. In uploadAndCommit the business layer uploads the
 * paths, sortUrlByPath restores the caller's path order and joins the URLs with commas, and
 * commitNote posts that string with the capture parameters. Every upload or commit failure reaches
 * the view through onCommitFailed with code 0. filterShareImage is a separate helper that drops
 * share poster images from a path list.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.presenter;

import android.content.Context;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.bussiness.PaperTestObjectiveBll;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.contract.ClockStudyContract;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.CaptureParams;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.http.HomeWorkApis;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.xutils.common.util.LogUtil;

public class ClockStudyPresenter implements ClockStudyContract.IPresenter {

    private final Context mContext;
    private final ClockStudyContract.IView iView;
    /**
     * 截图分享的海报图URL
     */
    private String shareUrl;

    public ClockStudyPresenter(Context mContext, ClockStudyContract.IView iView) {
        this.mContext = mContext;
        this.iView = iView;
    }

    @Override
    public void commitNote(CaptureParams captureParams, String url) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("stu_id", captureParams.getStuId());
        paramsMap.put("stu_cou_id", captureParams.getStuCouId());
        paramsMap.put("course_id", captureParams.getCourseId());
        paramsMap.put("img_url", url);
        paramsMap.put("habit_task_id", captureParams.getHabit_task_id());
        paramsMap.put("item_id", captureParams.getItem_id());
        paramsMap.put("creator_id", captureParams.getCreator_id());
        HomeWorkApis.getInstance(mContext).commitClockStudy(paramsMap, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                JSONObject object = (JSONObject) responseEntity.getJsonObject();
                // getString throws JSONException when url is absent, so in that case the view is
                // not told of success.
                String url = object.getString("url");
                if (null != iView) {
                    iView.onCommitSuccess(url);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                // Network failure and server error both pass code 0, so the view cannot tell them
                // apart by code.
                if (null != iView) {
                    iView.onCommitFailed(msg, 0);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                if (null != iView) {
                    iView.onCommitFailed(responseEntity.getErrorMsg(), 0);
                }
            }
        });
    }

    public void uploadAndCommit(final CaptureParams captureParams, final List<String> pathList, DataLoadEntity entity) {
        PaperTestObjectiveBll.getInstance(mContext).uploadNoteImage(pathList, captureParams, entity, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objects) {
                // The first callback argument is cast to the upload results, which are matched
                // back to pathList by local file path rather than used in received order.
                List<CloudUploadEntity> uploadList = (List<CloudUploadEntity>) objects[0];
                String url = sortUrlByPath(pathList, uploadList);
                commitNote(captureParams, url);
            }


            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
                // Both onDataFail overloads report the same way; the position argument of the
                // second is ignored.
                if (null != iView) {
                    iView.onCommitFailed(failMsg, 0);
                }
            }

            @Override
            public void onDataFail(int errStatus, String failMsg, int postion) {
                super.onDataFail(errStatus, failMsg, postion);
                if (null != iView) {
                    iView.onCommitFailed(failMsg, 0);
                }
            }
        });
    }

    /**
     * 根据pathList中路径的顺序，对cloudEntityList中的url进行排序
     *
     * @param pathList         上传的本地路径列表
     * @param cloudEntityList  上传结果列表
     * @return 按路径顺序以逗号拼接的url
     */
    private String sortUrlByPath(List<String> pathList, List<CloudUploadEntity> cloudEntityList) {
        // Example: pathList [a, b, c] with results for c and a only gives "urlA,urlC"; paths
        // without a matching result are skipped and leave no empty slot.
        StringBuilder builder = new StringBuilder();
        for (String path : pathList) {
            LogUtil.d("beforeSort : " + path);
            for(CloudUploadEntity entity:cloudEntityList){
                // Matching uses String.equals on the local path, so a path written differently
                // from the entity's file path finds no URL.
                if (!path.equals(entity.getFilePath())) {
                    continue;
                }
                // A comma is added only when something has already been written, so the result has
                // no leading or trailing comma.
                if (builder.toString().isEmpty()) {
                    builder.append(entity.getHttpFilePath());
                    LogUtil.d("afterSort : " + entity.getFilePath() + ", url : " + entity.getHttpFilePath());
                } else {
                    builder.append(",");
                    builder.append(entity.getHttpFilePath());
                }
                // Stopping at the first match means one listed path adds at most one URL even if
                // several results share it; a path listed twice adds its URL twice.
                break;
            }
        }
        LogUtil.d("afterSort : " + builder.toString() + ", shareUrl : " + shareUrl);
        return builder.toString();
    }

    /**
     * 过滤地址中包含 StudyNoteShareImage 的字符串
     */
    public ArrayList<String> filterShareImage(List<String> pathList) {
        ArrayList<String> list = new ArrayList<>();
        for (String path : pathList) {
            // This is a case-sensitive substring test anywhere in the path; the input list is left
            // unchanged and a new list is returned.
            if (!path.contains("StudyNoteShareImage")) {
                list.add(path);
            }
        }
        return list;
    }
}
