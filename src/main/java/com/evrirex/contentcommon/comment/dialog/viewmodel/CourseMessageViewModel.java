/*
 * Holds the state for the message page: the CommentRequest read from the activity's intent, the
 * message count and the tab configuration. getIntent must run before getCommentRequest is used, or
 * the request keeps null ids and a false keyboard flag. getVMCommentSendConfig fetches the tabs
 * through BoardStore and publishes them to getSendConfigLiveData.
 */
package com.evrirex.contentcommon.comment.dialog.viewmodel;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.evrirex.contentcommon.comment.dialog.entity.CommentRequest;
import com.evrirex.contentcommon.comment.dialog.entity.EvaluateSendConfig;
import com.evrirex.contentcommon.comment.dialog.store.BoardStore;
import com.evrirex.contentcommon.comment.dialog.ui.CourseMessageActivity;
import com.evrirex.contentcommon.comment.interfaceback.CtLiteracyFetchBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 留言页：课程参数、留言总数和标签页配置。
 */
public class CourseMessageViewModel extends AndroidViewModel {

    private final CommentRequest mCommentRequest = new CommentRequest();
    private final MutableLiveData<List<EvaluateSendConfig>> mSendConfigLiveData = new MutableLiveData<>();
    private final BoardStore mBoardStore;
    /**
     * Starts at 0 and changes only through setMessageCount; nothing in this class fetches it.
     */
    private int mMessageCount;

    public CourseMessageViewModel(@NonNull Application application) {
        super(application);
        mBoardStore = new BoardStore(application);
    }

    /**
     * 从页面的 intent 取课程id、课程类型和是否弹出输入法
     */
    public void getIntent(Intent intent) {
        // A null intent leaves the earlier values in the request untouched.
        if (intent == null) {
            return;
        }
        mCommentRequest.setCid(intent.getStringExtra(CourseMessageActivity.COURSE_ID));
        mCommentRequest.setOrigin(intent.getStringExtra(CourseMessageActivity.COURSE_TYPE));
        // The keyboard flag is false when the extra is missing.
        mCommentRequest.setShowKeyboard(intent.getBooleanExtra(CourseMessageActivity.SHOW_KEYBOARD, false));
    }

    public CommentRequest getCommentRequest() {
        return mCommentRequest;
    }

    public int getMessageCount() {
        return mMessageCount;
    }

    public void setMessageCount(int messageCount) {
        this.mMessageCount = messageCount;
    }

    public MutableLiveData<List<EvaluateSendConfig>> getSendConfigLiveData() {
        return mSendConfigLiveData;
    }

    /**
     * 请求标签页配置，结果（失败时为空列表）发到 getSendConfigLiveData
     */
    public void getVMCommentSendConfig() {
        mBoardStore.getDataCommentSendConfig(new CtLiteracyFetchBack<ArrayList<EvaluateSendConfig>>() {
            @Override
            public void onDataSuccess(ArrayList<EvaluateSendConfig> entity) {
                // Both callbacks publish a non-null list, so observers can build the tabs without
                // a null check; a null or failed response gives an empty list.
                mSendConfigLiveData.setValue(entity != null ? entity : new ArrayList<EvaluateSendConfig>());
            }

            @Override
            public void onFail(String errmsg) {
                mSendConfigLiveData.setValue(new ArrayList<EvaluateSendConfig>());
            }
        });
    }
}
