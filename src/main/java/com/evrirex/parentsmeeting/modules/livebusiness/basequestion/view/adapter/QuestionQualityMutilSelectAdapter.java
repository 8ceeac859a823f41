/*
 * Draws one square, lettered cell per option. It keeps chosen positions in the order they were
 * clicked: a click toggles that position, and in single-choice mode adding a position first clears
 * the others. After each toggle, every cell is rebound and the listener gets the most recently
 * added position that is still chosen. getSelected returns a sorted copy.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basequestion.view.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.ViewSizeEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The lettered options of a choice question: one or several may be chosen, and every change is
 * told with the last chosen position (-1 when none is chosen).
 */
public class QuestionQualityMutilSelectAdapter extends RecyclerView.Adapter<QuestionQualityMutilSelectAdapter.OptionHolder> {

    public interface QuestionQualitySelectChange {
        void selectChange(int selectPosition);
    }

    private static final int COLOR_NORMAL = Color.parseColor("#F2F3F5");
    private static final int COLOR_SELECTED = Color.parseColor("#FF7A1A");

    private final boolean isSingleChoice;
    private final ViewSizeEntity mViewSizeEntity;
    private final String[] mOptions;
    private final QuestionQualitySelectChange mSelectChange;
    /**
     * Positions in click order, not sorted, so the last element is the most recent choice that is
     * still chosen.
     */
    private final List<Integer> mSelected = new ArrayList<>();

    public QuestionQualityMutilSelectAdapter(boolean isSingleChoice, ViewSizeEntity viewSizeEntity, String[] options,
                                             QuestionQualitySelectChange selectChange) {
        this.isSingleChoice = isSingleChoice;
        mViewSizeEntity = viewSizeEntity;
        // A null options array becomes empty, giving a list with zero items.
        mOptions = options == null ? new String[0] : options;
        mSelectChange = selectChange;
    }

    /** @return the chosen positions, in ascending order */
    public List<Integer> getSelected() {
        // A copy is sorted, so callers cannot change the selection and the click order is kept.
        // For example, clicks on 2 then 0 give [0, 2].
        List<Integer> selected = new ArrayList<>(mSelected);
        Collections.sort(selected);
        return selected;
    }

    @NonNull
    @Override
    public OptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView option = new TextView(parent.getContext());
        // Each option is a fixed 44dp square.
        int size = XesDensityUtils.dp2px(44);
        option.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        option.setGravity(Gravity.CENTER);
        option.setTextSize(18);
        return new OptionHolder(option);
    }

    @Override
    public void onBindViewHolder(@NonNull OptionHolder holder, int position) {
        final int index = position;
        boolean selected = mSelected.contains(index);
        holder.option.setText(mOptions[index]);
        holder.option.setSelected(selected);
        holder.option.setBackgroundColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        holder.option.setTextColor(selected ? Color.WHITE : Color.parseColor("#333333"));
        // Clicks toggle by bound position; the listener is replaced on every rebind.
        holder.option.setOnClickListener(v -> toggle(index));
    }

    private void toggle(int position) {
        if (mSelected.contains(position)) {
            // Integer.valueOf makes this remove the element equal to position; remove(int) would
            // remove by index instead.
            mSelected.remove(Integer.valueOf(position));
        } else {
            if (isSingleChoice) {
                // In single-choice mode, clicking 1 then 3 leaves only 3. Clicking 3 again empties
                // the selection.
                mSelected.clear();
            }
            mSelected.add(position);
        }
        // Every cell is rebound, so a cell cleared in single-choice mode also loses its highlight.
        notifyDataSetChanged();
        if (mSelectChange != null) {
            // Multi-choice example: clicks on 2 and 0 report 0. A second click on 0 leaves [2] and
            // reports 2. A click on 2 then leaves nothing and reports -1.
            mSelectChange.selectChange(mSelected.isEmpty() ? -1 : mSelected.get(mSelected.size() - 1));
        }
    }

    @Override
    public int getItemCount() {
        return mOptions.length;
    }

    static class OptionHolder extends RecyclerView.ViewHolder {
        final TextView option;

        OptionHolder(TextView option) {
            super(option);
            this.option = option;
        }
    }
}
