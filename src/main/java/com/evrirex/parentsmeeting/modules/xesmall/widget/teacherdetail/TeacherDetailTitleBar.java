/*
 * Custom title bar for the teacher detail page that inflates its own layout with a back button, a
 * share button and a title, and forwards both button clicks to an optional listener while
 * reporting each click to SensorsData tracking. It has two looks: normal, with a transparent
 * background, hidden title and unselected buttons; and STATUS_FLY, with opaque white, a visible
 * title and selected buttons. The isNetError flag forces the second look and, while set, blocks
 * setTitleStatus.
 */
package com.evrirex.parentsmeeting.modules.xesmall.widget.teacherdetail;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail.TeacherDetailInfoEntity;

/**
 * 老师详情TitleBar
 */
public class TeacherDetailTitleBar extends RelativeLayout {

    /**
     * Status values for setTitleStatus; only STATUS_NONAL is tested, so any other int, such as 0
     * or 3, gets the STATUS_FLY look.
     */
    public static final int STATUS_NONAL = 1;
    public static final int STATUS_FLY = 2;

    private ImageView mBackBtn, mShareBtn;
    private TextView mTitleTv;

    /**
     * Optional receiver of back and share clicks; when null, clicks are only tracked.
     */
    private TeacherDetailTitleClickListenre mChildClickListener;
    private TeacherDetailInfoEntity.BaseInfo mBaseInfo;
    /**
     * While true, setTitleStatus returns early, so the look set by setNetError(true) stays until
     * setNetError(false).
     */
    private boolean isNetError;

    public interface TeacherDetailTitleClickListenre {
        void onLeftClickListener(View view);
        void onRightClickListener(View view);
    }

    public TeacherDetailTitleBar(Context context) {
        super(context);
        init();
    }

    public TeacherDetailTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TeacherDetailTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Attaching to this view lets the findViewById calls below find the three children.
        LayoutInflater.from(getContext()).inflate(R.layout.title_teacher_detail, this, true);
        mBackBtn = findViewById(R.id.mall_teacher_detail_title_back_bt);
        mShareBtn = findViewById(R.id.mall_teacher_detail_title_share_bt);
        mTitleTv = findViewById(R.id.mall_teacher_detail_title_tv);
        mBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mChildClickListener != null) {
                    mChildClickListener.onLeftClickListener(mBackBtn);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mShareBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mChildClickListener != null){
                    mChildClickListener.onRightClickListener(mShareBtn);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Starts in the normal look; isNetError is still false here, so this call is not skipped.
        setTitleStatus(STATUS_NONAL);
    }

    /**
     * 设置title状态
     *
     * @param status {@link #STATUS_FLY},{@link #STATUS_NONAL}
     */
    public void setTitleStatus(int status) {
        if (isNetError) {
            return;
        }
        // #00ffffff has zero alpha, so the bar is see-through; #ffffffff below is opaque white.
        if (status == STATUS_NONAL) {
            mBackBtn.setSelected(false);
            mTitleTv.setVisibility(INVISIBLE);
            mShareBtn.setSelected(false);
            setBackgroundColor(Color.parseColor("#00ffffff"));
        } else {
            setBackgroundColor(Color.parseColor("#ffffffff"));
            mBackBtn.setSelected(true);
            mTitleTv.setVisibility(VISIBLE);
            mShareBtn.setSelected(true);
        }
    }

    /**
     * Stores the flag before restyling; clearing it returns the bar to the normal look whatever
     * setTitleStatus last set.
     */
    public void setNetError(boolean netError) {
        isNetError = netError;
        if (isNetError) {
            setBackgroundColor(Color.parseColor("#ffffffff"));
            mBackBtn.setSelected(true);
            mTitleTv.setVisibility(VISIBLE);
            mShareBtn.setSelected(true);
        } else {
            mBackBtn.setSelected(false);
            mTitleTv.setVisibility(INVISIBLE);
            mShareBtn.setSelected(false);
            setBackgroundColor(Color.parseColor("#00ffffff"));
        }
    }

    public void setTitleData(TeacherDetailInfoEntity.BaseInfo info) {
        mBaseInfo = info;
        fillUi();
    }

    private void fillUi() {
        // With null info the title keeps whatever text it already had.
        if (mBaseInfo == null) {
            return;
        }
        mTitleTv.setText(mBaseInfo.name);
    }

    public void setChildClickListener(TeacherDetailTitleClickListenre childClickListener) {
        mChildClickListener = childClickListener;
    }
}
