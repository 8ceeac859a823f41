/*
 * Shows ControlBottomTab objects as padded white TextViews sized to their content, each with the
 * tab's icon drawn to the left of its name. The adapter keeps no selection of its own. Every tap
 * goes to the listener with the tab and its current position, and the listener decides what the
 * tap does.
 */
package com.evrirex.parentsmeeting.module.play.item;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.module.play.entity.ControlBottomTab;

import java.util.List;

/**
 * The tabs of the controller's bottom bar, in a row.
 */
public class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabHolder> {

    /**
     * Held by reference: tabs added to this list after construction appear once the adapter is
     * notified or the rows are rebound.
     */
    private final List<ControlBottomTab> mTabs;
    private final TabClickListener mListener;

    /**
     * A tab was tapped.
     */
    public interface TabClickListener {
        void onTabClick(View view, int position, ControlBottomTab tab);
    }

    public TabAdapter(List<ControlBottomTab> tabs, TabClickListener listener) {
        this.mTabs = tabs;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public TabHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setGravity(Gravity.CENTER);
        // 10dp converted to pixels for the screen density, e.g. 30px at density 3, applied on all
        // four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                parent.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TabHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final TabHolder holder, int position) {
        // The tab is captured when the row is bound, while the position is read when the tap
        // happens; the listener receives both.
        final ControlBottomTab tab = mTabs.get(position);
        holder.name.setText(tab.getName());
        // An icon id of 0 draws nothing, so tabs made without an icon show text only. Setting all
        // four sides on every bind also clears an icon left over from a recycled holder.
        holder.name.setCompoundDrawablesWithIntrinsicBounds(tab.getIconRes(), 0, 0, 0);
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTabClick(v, holder.getAdapterPosition(), tab);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTabs.size();
    }

    static class TabHolder extends RecyclerView.ViewHolder {
        final TextView name;

        TabHolder(TextView itemView) {
            super(itemView);
            name = itemView;
        }
    }
}
