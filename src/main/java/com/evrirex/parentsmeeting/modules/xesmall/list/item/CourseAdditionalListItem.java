/*
 * Builds one row of the add-on purchase list in code. It inflates its layout into itself and wires
 * two click paths to one listener, and onBind fills the card and check box from an entity. The
 * listener and entity are read when the click happens, so a recycled row reports whichever entity
 * was bound last. A click before onBind, or with no listener set, reports nothing.
 */
package com.evrirex.parentsmeeting.modules.xesmall.list.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.business.interfaces.OnItemSelectedListener;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;
import com.evrirex.ui.widget.CourseCard;

/**
 * 加购页的一门课：课程卡片，可选时左侧带勾选框
 * <p>
 * Ticking the box or tapping the row reports onSelected; tapping the card itself reports
 * onClickCard (the page opens the course there).
 */
public class CourseAdditionalListItem extends LinearLayout {

    private final CheckBox cbCheck;
    private final CourseCard courseCard;
    private OnItemSelectedListener onItemSelectedListener;
    private CourseListItemEntity mEntity;

    public CourseAdditionalListItem(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // These layout params let the row serve directly as a RecyclerView item view, at full
        // width and the height of its content.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.item_xesmall_course_additional, this, true);
        cbCheck = findViewById(R.id.cb_course_additional_check);
        courseCard = findViewById(R.id.cc_course_additional_card);
        // The check box and the whole row share this listener, so tapping either one reports
        // onSelected with the bound entity.
        View.OnClickListener selectListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemSelectedListener != null && mEntity != null) {
                    onItemSelectedListener.onSelected(mEntity);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        cbCheck.setOnClickListener(selectListener);
        setOnClickListener(selectListener);
        courseCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemSelectedListener != null && mEntity != null) {
                    onItemSelectedListener.onClickCard(mEntity);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /**
     * @param selectable whether the row shows the check box (false for the course bought now)
     */
    public void onBind(CourseListItemEntity entity, boolean selectable) {
        mEntity = entity;
        courseCard.updateViews(entity, 0);
        cbCheck.setVisibility(selectable ? View.VISIBLE : View.GONE);
        cbCheck.setChecked(entity != null && entity.isChecked());
        // setOnClickListener in the constructor made the row clickable, so this line is what turns
        // row taps off for a row without a check box. The card keeps its own listener either way.
        setClickable(selectable);
    }
}
