/*
 * Shows each sub-catalog entry as one text row and, when a row is tapped, hands that entry's
 * action to MoudleActionMgr.start with the adapter's context as the Activity. Rows are plain
 * TextViews built in code, and each bind reads the entry at that position from the current list.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.SubCatalogEntity;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.manager.MoudleActionMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * The sub-catalog entries of a study task, one row each; tapping a row starts its action.
 */
public class SubCatalogAdapter extends RecyclerView.Adapter<SubCatalogAdapter.Holder> {
    private final Context mContext;
    /**
     * Held by reference and never null: both the constructor and setCourseEntities turn a null
     * list into an empty one, so getItemCount can return 0.
     */
    private List<SubCatalogEntity> mCourseEntities;

    public SubCatalogAdapter(Context context, List<SubCatalogEntity> courseEntities) {
        this.mContext = context;
        this.mCourseEntities = courseEntities == null ? new ArrayList<SubCatalogEntity>() : courseEntities;
    }

    /**
     * Only swaps the list; the rows show the new entries once the adapter is notified of the
     * change.
     */
    public void setCourseEntities(List<SubCatalogEntity> courseEntities) {
        this.mCourseEntities = courseEntities == null ? new ArrayList<SubCatalogEntity>() : courseEntities;
    }

    @Override
    public int getItemCount() {
        return mCourseEntities.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row is a 52dp-high TextView with 16dp side padding and 15sp text, so no layout file
        // is inflated.
        TextView textView = new TextView(parent.getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(Color.parseColor("#FF212831"));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        int padding = XesDensityUtils.dp2px(16);
        textView.setPadding(padding, 0, padding, 0);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, XesDensityUtils.dp2px(52)));
        return new Holder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final SubCatalogEntity entity = mCourseEntities.get(position);
        ((TextView) holder.itemView).setText(entity.getName());
        // The entry is captured at bind time; a tap does nothing when the entry has no action or
        // when the adapter was built with a context that is not an Activity.
        holder.itemView.setOnClickListener(v -> {
            if (entity.getAction() != null && mContext instanceof Activity) {
                MoudleActionMgr.start(entity.getAction(), (Activity) mContext, null);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView itemView) {
            super(itemView);
        }
    }
}
