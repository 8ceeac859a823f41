/*
 * Shows a list of speed labels as centered TextViews built in code, coloring the row at
 * mCurrentIndex red and every other row white. A tap first reports the row's position to the
 * listener, then moves mCurrentIndex to that row and rebinds all rows. The highlight therefore
 * follows the tap without the caller having to pass the index back.
 */
package com.evrirex.parentsmeeting.module.play.item;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The playback speeds of the speed panel; the chosen one is highlighted.
 */
public class SpeedAdapter extends RecyclerView.Adapter<SpeedAdapter.SpeedHolder> {

    private final Context mContext;
    private final List<String> mSpeeds;
    private final SpeedClickListener mListener;
    /**
     * Position of the highlighted row. It is not checked against the list, so a value outside
     * 0..size-1, such as -1, highlights no row.
     */
    private int mCurrentIndex;

    /**
     * A speed was tapped: its position in the list.
     */
    public interface SpeedClickListener {
        void click(View view, int id);
    }

    /**
     * The list is kept by reference, not copied, and changes to it show only after the adapter is
     * notified. The listener may be null, in which case a tap only moves the highlight.
     */
    public SpeedAdapter(Context context, List<String> speeds, SpeedClickListener listener, int currentIndex) {
        this.mContext = context;
        this.mSpeeds = speeds;
        this.mListener = listener;
        this.mCurrentIndex = currentIndex;
    }

    @NonNull
    @Override
    public SpeedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(mContext);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        // 14dp converted to pixels for the screen density, e.g. 42px at density 3, used as top and
        // bottom padding so each row is taller than its text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                mContext.getResources().getDisplayMetrics());
        view.setPadding(0, padding, 0, padding);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SpeedHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SpeedHolder holder, int position) {
        holder.text.setText(mSpeeds.get(position));
        holder.text.setTextColor(position == mCurrentIndex ? Color.parseColor("#F93834") : Color.WHITE);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not captured at bind time, because
                // the holder may have been rebound to another row since onBindViewHolder ran.
                int index = holder.getAdapterPosition();
                if (mListener != null) {
                    mListener.click(v, index);
                }
                mCurrentIndex = index;
                // A full rebind rather than a single item change, because both the previously
                // highlighted row and the new one must repaint.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSpeeds.size();
    }

    static class SpeedHolder extends RecyclerView.ViewHolder {
        final TextView text;

        SpeedHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
