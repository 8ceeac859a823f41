/*
 * Sends a written message for the course whose id and type come from the dialog arguments.
 * getVMWriteComment publishes every outcome to getWriteCommentLiveData as a WriteComment. When a
 * response is not marked as failed, it also broadcasts an EventBus Message with what=102 to the
 * list pages. getArguments has to run first, since otherwise the request holds no course.
 */
package com.evrirex.contentcommon.comment.dialog.viewmodel;

import android.app.Application;
import android.os.Bundle;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.evrirex.contentcommon.comment.dialog.BoardCommentDialog;
import com.evrirex.contentcommon.comment.dialog.entity.CommentRequest;
import com.evrirex.contentcommon.comment.dialog.entity.WriteComment;
import com.evrirex.contentcommon.comment.dialog.store.BoardStore;
import com.evrirex.contentcommon.comment.interfaceback.CtLiteracyFetchBack;

import org.greenrobot.eventbus.EventBus;

/**
 * 写留言：发送留言，结果发到 getWriteCommentLiveData。发送成功后通过 EventBus 发 what=102 的
 * Message，留言页据此回到第一页并把总数加一。
 */
public class WriteCommentViewModel extends AndroidViewModel {

    private final CommentRequest mCommentRequest = new CommentRequest();
    private final MutableLiveData<WriteComment> mWriteCommentLiveData = new MutableLiveData<>();
    private final BoardStore mBoardStore;

    public WriteCommentViewModel(@NonNull Application application) {
        super(application);
        mBoardStore = new BoardStore(application);
    }

    /**
     * 从对话框参数取课程id和课程类型
     */
    public void getArguments(Bundle arguments) {
        // Null arguments leave the course id and type as they were.
        if (arguments == null) {
            return;
        }
        mCommentRequest.setCid(arguments.getString(BoardCommentDialog.COURSE_ID));
        mCommentRequest.setOrigin(arguments.getString(BoardCommentDialog.COURSE_TYPE));
    }

    public MutableLiveData<WriteComment> getWriteCommentLiveData() {
        return mWriteCommentLiveData;
    }

    /**
     * 发送留言
     */
    public void getVMWriteComment(String message) {
        mBoardStore.getDataWriteComment(mCommentRequest.getOrigin(), mCommentRequest.getCid(), message,
                new CtLiteracyFetchBack<WriteComment>() {
                    @Override
                    public void onDataSuccess(WriteComment entity) {
                        // A null body is replaced by a new WriteComment so observers never receive
                        // null; whether that counts as success depends on its default isFail
                        // value.
                        WriteComment result = entity != null ? entity : new WriteComment();
                        mWriteCommentLiveData.setValue(result);
                        // Only a result not flagged as failed sends the 102 broadcast, which makes
                        // CourseMessageListFragment reload page 1.
                        if (!result.isFail()) {
                            Message posted = Message.obtain();
                            posted.what = 102;
                            EventBus.getDefault().post(posted);
                        }
                    }

                    @Override
                    public void onFail(String errmsg) {
                        // An error becomes a failed WriteComment that carries the message as its
                        // toast; no 102 is sent, so lists are not reloaded.
                        WriteComment result = new WriteComment();
                        result.setFail(true);
                        result.setToast(errmsg);
                        mWriteCommentLiveData.setValue(result);
                    }
                });
    }
}
