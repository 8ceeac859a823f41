/*
 * Shows a list of PlanDetailInfo rooms followed by one trailing footer row. The constructor
 * appends a footer entry with item type 3 to the list it is given, and item type then decides both
 * the view type and which holder binds each row.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter.viewholder.StudyNoMoreViewHolder;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter.viewholder.StudyRoomListViewHolder;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanDetailInfo;

import java.util.List;

public class RoomListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
     private Activity mContext;
    /**
     * The caller's list, not a copy. It is modified in place, so it gains one footer entry for
     * each adapter built on it.
     */
    private List<PlanDetailInfo> roomList;

    public RoomListAdapter(Activity mContext, List<PlanDetailInfo> roomList) {
        this.mContext = mContext;
        this.roomList = roomList;
        addNoMoreItem();
    }

    /**
     * The footer entry carries nothing but item type 3.
     */
    private void addNoMoreItem() {
        PlanDetailInfo planDetailInfo = new PlanDetailInfo();
        planDetailInfo.setItemType(3);
        roomList.add(planDetailInfo);
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 3 gets the footer holder; every other type, including the 1 reported for null
        // entries, gets a room row holder.
        if (viewType == 3){
           return new StudyNoMoreViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_room_no_more_view,parent,false),mContext);
        }
        return new StudyRoomListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_study_center_roomlist, parent, false), mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlanDetailInfo roomInfo = roomList.get(position);
        // Null entries are left unbound.
        if (roomInfo == null) {
            return;
        }

        // This cast matches onCreateViewHolder, since both branch on the same item type.
        if (roomInfo.getItemType()==3){
            ((StudyNoMoreViewHolder) holder).onBindData(position,roomInfo);
        }else{
            ((StudyRoomListViewHolder) holder).bindData(roomInfo);
        }

    }

    @Override
    public int getItemCount() {
        return roomList != null ? roomList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        PlanDetailInfo planDetailInfo = roomList.get(position);
        // Null entries report type 1, so they still get a room row holder.
        return planDetailInfo!=null?planDetailInfo.getItemType():1;
    }


}
