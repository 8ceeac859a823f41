/*
 * Renders each item with its own NewEnjoyCardController. onCreateViewHolder creates a controller,
 * lets it inflate and cache its views, and keeps both in the ViewHolder. onBindViewHolder then
 * passes the item at that position to that holder's controller. setData only stores the list
 * reference, so the caller must notify the adapter afterwards.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.newenjoy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class NewEnjoyAdapter extends RecyclerView.Adapter<NewEnjoyAdapter.ViewHolder> {
    private final Context context;
    private List<NewEnjoyBoxSectionEntity.ItemListBean> data;

    public NewEnjoyAdapter(Context context) {

        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        NewEnjoyCardController controller = new NewEnjoyCardController(context);
        return new ViewHolder(controller, controller.onCreateView(context, viewGroup));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // The position comes from RecyclerView, which stays below getItemCount, so the index is
        // within the list set last.
        NewEnjoyBoxSectionEntity.ItemListBean itemListBean = data.get(i);
        viewHolder.controller.onBIndData(viewHolder.itemView, itemListBean, i);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so no binding happens until setData supplies a list.
        return data == null ? 0 : data.size();
    }

    public void setData(List<NewEnjoyBoxSectionEntity.ItemListBean> data) {
        this.data = data;
    }

    public List<NewEnjoyBoxSectionEntity.ItemListBean> getData() {
        return data;
    }

    /**
     * The controller has to travel with its itemView because the controller's fields point into
     * that exact view, and binding through any other controller would fill the wrong views.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public NewEnjoyController controller;

        public ViewHolder(NewEnjoyController controller, View itemView) {
            super(itemView);
            this.controller = controller;
        }
    }

    public interface NewEnjoyController {
        void onBIndData(View parentView, NewEnjoyBoxSectionEntity.ItemListBean data, int position);
    }
}
