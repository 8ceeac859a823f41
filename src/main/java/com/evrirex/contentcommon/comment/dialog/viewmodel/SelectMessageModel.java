/*
 * Backs the featured-message preview. It copies the course id and type from the fragment arguments
 * into its own CommentRequest and uses them for every BoardStore call. getVMRecommended sends a
 * result either to getCommentData or, on failure or a null body, sends true to getErrorResponse,
 * so observers need to watch both. Like and unlike are sent without a callback, and
 * startCourseMesssageActivity opens the full message page for the same course.
 */
package com.evrirex.contentcommon.comment.dialog.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.evrirex.contentcommon.comment.dialog.SelectMessageFragment;
import com.evrirex.contentcommon.comment.dialog.entity.CommentList;
import com.evrirex.contentcommon.comment.dialog.entity.CommentRequest;
import com.evrirex.contentcommon.comment.dialog.store.BoardStore;
import com.evrirex.contentcommon.comment.dialog.ui.CourseMessageActivity;
import com.evrirex.contentcommon.comment.interfaceback.CtLiteracyFetchBack;

/**
 * 精选留言预览：课程参数、精选留言和点赞。
 */
public class SelectMessageModel extends AndroidViewModel {

    private final CommentRequest mCommentRequest = new CommentRequest();
    private final MutableLiveData<CommentList> mCommentData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mErrorResponse = new MutableLiveData<>();
    private final BoardStore mBoardStore;

    public SelectMessageModel(@NonNull Application application) {
        super(application);
        mBoardStore = new BoardStore(application);
    }

    /**
     * 从 Fragment 参数取课程id和课程类型
     */
    public void getArguments(Bundle arguments) {
        // Without arguments the request keeps whatever it held, and later calls send those values.
        if (arguments == null) {
            return;
        }
        mCommentRequest.setCid(arguments.getString(SelectMessageFragment.COURSE_ID));
        mCommentRequest.setOrigin(arguments.getString(SelectMessageFragment.COURSE_TYPE));
    }

    public CommentRequest getCommentRequest() {
        return mCommentRequest;
    }

    public MutableLiveData<CommentList> getCommentData() {
        return mCommentData;
    }

    /**
     * 请求失败时发 true
     */
    public MutableLiveData<Boolean> getErrorResponse() {
        return mErrorResponse;
    }

    /**
     * 请求精选留言
     */
    public void getVMRecommended() {
        mBoardStore.getRecommended(mCommentRequest.getOrigin(), mCommentRequest.getCid(), new CtLiteracyFetchBack<CommentList>() {
            @Override
            public void onDataSuccess(CommentList entity) {
                // A successful call with no body counts as an error, so this method never
                // publishes null to getCommentData.
                if (entity != null) {
                    mCommentData.setValue(entity);
                } else {
                    mErrorResponse.setValue(true);
                }
            }

            @Override
            public void onFail(String errmsg) {
                mErrorResponse.setValue(true);
            }
        });
    }

    /**
     * No callback is passed, so nothing in this model reflects whether the like went through.
     */
    public void getVMLike(String id) {
        mBoardStore.getDataLike(mCommentRequest.getOrigin(), mCommentRequest.getCid(), id);
    }

    public void getVMUnlike(String id) {
        mBoardStore.getDataUnlike(mCommentRequest.getOrigin(), mCommentRequest.getCid(), id);
    }

    /**
     * 打开全部留言页
     *
     * @param showKeyboard 打开后是否直接写留言
     */
    public void startCourseMesssageActivity(Activity activity, boolean showKeyboard) {
        // A null activity skips the launch; otherwise the stored id and origin go out with the
        // caller's keyboard flag.
        if (activity == null) {
            return;
        }
        CourseMessageActivity.start(activity, mCommentRequest.getCid(), mCommentRequest.getOrigin(), showKeyboard);
    }
}
