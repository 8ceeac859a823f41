/*
 * Full-screen dialog hosting a MomentDetailExercisesView for one ExercisesEntity. The constructor
 * unwraps the context to its Activity; onCreate inflates the layout, binds the data and hide
 * height, and routes the web view's close, answer, bubble and reward callbacks to an
 * OnH5OperactionListener set from outside. Methods that touch the view either call create() first
 * or return quietly while it is still null.
 */
package com.evrirex.contentcommon.view.exercise;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;

import com.evrirex.contentcommon.R;
import com.evrirex.contentcommon.comment.entity.BubbleInfoBean;
import com.evrirex.contentcommon.view.exercise.bean.ExercisesEntity;
import com.evrirex.contentcommon.view.exercise.listener.OnH5OperactionListener;
import com.evrirex.contentcommon.view.exercise.listener.OnWebListener;
import com.evrirex.contentcommon.view.exercise.view.MomentDetailExercisesView;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;

public class ExerciseDialogView extends Dialog {
    /**
     * 上边高度
     */
    private int topHeight = 256;
    /**
     * 习题
     */
    private MomentDetailExercisesView momentDetailExercisesView;
    private OnH5OperactionListener onH5OperactionListener;
    private ExercisesEntity data;

    public ExerciseDialogView(Context context, ExercisesEntity data) {
        super(scanForActivity(context), R.style.Translucent_NoTitle_FullScreen);
        this.data = data;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exerciess);
        // The view exists only after onCreate, which runs on first show or create; show(int) and
        // autoShow call create() first, so they work on a dialog not yet shown.
        initView();
        initData();
    }

    private void initView() {
        momentDetailExercisesView = (MomentDetailExercisesView) findViewById(R.id.rl_video_detail_exer_view);
    }

    private void initData() {
        momentDetailExercisesView.setPlayerControlHelper(data);
        momentDetailExercisesView.setHide(topHeight);

        momentDetailExercisesView.autoShow(false, false);
        momentDetailExercisesView.setVisibility(View.VISIBLE);
        // Each callback reaches the outer listener only when one is set; without it they are
        // dropped, except close, which still cancels and pauses audio.
        momentDetailExercisesView.setOnWebListenering(new OnWebListener() {
            @Override
            public void close() {
                // The dialog is cancelled first, then the outer listener hears show(false), then
                // the view's audio is paused.
                ExerciseDialogView.this.cancel();
                if (onH5OperactionListener != null) {
                    onH5OperactionListener.show(false);
                }
                if (momentDetailExercisesView != null) {
                    momentDetailExercisesView.onAudioPause();
                }
            }

            @Override
            public void answer(String value) {
                if (onH5OperactionListener != null) {
                    onH5OperactionListener.answer(value);
                }
            }

            @Override
            public void showBubble(BubbleInfoBean bean) {
                if (onH5OperactionListener != null) {
                    onH5OperactionListener.showBubbleView(bean);
                }
            }

            @Override
            public void exercisesRewardAlert() {
                if (onH5OperactionListener != null) {
                    onH5OperactionListener.exercisesRewardAlert();
                }
            }
        });
    }

    /**
     * Walks the ContextWrapper chain through base contexts until an Activity is found; returns
     * null for null input or a chain with no Activity.
     */
    private static Activity scanForActivity(Context cont) {
        if (cont == null) {
            return null;
        } else if (cont instanceof Activity) {
            return (Activity) cont;
        } else {
            return cont instanceof ContextWrapper ? scanForActivity(((ContextWrapper) cont).getBaseContext()) : null;
        }
    }

    public void setOnH5OperactionListener(OnH5OperactionListener onH5OperactionListener) {
        this.onH5OperactionListener = onH5OperactionListener;
    }

    public void show(int topHeight) {
        // create() runs onCreate at most once, so the view below is non-null here even if the
        // dialog was never shown.
        create();
        momentDetailExercisesView.setHide(XesDensityUtils.dp2px(topHeight));
        momentDetailExercisesView.autoShow(false, false);
        momentDetailExercisesView.setVisibility(View.VISIBLE);
        show();
    }

    public MomentDetailExercisesView getMomentDetailExercisesView() {
        // Null until the dialog has been created.
        if (momentDetailExercisesView == null) {
            return null;
        }
        return momentDetailExercisesView;
    }

    public int getTopHeight() {
        return topHeight;
    }

    public void setTopHeight(int topHeight) {
        // Stored for initData when the dialog is not yet created, applied to the view at once
        // otherwise.
        this.topHeight = topHeight;
        if (momentDetailExercisesView == null) {
            return;
        }
        momentDetailExercisesView.setHide(topHeight);
    }

    public boolean isUserClick() {
        if (momentDetailExercisesView == null) {
            return false;
        }
        return momentDetailExercisesView.isUserClick();
    }

    public void autoShow(boolean isAutoShow, boolean isCurrentShow) {
        create();
        momentDetailExercisesView.autoShow(isAutoShow, isCurrentShow);
    }

    public void reload() {
        // Does nothing before creation; afterwards reloads the view's web view.
        if (momentDetailExercisesView == null) {
            return;
        }
        momentDetailExercisesView.getWebView().reload();
    }
}
