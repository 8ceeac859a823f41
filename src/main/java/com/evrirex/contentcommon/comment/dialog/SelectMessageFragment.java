/*
 * Shows a short list of course comments with the total message count, plus entry points to write a
 * comment or open the full list. The base fragment's hooks supply the view model (creatViewModel),
 * the layout (onLayout) and the loading view (onLoad). initOthers passes the fragment arguments to
 * the model, requests the comments and observes both the result and errors. initClicks logs each
 * click through XrsBury before opening the comment activity. Like and unlike callbacks from the
 * list adapter are forwarded to the model by comment id.
 */
package com.evrirex.contentcommon.comment.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jakewharton.rxbinding2.view.RxView;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.contentcommon.R;
import com.evrirex.contentcommon.comment.dialog.adapter.CourseCommentListAdpater;
import com.evrirex.contentcommon.comment.dialog.entity.CommentInfo;
import com.evrirex.contentcommon.comment.dialog.entity.CommentList;
import com.evrirex.contentcommon.comment.dialog.ui.MVVMBaseFragment;
import com.evrirex.contentcommon.comment.dialog.viewmodel.SelectMessageModel;
import com.evrirex.contentcommon.databinding.FragmentSelectMessageBinding;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SelectMessageFragment extends MVVMBaseFragment<SelectMessageModel, FragmentSelectMessageBinding> implements CourseCommentListAdpater.OnItemClickListener {

    public static final String COURSE_ID = "course_id";
    public static final String COURSE_TYPE = "course_type";

    /**
     * Set in creatViewModel; the click handlers and observers below need it set before they run.
     */
    private SelectMessageModel mMessageModel;

    private CourseCommentListAdpater mCourseCommentListAdpater;


    public static SelectMessageFragment newInstance(String cId, String origin) {
        SelectMessageFragment fragment = new SelectMessageFragment();
        Bundle args = new Bundle();
        args.putString(COURSE_ID, cId);
        args.putString(COURSE_TYPE, origin);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initViews() {
    }

    @Override
    protected void initClicks() {
        RxView.clicks(mBinding.imgWriteComment)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // Logs the write-comment click with the course id and origin, then opens
                        // the message activity with true; the all-comments entry passes false.
                        XrsBury.clickBury(getString(R.string.comment_click_02_03_037),
                                mMessageModel.getCommentRequest().getCid(),
                                mMessageModel.getCommentRequest().getOrigin());
                        mMessageModel.startCourseMesssageActivity(mActivity, true);
                    }
                });

        RxView.clicks(mBinding.tvAllComment)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // The logged count is read from the comment list last posted to
                        // getCommentData.
                        XrsBury.clickBury(getString(R.string.comment_click_02_03_035),
                                mMessageModel.getCommentRequest().getCid(),
                                mMessageModel.getCommentRequest().getOrigin(),
                                mMessageModel.getCommentData().getValue().getMsgCount());
                        mMessageModel.startCourseMesssageActivity(mActivity, false);
                    }
                });
    }

    @Override
    protected void initOthers() {
        mMessageModel.getArguments(getArguments());

        mMessageModel.getVMRecommended();

        mMessageModel.getCommentData().observe(this, new Observer<CommentList>() {
            @Override
            public void onChanged(CommentList commentList) {
                // New data makes rlLoading, the view returned by onLoad, visible; the error
                // observer below hides it.
                mBinding.rlLoading.setVisibility(View.VISIBLE);
                List<CommentInfo> commentListList = commentList.getList();
                mBinding.tvMessageCount.setText(commentList.getMsgCount());
                // A null or empty list hides the all-comments entry and leaves any existing
                // adapter and its rows untouched.
                if (commentListList == null || commentListList.isEmpty()) {
                    mBinding.tvAllComment.setVisibility(View.GONE);
                } else {
                    mBinding.tvAllComment.setVisibility(View.VISIBLE);
                    // The adapter and layout manager are created only for the first non-empty
                    // result; later results replace the adapter's data through setData.
                    if (mCourseCommentListAdpater == null) {
                        mCourseCommentListAdpater = new CourseCommentListAdpater(commentListList, 1, mMessageModel.getCommentRequest());
                        mCourseCommentListAdpater.setOnItemClickListener(SelectMessageFragment.this);
                        mBinding.rvComment.setLayoutManager(new LinearLayoutManager(getContext()));
                        mBinding.rvComment.setAdapter(mCourseCommentListAdpater);
                    } else {
                        mCourseCommentListAdpater.setData(commentListList);
                    }
                }
            }
        });

        mMessageModel.getErrorResponse().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                mBinding.rlLoading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected View onLoad() {
        return mBinding.rlLoading;
    }

    @Override
    protected int onLayout() {
        return R.layout.fragment_select_message;
    }

    @Override
    protected void erorRequst() {

    }

    @Override
    protected SelectMessageModel creatViewModel() {
        mMessageModel = ViewModelProviders.of(this).get(SelectMessageModel.class);
        return mMessageModel;
    }

    @Override
    public void like(String id) {
        mMessageModel.getVMLike(id);
    }

    @Override
    public void unLike(String id) {
        mMessageModel.getVMUnlike(id);
    }

}
