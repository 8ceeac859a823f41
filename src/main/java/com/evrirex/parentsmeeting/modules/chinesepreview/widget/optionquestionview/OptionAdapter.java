/*
 * Binds a list of question options to grid rows and turns a tap on a row into a selection toggle.
 * Each bind styles the row from the option's chosen flag and shows either the rich math view or
 * the plain text view. A row tap first reports the click, then asks the selector built in
 * setOptionData to flip the option. Only when the flip succeeds are all rows rebound and the
 * selection listener told. setOptionData must run before any row is tapped, since the selector
 * exists only from then on.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.widget.optionquestionview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.chinesepreview.R;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.QuestionOption;
import com.evrirex.parentsmeeting.modules.chinesepreview.widget.richtext.MTextView;
import com.evrirex.parentsmeeting.widget.FangZhengCuYuanTextView;

import java.util.ArrayList;
import java.util.List;

public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.ViewHolder> {
    private List<QuestionOption> optionData = new ArrayList<>();
    private ItemSelectedCallback itemSelectedCallback;
    private ItemClickCallback itemClickCallback;
    /**
     * Created together with each new option list in setOptionData, so it reads the same list the
     * adapter shows.
     */
    private OptionSelector<QuestionOption> optionSelector;

    /**
     * Drawable resource for unchosen rows; 0 means the default option background is used.
     */
    private int itemBackGround;
    /**
     * When true, taps are still tracked but reach neither the callbacks nor the selector.
     */
    private boolean disableClick;

    public OptionAdapter() {

    }

    public OptionAdapter(int itemBackGround) {
        this.itemBackGround = itemBackGround;
    }

    public void setItemBackGround(int itemBackGround) {
        this.itemBackGround = itemBackGround;
        notifyDataSetChanged();
    }

    public List<QuestionOption> getOptionData() {
        return optionData;
    }


    /**
     * Does not notify the adapter; OptionListView refreshes the rows afterwards through its layout
     * setup.
     */
    public void setOptionData(List<QuestionOption> optionData) {
        this.optionData = optionData;
        optionSelector = new SingleOptionSelector<>(optionData);
    }

    public void setItemSelectedCallback(ItemSelectedCallback itemSelectedCallback) {
        this.itemSelectedCallback = itemSelectedCallback;
    }


    public void setItemClickCallback(ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    public void setDisableClick(boolean disableClick) {
        this.disableClick = disableClick;
    }

    @Override
    public OptionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_question_view_option_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OptionAdapter.ViewHolder holder, final int position) {
        final QuestionOption datum = optionData.get(position);
        holder.nameText.setText(datum.getName());
        // type 2 is a math option rendered by the rich text view
        if (datum.getType() == 2) {
            holder.mathText.setVisibility(View.VISIBLE);
            holder.normalText.setVisibility(View.GONE);
            holder.mathText.setMutuallyText(datum.getMathContent());
        } else {
            holder.mathText.setVisibility(View.GONE);
            holder.normalText.setVisibility(View.VISIBLE);
            holder.normalText.setText(datum.getNormalContent());
        }
        // Taps on either content view are handed to the row's own listener, so the whole row
        // reacts the same way wherever it is touched.
        holder.mathText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.itemView.callOnClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.normalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.itemView.callOnClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Chosen rows get white text on the selected background; the others get grey text and
        // either the custom or the default background.
        if (datum.isChosen()) {
            holder.nameText.setTextColor(holder.itemView.getResources().getColor(R.color.chipv_color_ffffff));
            holder.mathText.setTextColor(holder.itemView.getResources().getColor(R.color.chipv_color_ffffff));
            holder.normalText.setTextColor(holder.itemView.getResources().getColor(R.color.chipv_color_ffffff));
            holder.itemView.setBackgroundResource(R.drawable.chipv_question_option_selected);
        } else {
            holder.normalText.setTextColor(holder.itemView.getResources().getColor(R.color.chipv_color_4b4b4d));
            holder.nameText.setTextColor(holder.itemView.getResources().getColor(R.color.chipv_color_4b4b4d));
            holder.mathText.setTextColor(holder.itemView.getResources().getColor(R.color.chipv_color_4b4b4d));
            if (itemBackGround == 0) {
                holder.itemView.setBackgroundResource(R.drawable.chipv_question_option_nor);
            } else {
                holder.itemView.setBackgroundResource(itemBackGround);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (disableClick) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The click callback fires on every enabled tap, even when the selector refuses
                // the change.
                if (itemClickCallback != null) {
                    itemClickCallback.onClick(position, datum);
                }
                // A full refresh repaints every row from its current chosen flag, not just the
                // tapped row. The position used is the one captured at bind time, which stays
                // current because every bind replaces the listener.
                if (optionSelector.selectedChange(datum)) {
                    notifyDataSetChanged();
                    if (itemSelectedCallback != null) {
                        itemSelectedCallback.onSelectedChange(position, datum);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return optionData == null ? 0 : optionData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public FangZhengCuYuanTextView nameText;
        public MTextView mathText;
        public FangZhengCuYuanTextView normalText;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = (FangZhengCuYuanTextView) itemView.findViewById(R.id.option_name);
            mathText = (MTextView) itemView.findViewById(R.id.option_content_math);
            normalText = (FangZhengCuYuanTextView) itemView.findViewById(R.id.option_content_nor);
        }
    }

    /**
     * Fired only after the selector actually changed an option's chosen flag.
     */
    public interface ItemSelectedCallback {
        void onSelectedChange(int position, QuestionOption questionOption);
    }


    /**
     * Fired on each tap of an enabled row, before any selection change.
     */
    public interface ItemClickCallback {
        void onClick(int position, QuestionOption questionOption);
    }

}
