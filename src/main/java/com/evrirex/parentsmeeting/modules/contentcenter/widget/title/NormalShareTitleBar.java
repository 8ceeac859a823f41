/*
 * Inflates a title bar with a back button, a share button and a title text, and forwards clicks on
 * the two buttons to a single FutureDetailTitleClickListenrer. Every constructor ends in init, so
 * the child views exist as soon as the bar is built. The listener can be set at any later time;
 * clicks that arrive before that are only tracked.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.widget.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.contentcenter.R;

public class NormalShareTitleBar extends RelativeLayout {
    private ImageView mBackBtn;
    private ImageView mShareBtn;
    /**
     * Public so callers can style the title directly; setTitle only changes its text.
     */
    public TextView mTitleTv;

    /**
     * Shared by both buttons: back calls onLeftClickListener and share calls onRightClickListener.
     */
    private FutureDetailTitleClickListenrer mChildClickListener;

    public NormalShareTitleBar(Context context) {
        super(context);
        init();
    }

    public NormalShareTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NormalShareTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Attaching to this view makes the inflated children part of this RelativeLayout, so the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_titlebar_normal_with_share, this, true);
        mBackBtn = findViewById(R.id.normal_titlebar_back_iv);
        mShareBtn = findViewById(R.id.normal_titlebar_shared_iv);
        mTitleTv = findViewById(R.id.normal_titlebar_title_tv);
        // 未来课堂详情页 标题点击事件
        mBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChildClickListener != null) {
                    // The button itself is passed, which is the same view as v.
                    mChildClickListener.onLeftClickListener(mBackBtn);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 未来课堂详情页 标题点击事件
        mShareBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChildClickListener != null) {
                    mChildClickListener.onRightClickListener(mShareBtn);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setChildClickListener(FutureDetailTitleClickListenrer childClickListener) {
        this.mChildClickListener = childClickListener;
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE and applies it to the share button
     * only.
     */
    public void setRightViewVisibility(int visibility) {
        if (mShareBtn != null) {
            mShareBtn.setVisibility(visibility);
        }
    }

    public interface FutureDetailTitleClickListenrer {
        void onLeftClickListener(View view);

        void onRightClickListener(View view);
    }
}
