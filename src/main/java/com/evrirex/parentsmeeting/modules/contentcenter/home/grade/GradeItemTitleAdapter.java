/*
 * Renders the single header row of a grade group: the group title and an arrow showing whether the
 * group is collapsed or expanded. The adapter keeps its own collapsed flag, starting from the
 * value the pager passed in, and flips it on each click. It reports the click to the pager, which
 * toggles the group's children. The group index only sets the spacing above the title.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.grade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;

public class GradeItemTitleAdapter extends DelegateAdapter.Adapter<GradeItemTitleAdapter.ViewHolder> {

    private final String mTitle;
    private final LayoutInflater inflater;
    private onGradeTitleClickListener mListener;
    /**
     * Local copy of the collapsed state. The pager is never told the new value, so the two stay in
     * step only by flipping together on each click.
     */
    private boolean isHide; //true 收起 false 展开
    private Context mContext;
    /**
     * Position of the group among all groups; 0 means the first group at the top of the dialog.
     */
    private int index = 0;

    public GradeItemTitleAdapter(Context context, String title, boolean isHide, int index) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mTitle = title;
        this.isHide = isHide;
        this.index = index;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A linear helper with a divider height of 10 and exactly one item, matching getItemCount.
        return new LinearLayoutHelper(10, 1);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return new ViewHolder(inflater.inflate(R.layout.item_home_grade_title, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int pos) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewHolder.mTitle.getLayoutParams();
        // Every group after the first gets a 28dp gap above its title, and the first gets only
        // 7dp. With index 2, topMargin becomes dp2px(28).
        if (index != 0) {
            layoutParams.topMargin = XesDensityUtils.dp2px(28);
        } else {
            layoutParams.topMargin = XesDensityUtils.dp2px(7);
        }
        viewHolder.mTitle.setLayoutParams(layoutParams);
        viewHolder.mTitle.setText(mTitle);
        // item设置点击弹开和收起年级
        viewHolder.llGradeLayout.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // The state flips only when a listener is set. The listener runs before the flip,
                // so the arrow changes after the pager has updated the children.
                if (mListener != null) {
                    mListener.onGradeTitleClick(mTitle, pos);
                    isHide = !isHide;
                    setImageBackground(viewHolder.ivArrow, isHide);
                }
            }
        });

        // The arrow is redrawn from the current flag on every bind, so a rebound view keeps the
        // toggled state.
        setImageBackground(viewHolder.ivArrow, isHide);
    }

    private void setImageBackground(AppCompatImageView arrow, boolean isHide) {
        // true picks the plain arrow_black drawable and false picks the _up variant.
        if (isHide) {
            arrow.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_centercontent_home_grade_switch_arrow_black));
        } else {
            arrow.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_centercontent_home_grade_switch_arrow_black_up));
        }
    }

    @Override
    public int getItemCount() {
        // Always one row: the title.
        return 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTitle;
        private ConstraintLayout llGradeLayout;
        private AppCompatImageView ivArrow;

        public ViewHolder(View view) {
            super(view);
            mTitle = (TextView)view.findViewById(R.id.tv_grade_name_title);
            llGradeLayout = (ConstraintLayout)view.findViewById(R.id.ll_grade_title_layout);
            ivArrow = (AppCompatImageView)view.findViewById(R.id.iv_grade_arrow);
        }
    }

    /**
     * Gets the clicked group's title, which the pager uses to find the group, and the adapter
     * position.
     */
    public interface onGradeTitleClickListener {
        void onGradeTitleClick(String title, int pos);
    }

    public void setOnGradeClickListener(onGradeTitleClickListener listener) {
        mListener = listener;
    }
}
