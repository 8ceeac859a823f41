/*
 * A horizontal row, built in code, showing overlapping circular avatars of students who answered
 * and a count label. setAnswerInfo rebuilds the avatars on each call and hides the whole row when
 * the total is zero. OnBuryListener receives tracking callbacks for each avatar shown, for row
 * clicks and for the list being shown, tagged with the string from setCon_type. The listener and
 * type should be set before setAnswerInfo, because the show callbacks fire inside it.
 */
package com.evrirex.contentcommon.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrirex.contentcommon.entity.AnswerResultEntity;
import com.evrirex.contentcommon.entity.AnswerStudentEntity;

import java.util.List;

/**
 * 已作答的同学：叠放的头像（最多 MAX_AVATAR 个）和作答人数。没有人作答时隐藏。
 */
public class AnswersContainer extends LinearLayout {

    private static final int MAX_AVATAR = 5;

    private final LinearLayout mAvatarLayout;
    private final TextView mTvCount;
    /**
     * Passed unchanged to every tracking callback that takes a type; null until setCon_type is
     * called.
     */
    private String mConType;
    private OnBuryListener mBuryListener;

    public AnswersContainer(Context context) {
        this(context, null);
    }

    public AnswersContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mAvatarLayout = new LinearLayout(context);
        mAvatarLayout.setOrientation(HORIZONTAL);
        addView(mAvatarLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTvCount = new TextView(context);
        mTvCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTvCount.setTextColor(Color.parseColor("#999999"));
        LayoutParams countParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        countParams.leftMargin = dp(6);
        addView(mTvCount, countParams);
        // The whole row is one click target; with no listener set, a click does nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBuryListener != null) {
                    mBuryListener.onAnswerItemClick(mConType);
                }
            }
        });
        // Hidden until setAnswerInfo reports at least one answer.
        setVisibility(GONE);
    }

    public void setCon_type(String conType) {
        this.mConType = conType;
    }

    public void setBuryListener(OnBuryListener buryListener) {
        this.mBuryListener = buryListener;
    }

    /**
     * @param tempId 内容id
     * @param entity 作答人数和作答同学，为空或没人作答时隐藏
     */
    public void setAnswerInfo(String tempId, AnswerResultEntity entity) {
        // Old avatars are removed first, so repeated calls never stack them.
        mAvatarLayout.removeAllViews();
        List<AnswerStudentEntity> students = entity != null ? entity.getList() : null;
        // The total is the larger of the reported total and the list size. For example, a total of
        // 3 with 5 students gives 5; a null entity gives 0 and hides the row.
        int total = entity != null ? Math.max(entity.getTotal(), students != null ? students.size() : 0) : 0;
        if (total <= 0) {
            setVisibility(GONE);
            return;
        }
        if (students != null) {
            int size = dp(20);
            // No more than five avatars are added, however many students there are.
            for (int i = 0; i < students.size() && i < MAX_AVATAR; i++) {
                AnswerStudentEntity student = students.get(i);
                ImageView avatar = new ImageView(getContext());
                LayoutParams params = new LayoutParams(size, size);
                // A negative left margin of 6 dp makes each avatar after the first overlap its
                // neighbour.
                if (i > 0) {
                    params.leftMargin = -dp(6);
                }
                mAvatarLayout.addView(avatar, params);
                // An empty avatar string leaves a blank 20 dp slot without loading any image.
                if (!TextUtils.isEmpty(student.getAvatar())) {
                    Glide.with(getContext()).load(student.getAvatar())
                            .apply(RequestOptions.circleCropTransform()).into(avatar);
                }
                // Fires once per avatar added, so up to five times per call.
                if (mBuryListener != null) {
                    mBuryListener.onAnswerItemShow(mConType);
                }
            }
        }
        // The count reflects the computed total, not the number of avatars shown.
        mTvCount.setText(total + "人已作答");
        setVisibility(VISIBLE);
        if (mBuryListener != null) {
            mBuryListener.onAnswerListShow();
        }
    }

    private int dp(int value) {
        // Adding 0.5 before the cast rounds to the nearest pixel; for example, 6 dp at a density
        // of 2.75 gives 16.5, which becomes 17.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 作答同学列表的埋点时机
     */
    public interface OnBuryListener {
        void onAnswerItemShow(String con_type);

        void onAnswerItemClick(String con_type);

        void onAnswerListShow();
    }
}
