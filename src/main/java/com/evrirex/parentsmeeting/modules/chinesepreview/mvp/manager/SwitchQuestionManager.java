/*
 * Drives the previous and next buttons below a question pager and turns their clicks into Callback
 * calls without moving pages itself. The owner must call onPageSelected on each page change,
 * because both click handlers decide what to report from the cached currentIndex and totalIndex.
 * In TYPE_ANSWER mode the last page's next button becomes a submit button and reports onSubmit.
 * Other modes report a refused onNext there. Clicks do nothing until setCallback supplies a
 * listener.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.manager;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.chinesepreview.R;

/**
 * 切换问题
 */
public class SwitchQuestionManager {


    public static final int TYPE_ANSWER = 1; //预习的问题
    public static final int TYPE_REVIEW = 3; //错题讲解的错题


    private LinearLayout root;
    private TextView pre, next;
    private int currentIndex, totalIndex;
    /**
     * onPageSelected sets this to true. It decides whether onSubmit reports canSubmit and which
     * text colour the submit button gets.
     */
    private boolean finished; //已经选择了当前题
    private int type;


    /**
     * The parent view must contain the switch layout and both button views, because the casts and
     * the listener setup here act on whatever findViewById returns.
     */
    public SwitchQuestionManager(View parent, int type) {
        this.type = type;
        root = (LinearLayout) parent.findViewById(R.id.layout_preparation_switch_question);
        pre = (TextView) parent.findViewById(R.id.tv_pre);
        next = (TextView) parent.findViewById(R.id.tv_next);
        pre.setOnClickListener(preClicked);
        next.setOnClickListener(nextClicked);
    }


    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Reports the index one before the current page even when the move is refused. On page 3 it
     * calls onPre(2, true, ""), and on page 0 it calls onPre(-1, false, tip), so the callback must
     * check canMove before using the index.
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


    OnUnDoubleClickListener nextClicked = new OnUnDoubleClickListener() {
        @Override
        public void onUnDoubleClick(View v) {
            if (callback == null) {
                return;
            }
            //下一题
            if (currentIndex == totalIndex - 1) { //提交
                if (type == TYPE_ANSWER) { //预习
                    next.setText(next.getResources().getString(R.string.junior_submit));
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
     * Builds a new manager on each call; nothing is cached or shared between calls.
     */
    public static SwitchQuestionManager getInstance(View parent, int type) {
        return new SwitchQuestionManager(parent, type);
    }


    public void show(boolean isShow) {
        root.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    /**
     * Takes a zero-based index and the page count, and must run before clicks are handled. It
     * restyles both buttons: the previous text is greyed on page 0. On the last page, answer mode
     * shows the submit label and other modes grey the next text.
     */
    public void onPageSelected(int currentIndex, int totalIndex) {
        this.currentIndex = currentIndex;
        this.totalIndex = totalIndex;
        finished = true;

        if (currentIndex == 0) {
            pre.setBackgroundResource(R.drawable.bg_junior_switch_question_btn_enable);
            pre.setTextColor(pre.getResources().getColor(R.color.COLOR_66878E9A));
        } else {
            pre.setBackgroundResource(R.drawable.bg_junior_switch_question_btn_enable);
            pre.setTextColor(pre.getResources().getColor(R.color.COLOR_333333));
        }

        if (currentIndex == totalIndex - 1) {
            if (type == TYPE_ANSWER) {
                next.setText(next.getResources().getString(R.string.junior_submit));
                if (finished) {
                    next.setBackgroundResource(R.drawable.bg_junior_switch_question_btn_enable);
                    next.setTextColor(pre.getResources().getColor(R.color.COLOR_333333));
                } else {
                    next.setBackgroundResource(R.drawable.bg_junior_switch_question_btn_enable);
                    next.setTextColor(pre.getResources().getColor(R.color.COLOR_66878E9A));
                }

            } else {
                next.setBackgroundResource(R.drawable.bg_junior_switch_question_btn_enable);
                next.setTextColor(pre.getResources().getColor(R.color.COLOR_66878E9A));
                next.setText(next.getResources().getString(R.string.preparation_next_question));
            }

        } else {
            next.setTextColor(pre.getResources().getColor(R.color.COLOR_333333));
            next.setText(next.getResources().getString(R.string.preparation_next_question));
            next.setBackgroundResource(R.drawable.bg_junior_switch_question_btn_enable);
        }
    }


    public interface Callback {
        /**
         * 上一题
         *
         * @param index   题号
         * @param canMove 是否可以移动
         * @param tip     提示语
         */
        public void onPre(int index, boolean canMove, String tip);

        /**
         * 下一题
         *
         * @param index   题号
         * @param canMove 是否可以移动
         * @param tip     提示语
         */
        public void onNext(int index, boolean canMove, String tip);

        /**
         * 提交
         *
         * @param canSubmit 是否可以提交
         * @param tip       提示语
         */
        public void onSubmit(boolean canSubmit, String tip);

    }
}
