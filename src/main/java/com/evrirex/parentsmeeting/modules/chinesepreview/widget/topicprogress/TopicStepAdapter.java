/*
 * Binds a list of TopicStep entries to progress rows, each showing the step's words and a dot
 * colored by the step's status code. The inner ViewHolder reads the adapter's current list at bind
 * time, so whatever list was last passed in is what each bind sees.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.widget.topicprogress;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.chinesepreview.R;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicStep;
import com.evrirex.parentsmeeting.widget.FangZhengCuYuanTextView;

import java.util.List;

/**
 * @Description: 主题课进度条适配器
 */
public class TopicStepAdapter extends RecyclerView.Adapter<TopicStepAdapter.ViewHolder> {

    /**
     * May be null; getItemCount then reports zero, so no row is ever bound against it.
     */
    private List<TopicStep> data;

    public TopicStepAdapter(List<TopicStep> data) {
        this.data = data;
    }

    /**
     * Only swaps the reference; rows already on screen keep their old content until the caller
     * notifies the adapter of the change.
     */
    public void setData(List<TopicStep> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_topic_step_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setStatus(position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private FangZhengCuYuanTextView text;
        private ImageView dot;

        public ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.chipv_step_text);
            dot = itemView.findViewById(R.id.chipv_step_dot);
        }

        public void setStatus(int position) {
            TopicStep topicStep = data.get(position);
            text.setText(topicStep.getWords());
            // Status -1 gets one color set, 5 and 15 share a second, and 0 or any other value
            // falls to the third; each branch sets both text color and dot image because holders
            // are recycled and would otherwise keep the last bound step's look.
            switch (topicStep.getStatus()) {
                case -1:
                    text.setTextColor(itemView.getResources().getColor(R.color.chipv_color_00ffff));
                    dot.setImageResource(R.drawable.chipv_shape_dot_00ffff);
                    break;
                case 5:
                case 15:
                    text.setTextColor(itemView.getResources().getColor(R.color.chipv_color_fd9d21));
                    dot.setImageResource(R.drawable.chipv_shape_dot_fd9d21);
                    break;
                case 0:
                default:
                    text.setTextColor(itemView.getResources().getColor(R.color.chipv_color_e5e5e5));
                    dot.setImageResource(R.drawable.chipv_shape_dot_e5e5e5);
                    break;
            }
            // The last step has no dot: with four steps, positions 0 to 2 show it and position 3
            // hides it. The else branch restores visibility on a recycled holder that was bound
            // last before.
            if (position == data.size() - 1) {
                dot.setVisibility(View.GONE);
            } else {
                dot.setVisibility(View.VISIBLE);
            }
        }
    }
}
