/*
 * Binds each course to a CourseCard built in code, with the course tag hidden and the divider
 * transparent. A card's click, wrapped in OnUnDoubleClickListener with the app's click delay,
 * routes to the course detail module with the course id as a string. It then passes the holder's
 * current layout position to the optional listener.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;
import com.evrirex.ui.widget.CourseCard;

import java.util.List;

/**
 * A creator's courses as course cards. A tap opens the course detail and then tells the listener
 * (the course list sheet, which closes).
 */
public class CreatorCourseListAdapter extends BaseQuickAdapter<CourseListItemEntity, BaseViewHolder> {

    /**
     * May be null; the click handler checks it before calling.
     */
    private final OnItemClickListener onItemClickListener;
    private final Activity activity;

    public CreatorCourseListAdapter(List<CourseListItemEntity> data, OnItemClickListener onItemClickListener, Activity activity) {
        super(data);
        this.onItemClickListener = onItemClickListener;
        this.activity = activity;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        CourseCard courseCard = new CourseCard(parent.getContext());
        courseCard.setHideCourseTag(true);
        courseCard.setDividerColorRes(R.color.transparent);
        courseCard.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return createBaseViewHolder(courseCard);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CourseListItemEntity item) {
        ((CourseCard) helper.itemView).updateViews(item, helper.getLayoutPosition());
        helper.itemView.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                // With no item or no activity there is nothing to open, and the listener is not
                // told either.
                if (item == null || activity == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The router takes the id as a string under "vCourseId".
                bundle.putString("vCourseId", item.getCourseId() + "");
                EvriRexRouter.startModule(activity, "/xesmallCourseDetail/xrsmodule", bundle);
                if (onItemClickListener != null) {
                    // The layout position is read at click time, so it reflects any moves since
                    // the card was bound.
                    onItemClickListener.onItemClick(helper, helper.getLayoutPosition());
                }
            }
        });
    }

    /**
     * Lets the host react after the detail has been opened.
     */
    public interface OnItemClickListener {
        void onItemClick(BaseViewHolder holder, int position);
    }
}
