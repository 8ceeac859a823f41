/*
 * Lists a teacher section's items in a RecyclerView, backing each row with its own
 * ContentInSectionCardController. Every controller created is registered with the shared
 * ContentCardTimer, and binding is delegated to that controller through the TeacherController
 * interface.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.content;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class TeacherCardAdapter extends RecyclerView.Adapter<TeacherCardAdapter.ViewHolder> {
    private List<TeacherSectionEntity.ItemListBean> data;
    private final Context context;
    private final ContentCardTimer contentCardTimer;

    public TeacherCardAdapter(Context context,ContentCardTimer contentCardTimer) {
        this.context = context;
        this.contentCardTimer = contentCardTimer;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One controller is created per view holder rather than per item, so the timer gains one
        // listener for each holder the RecyclerView creates.
        ContentInSectionCardController cardController = new ContentInSectionCardController(context);
        contentCardTimer.bindTimer(cardController.timerEventListener);
        return new ViewHolder(cardController, cardController.onCreateView(context,parent));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.controller.onBindData(holder.itemView, data.get(position), position);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so callers must trigger the
     * refresh themselves.
     */
    public void setData(List<TeacherSectionEntity.ItemListBean> data) {
        this.data = data;
    }

    public List<TeacherSectionEntity.ItemListBean> getData() {
        return data;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public TeacherController controller;


        public ViewHolder(TeacherController controller, @NonNull View itemView) {
            super(itemView);
            this.controller = controller;
        }
    }


    /**
     * The binding contract that a holder's controller fulfils for each row.
     */
    public interface TeacherController {

        void onBindData(@NonNull View view, TeacherSectionEntity.ItemListBean listBean, int pos);

    }
}
