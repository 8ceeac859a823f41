/*
 * Binds the buff tasks to the rows of the sign-in reward popup, one row per task: its name and its
 * buff text. A null list counts as empty, so no rows are asked for. A null entry shows a blank
 * row.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.entity.EntityClassPkBuffEntity;

import java.util.List;

/**
 * Rows of the sign-in reward popup's buff list: each task's name and the buff it gives.
 */
public class SignInBuffListAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Kept by reference, so changes to the caller's list show after notifyDataSetChanged.
     */
    private final List<EntityClassPkBuffEntity.BuffTask> mTasks;

    public SignInBuffListAdapter(Context context, List<EntityClassPkBuffEntity.BuffTask> tasks) {
        mContext = context;
        mTasks = tasks;
    }

    @Override
    public int getCount() {
        return mTasks == null ? 0 : mTasks.size();
    }

    @Override
    public EntityClassPkBuffEntity.BuffTask getItem(int position) {
        return mTasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, so both texts are always set, even to "" for a null task.
        View view = convertView != null ? convertView
                : View.inflate(mContext, R.layout.live_business_item_sign_in_buff, null);
        EntityClassPkBuffEntity.BuffTask task = getItem(position);
        ((TextView) view.findViewById(R.id.tv_livebusiness_sign_buff_task)).setText(task == null ? "" : task.getTaskName());
        ((TextView) view.findViewById(R.id.tv_livebusiness_sign_buff_value)).setText(task == null ? "" : task.getBuff());
        return view;
    }
}
