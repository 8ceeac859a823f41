/*
 * Binds OrationTask entries to a task row with a title, a button, a state flag and a tap handler.
 * convert sets the title, then uses the record status to set the button text, the title colour,
 * the flag and whether the row and button are enabled. Taps pass the task to the optional
 * ClickCallback through OnUnDoubleClickListener. Because the status alone decides what is enabled
 * and visible, rows are redrawn from the status on each bind.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.itemview;

import android.view.View;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationTask;
import com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.callback.ClickCallback;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 口才 任务 列表 （每个item 视其为一个整体）
 *
 */
public class ItemTasksTask implements RItemViewInterface<OrationTask> {

    private ClickCallback clickCallback;

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.orator_tasks_rv_item_task;
    }

    @Override
    public boolean isShowView(OrationTask item, int position) {
        return true;
    }

    @Override
    public void initView(ViewHolder holder, int position) {

    }

    @Override
    public void convert(ViewHolder holder, final OrationTask orationTask, int position) {

        // A null task returns before anything is set, so a reused holder keeps the texts and
        // listener of its previous task.
        if (null == orationTask) {
            return;
        }

        // A null name part shows as the text "null" through string concatenation.
        holder.setText(R.id.orator_task_item_title, orationTask.getPlanSortName() + " " + orationTask.getPlanName());

        // 1: recorded, 2: not recorded, 3: not published
        switch (orationTask.getRecordeStatus()) {
            // Status 1 and 2 both re-enable the row and the button, which matters because a reused
            // holder may come from a disabled status 3 row; only status 1 shows the state flag.
            case 1:
                holder.itemView.setEnabled(true);
                holder.getView(R.id.orator_tasks_item_button).setEnabled(true);
                holder.setText(R.id.orator_tasks_item_button, holder.itemView.getResources().getString(R.string.orator_task_state_recorded));
                holder.setTextColor(R.id.orator_task_item_title, holder.itemView.getResources().getColor(R.color.ORATOR_COLOR_FFC0660E));
                holder.setVisible(R.id.orator_task_item_state_flag, true);
                break;

            case 2:
                holder.itemView.setEnabled(true);
                holder.getView(R.id.orator_tasks_item_button).setEnabled(true);
                holder.setText(R.id.orator_tasks_item_button, holder.itemView.getResources().getString(R.string.orator_task_state_unrecorded));
                holder.setTextColor(R.id.orator_task_item_title, holder.itemView.getResources().getColor(R.color.ORATOR_COLOR_FFC0660E));
                holder.setVisible(R.id.orator_task_item_state_flag, false);
                break;

            // Status 3 disables the row, and Android does not deliver clicks to a disabled view,
            // so the listener below does not fire for it. Values other than 1 to 3 leave every
            // view as the holder last had it.
            case 3:
                holder.itemView.setEnabled(false);
                holder.getView(R.id.orator_tasks_item_button).setEnabled(false);
                holder.setText(R.id.orator_tasks_item_button, holder.itemView.getResources().getString(R.string.orator_task_state_unpublished));
                holder.setTextColor(R.id.orator_task_item_title, holder.itemView.getResources().getColor(R.color.ORATOR_COLOR_FFBD9366));
                holder.setVisible(R.id.orator_task_item_state_flag, false);
                break;

            default:
                break;
        }

        // Set on every bind, so a reused row passes along the task it shows now.
        holder.itemView.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                if (clickCallback != null) {
                    clickCallback.onClick(view, orationTask);
                }
            }


        });
    }
}
