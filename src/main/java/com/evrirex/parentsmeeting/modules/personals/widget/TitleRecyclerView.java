/*
 * A collapsible grade group: a header row shows the group name and an arrow, and a three-column
 * grid below lists the group's children. Clicking the header flips a flag that shows or hides the
 * grid and swaps the arrow. setData builds a fresh adapter and passes it the callback held at that
 * moment, so setGradeSelectedCallback must run before setData for the grid items to receive it.
 */
package com.evrirex.parentsmeeting.modules.personals.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.entity.GradeEntity;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.activity.MineInfoActivity;
import com.evrirex.parentsmeeting.modules.personals.activity.adpter.TitleRecyclerViewAdapter;

public class TitleRecyclerView extends LinearLayout {
    private LinearLayout llGroupName;
    private TextView tvGroupName;
    private ImageView ivGroupName;
    private RecyclerView rvGroup;
    private GradeEntity gradeEntity;
    private Context mContext;
    /**
     * Starts true, so the first header click sets it false and hides the grid.
     */
    private boolean isGroupSelected = true;
    private MineInfoActivity.GradeSelectedCallback callback;

    public TitleRecyclerView(Context context) {
        this(context, null);
    }

    public TitleRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
        initEvent();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_title_recycler, this);
        llGroupName = findViewById(R.id.ll_group_name);
        tvGroupName = findViewById(R.id.tv_group_name);
        ivGroupName = findViewById(R.id.iv_group_name);
        rvGroup = findViewById(R.id.rv_grade);
        // Children fill rows of three, so seven children take three rows.
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        rvGroup.setLayoutManager(manager);
    }

    private void initEvent() {
        llGroupName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first and both views are then redrawn from it.
                isGroupSelected = !isGroupSelected;
                setGroupSelectedStateView();
                // Reports the click to the analytics SDK after the toggle is handled.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The entity must be non-null because its name is read at once. Each call replaces the
     * previous adapter.
     */
    public void setData(GradeEntity gradeEntity) {
        this.gradeEntity = gradeEntity;
        tvGroupName.setText(gradeEntity.getName());

        TitleRecyclerViewAdapter adapter = new TitleRecyclerViewAdapter(mContext, gradeEntity.getChild());
        adapter.setTitleRecyclerViewCallBack(callback);
        rvGroup.setAdapter(adapter);
    }

    private void setGroupSelectedStateView() {
        if (isGroupSelected) {
            rvGroup.setVisibility(VISIBLE);
            ivGroupName.setImageResource(R.drawable.personals_ic_grade_select_up);
        } else {
            rvGroup.setVisibility(GONE);
            ivGroupName.setImageResource(R.drawable.personals_ic_grade_select_down);
        }
    }

    /**
     * Only adapters created by later setData calls get this callback. An adapter that already
     * exists keeps the callback it was given.
     */
    public void setGradeSelectedCallback(MineInfoActivity.GradeSelectedCallback callback) {
        this.callback = callback;
    }
}
