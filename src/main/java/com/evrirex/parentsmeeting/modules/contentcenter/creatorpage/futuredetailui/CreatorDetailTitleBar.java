package com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.futuredetailui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model.CreatorDetailInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.R;

/**
 * Title bar of the creator and ranking pages: back on the left, share on the right and the title
 * in the middle, over a white background. The pages fade the title (mTitleTv) and the background
 * (viewBg) in as the header scrolls away. It uses the teacher page's title layout.
 */
public class CreatorDetailTitleBar extends RelativeLayout {

    public TextView mTitleTv;
    public View viewBg;
    private ImageView mBackBtn;
    private ImageView mShareBtn;
    private FutureDetailTitleClickListenre mChildClickListener;

    public CreatorDetailTitleBar(Context context) {
        super(context);
        init();
    }

    public CreatorDetailTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CreatorDetailTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        viewBg = new View(getContext());
        viewBg.setBackgroundColor(Color.WHITE);
        addView(viewBg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LayoutInflater.from(getContext()).inflate(R.layout.title_teacher_detail, this, true);
        mBackBtn = findViewById(R.id.mall_teacher_detail_title_back_bt);
        mShareBtn = findViewById(R.id.mall_teacher_detail_title_share_bt);
        mTitleTv = findViewById(R.id.mall_teacher_detail_title_tv);
        mBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mChildClickListener != null) {
                    mChildClickListener.onLeftClickListener(view);
                }
            }
        });
        mShareBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mChildClickListener != null) {
                    mChildClickListener.onRightClickListener(view);
                }
            }
        });
        // Share is offered only where the page asks for it.
        mShareBtn.setVisibility(GONE);
    }

    /**
     * Keeps the buttons and title below the status bar the bar reaches under.
     */
    public void setStatusBarHeight(int statusBarHeight) {
        setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
        ((MarginLayoutParams) viewBg.getLayoutParams()).topMargin = -statusBarHeight;
    }

    public void setRightButtonVisibility(int visibility) {
        mShareBtn.setVisibility(visibility);
    }

    public void setTitleData(CreatorDetailInfoEntity.BaseInfo info) {
        if (info == null) {
            return;
        }
        mTitleTv.setText(info.creatorName);
    }

    public void setChildClickListener(FutureDetailTitleClickListenre childClickListener) {
        mChildClickListener = childClickListener;
    }

    public interface FutureDetailTitleClickListenre {
        void onLeftClickListener(View view);

        void onRightClickListener(View view);
    }
}
