/*
 * Shows a list of education box items as cards in a RecyclerView, with each view holder owning its
 * own EducationBoxCardController. onCreateViewHolder has the controller inflate the card view.
 * onBindViewHolder hands the item at that position back to the same controller to fill in. The
 * list is supplied by setData, which does not refresh the view on its own. The caller must notify
 * the adapter afterwards.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.deucationbox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class EducationBoxAdapter extends RecyclerView.Adapter<EducationBoxAdapter.ViewHolder> {
    private final Context context;
    /**
     * Holds the caller's list by reference and stays null until setData is called; getItemCount
     * treats null as an empty list.
     */
    private List<EducationBoxSectionEntity.ItemListBean> data = null;

    public EducationBoxAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A new controller per view holder keeps its cached child views tied to exactly this item
        // view, so recycling rebinds the same controller with new data.
        EducationBoxCardController educationBoxCardController = new EducationBoxCardController(context);
        View view = educationBoxCardController.onCreateView(context, parent);
        return new ViewHolder(educationBoxCardController, view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // RecyclerView only asks for positions below getItemCount, so data is non-null whenever
        // this runs.
        EducationBoxSectionEntity.ItemListBean itemListBean = data.get(position);
        holder.controller.onBindData(holder.itemView, itemListBean, position);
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
        return data == null ? 0 : data.size();
    }

    /**
     * Does not notify the adapter; callers must follow with notifyDataSetChanged, as
     * EducationBoxSectionController does.
     */
    public void setData(List<EducationBoxSectionEntity.ItemListBean> data) {
        this.data = data;
    }

    public List<EducationBoxSectionEntity.ItemListBean> getData() {
        return this.data;
    }


    /**
     * Binding contract the view holder calls; the view passed is the holder's itemView.
     */
    public interface EducationBoxController {
        void onBindData(View view, EducationBoxSectionEntity.ItemListBean itemListBean, int position);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        public EducationBoxController controller;

        public ViewHolder(EducationBoxController controller, @NonNull View itemView) {
            super(itemView);
            this.controller = controller;
        }
    }


}
