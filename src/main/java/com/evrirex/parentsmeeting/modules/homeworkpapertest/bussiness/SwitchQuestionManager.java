/*
 * Drives a previous/next bar: finds the bar and its two buttons in a given root view, restyles
 * them in onPageSelected, and turns taps into Callback calls. onPageSelected must be called on
 * each page change, because clicks read the current index, total count and finished flag it
 * stores. On the last page an answer-type bar turns next into a submit button; other types report
 * that there is no further question.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.bussiness;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;

public class SwitchQuestionManager {
    private LinearLayout root;
    private TextView pre, next;

    /**
     * Bar modes. Any type other than TYPE_ANSWER behaves like review on the last page.
     */
    public static final int TYPE_ANSWER = 1;
    public static final int TYPE_REVIEW = 3;

    private int type;
    /**
     * These values are copied from the last onPageSelected call and stay 0 or false until then.
     */
    private boolean finished;
    private int currentIndex;
    private int totalIndex;
    private Callback callback;


    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public SwitchQuestionManager(View root, int type) {
        this.type = type;
        this.root = root.findViewById(R.id.layout_homework_switch_question);
        this.pre = root.findViewById(R.id.tv_pre);
        this.next = root.findViewById(R.id.tv_next);
        this.pre.setOnClickListener(preClicked);
        this.next.setOnClickListener(nextClicked);
    }

    /**
     * The target index is reported even on the first page: at index 0 the callback gets -1 with
     * isScroll false and a hint text, and the receiver decides what to do.
     */
    OnUnDoubleClickListener preClicked = new OnUnDoubleClickListener() {
        @Override
        public void onUnDoubleClick(View v) {
            if (callback == null) {
                return;
            }
            if (currentIndex > 0) {
                callback.onPre(currentIndex - 1, true, "");
            } else {
                callback.onPre(currentIndex - 1, false, "已经是第一题了");
            }
        }
    };
    /**
     * Example with totalIndex 5: index 2 gives onNext(3, true, ""). Index 4 in answer mode gives
     * onSubmit(finished, ...) with a hint when unfinished, and in other modes onNext(5, false,
     * hint).
     */
    OnUnDoubleClickListener nextClicked = new OnUnDoubleClickListener() {
        @Override
        public void onUnDoubleClick(View v) {
            if (callback == null) {
                return;
            }
            if (currentIndex == totalIndex - 1) {
                if (type == TYPE_ANSWER) {
                    next.setText(next.getResources().getString(R.string.homework_submit));
                    if (finished) {
                        callback.onSubmit(true, "");
                    } else {
                        callback.onSubmit(false, "还有题目未完成");
                    }
                } else {
                    callback.onNext(currentIndex + 1, false, "已经是最后一题了");
                }
            } else {
                callback.onNext(currentIndex + 1, true, "");
            }

        }
    };


    /**
     * isScroll tells the receiver whether the move is allowed; msg is empty when it is, and
     * otherwise a hint to show.
     */
    public interface Callback {
        void onPre(int index, boolean isScroll, String msg);

        void onNext(int index, boolean isScroll, String msg);

        void onSubmit(boolean isSubmit, String msg);
    }

    /**
     * Builds a new manager on each call; nothing is cached or shared.
     */
    public static SwitchQuestionManager getInstance(View root, int type) {
        return new SwitchQuestionManager(root, type);
    }

    public void show(boolean isShow) {
        root.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Both branches give pre the same background; only the grey text color marks the first page.
     */
    public void onPageSelected(int currentIndex, int totalIndex, boolean finished) {
        this.currentIndex = currentIndex;
        this.totalIndex = totalIndex;
        this.finished = finished;
        if (currentIndex == 0) {
            pre.setBackgroundResource(R.drawable.bg_homework_switch_question_btn_enable);
            pre.setTextColor(pre.getResources().getColor(R.color.COLOR_40999999));
        } else {
            pre.setBackgroundResource(R.drawable.bg_homework_switch_question_btn_enable);
            pre.setTextColor(pre.getResources().getColor(R.color.COLOR_212831));
        }
        // Last page: answer mode shows submit, highlighted only when finished. Other modes grey
        // out next but keep its label.
        if (currentIndex == totalIndex - 1) {
            if (type == TYPE_ANSWER) {
                next.setText(next.getResources().getString(R.string.homework_submit));
                if (this.finished) {
                    next.setBackgroundResource(R.drawable.shape_rc_f93834_20dp);
                    next.setTextColor(pre.getResources().getColor(R.color.COLOR_FFFFFF));
                } else {
                    next.setBackgroundResource(R.drawable.bg_homework_switch_question_btn_enable);
                    next.setTextColor(pre.getResources().getColor(R.color.COLOR_40999999));
                }
            } else {
                next.setBackgroundResource(R.drawable.bg_homework_switch_question_btn_enable);
                next.setTextColor(pre.getResources().getColor(R.color.COLOR_40999999));
                next.setText(next.getResources().getString(R.string.homework_next_question));
            }
        } else {
            // Any other page resets next to the normal next-question look, undoing the last-page
            // styling.
            next.setTextColor(pre.getResources().getColor(R.color.COLOR_212831));
            next.setText(next.getResources().getString(R.string.homework_next_question));
            next.setBackgroundResource(R.drawable.bg_homework_switch_question_btn_enable);
        }
    }


}
