/*
 * Supplies a user list as a JSONArray and signals that the list is ready through a shared
 * CountDownLatch. In class mode, when group honor students exist, run() builds the list locally
 * from up to four of them. Otherwise it posts a JSON request and fills the list from the response.
 * Each path shown counts the latch down once, so a thread waiting on the latch can then read
 * getUserList(). If the request fails, that call returns either null or the array set earlier.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.http;

import android.util.Log;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.utils.GroupUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserListRunnableLive implements Runnable, IGetUserListAction {
    /** 通知 工作者状态改了 */
    private final CountDownLatch mDoneSingle;
    /** 网络连接框架 */
    private final LiveHttpManager mHttpManager;
    /** 日志 */
    private final DLLoggerToDebug mLogToFile;
    /** mUrl 接口 */
    private final String mUrl;
    /**
     * Sent under the key classId in the request body.
     */
    private final int mClassId;
    /** 请求数据 用户列表 */
    private JSONArray mUserList;
    private DataStorage mDataStorage;
    /** 直播id */
    private final String mLiveId;
    /** 学生id */
    private final String mStuId;
    /**
     * Sent in the request body as isPlayback 1 or 0.
     */
    private boolean isPlayback;
    /**
     * Sent in the request body under the key pkId.
     */
    private int groupId;

    public GetUserListRunnableLive(LiveHttpManager httpManager, String url, CountDownLatch doneSingle,
                                   DataStorage dataStorage, int classId, DLLoggerToDebug logToFile, int
                                           groupId, boolean isPlayback) {
        this.mDoneSingle = doneSingle;
        this.mHttpManager = httpManager;
        this.mLogToFile = logToFile;
        this.mClassId = classId;
        mDataStorage = dataStorage;
        // The plan and user ids are read only once, here, so dataStorage must already hold plan
        // and user info when this object is built. Later changes to those ids are not picked up.
        mLiveId = dataStorage.getPlanInfo().getId();
        mStuId = dataStorage.getUserInfo().getId();
        this.mUrl = url;
        this.isPlayback = isPlayback;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        mLogToFile.d("开始获取用户列表数据 url = " + mUrl);
        if (LiveBussUtil.isInClassMode(mDataStorage.getRoomData().getMode())) {
            // Reset to an empty array before the students are checked. If none are found, the code
            // falls through to the network request, and this empty array is what getUserList
            // returns if that request fails.
            mUserList = new JSONArray();
            ArrayList<GroupHonorStudent> allShowGroupHonorStudent = GroupUtils.getAllGroupHonorStudentList(mDataStorage);
            if (allShowGroupHonorStudent.size() > 0) {
                //超过4个人随机取四个，不超过4个全部添加
                if (allShowGroupHonorStudent.size() > 4) {
                    // Shuffle reorders the list in place, and subList(0, 4) is a view over its
                    // first four entries. For example, 6 students give 4 random picks, while 3
                    // students skip this branch and all 3 are added in their original order.
                    Collections.shuffle(allShowGroupHonorStudent);
                    List<GroupHonorStudent> studentList = allShowGroupHonorStudent.subList(0, 4);
                    for (int i = 0; i < studentList.size(); i++) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("stu_id", studentList.get(i).getStuId());
                            jsonObject.put("nick_name", studentList.get(i).getNickName());
                            jsonObject.put("avatar", studentList.get(i).getIconUrl());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mUserList.put(jsonObject);
                    }
                    // Counting down before returning releases the waiting thread, and the return
                    // skips the network request entirely.
                    mDoneSingle.countDown();
                    return;
                } else {
                    for (int i = 0; i < allShowGroupHonorStudent.size(); i++) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("stu_id", allShowGroupHonorStudent.get(i).getStuId());
                            jsonObject.put("nick_name", allShowGroupHonorStudent.get(i).getNickName());
                            jsonObject.put("avatar", allShowGroupHonorStudent.get(i).getIconUrl());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mUserList.put(jsonObject);
                    }
                    mDoneSingle.countDown();
                    return;
                }
            }
        }
        // Reached outside class mode, or when no group honor students were found.
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bizId", 3);
            // The plan and student ids are held as strings and are converted to numbers before
            // being sent.
            jsonObject.put("planId", XesConvertUtils.stringToLong(mLiveId));
            jsonObject.put("stuId", XesConvertUtils.stringToLong(mStuId));
            jsonObject.put("classId", mClassId);
            jsonObject.put("isPlayback", isPlayback ? 1 : 0);
            jsonObject.put("pkId", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpRequestParams.setJson(jsonObject.toString());
        //执行请求
        mHttpManager.sendJsonPostDefaultWithAutoRetry(mUrl, httpRequestParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                JSONObject data = (JSONObject) responseEntity.getJsonObject();
                mLogToFile.d("获取用户列表数据成功：data = " + data);
                //获取到请求成功之后的数据
                mUserList = data.optJSONArray("list");
                //数据获取完毕，通知交个工作者
                mDoneSingle.countDown();
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                mLogToFile.d("获取用户列表数据失败：error = " + Log.getStackTraceString(error));
                //网络请求出现异常，数据还是获取完毕，但是是失败，也需要通知
                mDoneSingle.countDown();
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                mLogToFile.d("获取用户列表数据失败：error = " + responseEntity.getJsonObject());
                //收到服务器那边的错误，数据获取完毕，但是也是失败，也需要通知
                mDoneSingle.countDown();
            }
        });
    }

    @Override
    public JSONArray getUserList() {
        return mUserList;
    }
}
