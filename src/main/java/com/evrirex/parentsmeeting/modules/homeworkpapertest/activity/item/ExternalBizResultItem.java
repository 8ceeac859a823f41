/*
 * Draws one answer-sheet cell per QuestionEntity in a mixed list, showing the question id in a
 * circle. The cell is green-styled when status is 0 or 3 and red-styled for every other status.
 * Taps on the cell are forwarded to an optional callback.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.item;

import android.view.View;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.QuestionEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class ExternalBizResultItem implements RItemViewInterface<Object> {

    /**
     * Read at click time, so a callback set after binding still receives taps; while it is null,
     * taps do nothing.
     */
    private ItemClickedCallback callback;

    public interface ItemClickedCallback {
        void clicked(QuestionEntity item);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_homewrok_external_biz_result_sheet;
    }

    @Override
    public boolean isShowView(Object item, int position) {
        return item instanceof QuestionEntity;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
    }

    @Override
    public void convert(ViewHolder holder, Object object, int viewType) {
        QuestionEntity data = (QuestionEntity) object;
        if (data == null) {
            return;
        }
        holder.setText(R.id.item_homework_answer_sheet_tv, data.getQuestionId());
        // For example, status 3 gets the green text and background, while status 1 gets the red
        // ones.
        if (data.getStatus() != 0 && 3 != data.getStatus()) {
            holder.setTextColorRes(R.id.item_homework_answer_sheet_tv, R.color.COLOR_EB002A);
            holder.setBackgroundRes(R.id.item_homework_answer_sheet_tv, R.drawable.shape_circle_ffeeed);
        } else {
            holder.setTextColorRes(R.id.item_homework_answer_sheet_tv, R.color.COLOR_2DB742);
            holder.setBackgroundRes(R.id.item_homework_answer_sheet_tv, R.drawable.shape_circle_1a5ecc6f);
        }
        // The listener captures this row's entity, and rebinding a recycled row replaces the
        // listener, so a tap always reports the question currently shown.
        holder.itemView.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (callback != null) {
                    callback.clicked(data);
                }
            }
        });
    }

    public void setCallback(ItemClickedCallback callback) {
        this.callback = callback;
    }
}
