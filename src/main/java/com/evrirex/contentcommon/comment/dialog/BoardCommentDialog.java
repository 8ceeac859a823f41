/*
 * Shows a dialog where the user types a comment and sends it through WriteCommentViewModel.
 * onCreateView inflates the binding and wires the keyboard, blank-area and text listeners. It then
 * creates the view model, observes its result and passes it the arguments built by newInstance.
 * The send button is active only while the input has text: a click disables it and submits the
 * text, a failed result re-enables it, and a successful result shows a toast, clears the input and
 * closes. The overridden dismiss also posts an EventBus message whose what is 201.
 */
package com.evrirex.contentcommon.comment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.jakewharton.rxbinding2.view.RxView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.contentcommon.R;
import com.evrirex.contentcommon.Utils.SoftKeyBoardListener;
import com.evrirex.contentcommon.comment.dialog.entity.WriteComment;
import com.evrirex.contentcommon.comment.dialog.viewmodel.WriteCommentViewModel;
import com.evrirex.contentcommon.databinding.FragmentWriteCommentBinding;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 写留言
 */
public class BoardCommentDialog extends DialogFragment {

    public static final String COURSE_ID = "course_id";
    public static final String COURSE_TYPE = "course_type";
    private FragmentActivity mActivity;
    private FragmentWriteCommentBinding mBinding;
    private WriteCommentViewModel mWriteCommentViewModel;

    public static BoardCommentDialog newInstance(String cId, String origin) {
        BoardCommentDialog fragment = new BoardCommentDialog();
        Bundle args = new Bundle();
        args.putString(COURSE_ID, cId);
        args.putString(COURSE_TYPE, origin);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity or this cast throws; the activity is used only to
        // reach the input method service in hideInput.
        this.mActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_fragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ADJUST_RESIZE shrinks the window above the soft keyboard, so the input and the send
        // button stay visible while typing.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_write_comment, container, false);
        // Listeners are wired before the view model exists, but they reach it only through a user
        // click, and initOthers has already set it by then.
        onClick();
        initOthers();
        return mBinding.getRoot();
    }

    private void initOthers() {
        mWriteCommentViewModel = ViewModelProviders.of(this).get(WriteCommentViewModel.class);
        mWriteCommentViewModel.getWriteCommentLiveData().observe(this, new Observer<WriteComment>() {
            @Override
            public void onChanged(WriteComment writeComment) {
                // On failure the send button is re-enabled, because the click handler disabled it
                // before submitting.
                if (writeComment.isFail()) {
                    setSendButton();
                } else {
                    // On success the keyboard is hidden and the input cleared before the dialog
                    // closes.
                    hideInput();
                    XesToastUtils.showToast(writeComment.getToast());
                    mBinding.etWriteComment.setText("");
                    dismiss();
                }
            }
        });
        mWriteCommentViewModel.getArguments(getArguments());
    }

    private void onClick() {
        /**
         * 输入法监听
         */
        SoftKeyBoardListener.setListener(mBinding.getRoot(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                // Hiding the keyboard closes the whole dialog; keyBoardShow does nothing.
                dismiss();
            }
        });

        /**
         * 留白部分点击
         */
        RxView.clicks(mBinding.viewEmpty)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        hideInput();
                        dismiss();
                    }
                });

        mBinding.etWriteComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Multi-line text and single-line text each get their own background drawable; the
                // choice is checked again on every edit.
                if (mBinding.etWriteComment.getLineCount() > 1) {
                    mBinding.etWriteComment.setBackgroundResource(R.drawable.shape_corners_solid_f9f9fc);
                } else {
                    mBinding.etWriteComment.setBackgroundResource(R.drawable.shape_corners_20_solid_f9f9fc);
                }

                // Non-empty text adds a 10dp shadow and activates sending. Empty text removes the
                // shadow, fades the button and clears its click listener, so an empty comment
                // cannot be sent.
                if (s.length() > 0) {
                    mBinding.sdlSendComment.setmShadowLimit(XesDensityUtils.dp2px(10));
                    setSendButton();
                } else {
                    mBinding.sdlSendComment.setmShadowLimit(0);
                    mBinding.tvSendComment.setBackgroundResource(R.drawable.shape_corners_solid_80ff5e50);
                    mBinding.tvSendComment.setOnClickListener(null);
                }
            }
        });
    }

    /**
     * Each call subscribes a new RxView click stream, which installs its own click listener on the
     * button. Clearing the listener with setOnClickListener(null) elsewhere therefore cuts the
     * button off until the next call.
     */
    private void setSendButton() {
        mBinding.tvSendComment.setBackgroundResource(R.drawable.shape_corners_solid_ff5e50);
        RxView.clicks(mBinding.tvSendComment)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // Disabling the button before the request blocks a second submission while
                        // the request runs; the observer restores it only on failure.
                        mBinding.tvSendComment.setOnClickListener(null);
                        mBinding.tvSendComment.setBackgroundResource(R.drawable.shape_corners_solid_80ff5e50);
                        mWriteCommentViewModel.getVMWriteComment(mBinding.etWriteComment.getText().toString());
                    }
                });
    }

    private void hideInput() {
        //输入完后隐藏软件盘
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mBinding.viewEmpty.getWindowToken(), 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 关闭时通过EventBus发送消息
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // Message.obtain takes a Message from the shared pool; EventBus subscribers can tell this
        // close event apart by what being 201.
        Message message = Message.obtain();
        message.what = 201;
        EventBus.getDefault().post(message);
    }

    /**
     * These lifecycle overrides call super and pass the same event on to
     * SensorsDataAutoTrackHelper for page tracking.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
