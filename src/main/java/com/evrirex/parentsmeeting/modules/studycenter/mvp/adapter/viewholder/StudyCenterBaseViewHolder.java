/*
 * Base list row holder for the study center that keeps the hosting activity and an optional
 * refresh listener, and calls the subclass's initViews from its constructor.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter.viewholder;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.interf.OnStartRefreshListener;

public abstract class StudyCenterBaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected Activity mContext;

    protected OnStartRefreshListener onStartRefreshListener;

    public StudyCenterBaseViewHolder(View itemView, Activity activity) {
        super(itemView);
        mContext = activity;
        // Runs before the subclass constructor body, so fields a subclass assigns in its own
        // constructor are still unset inside initViews.
        initViews(itemView);
    }

    public abstract void initViews(View parentView);
    public abstract void onBindData(int position, T data);

    public OnStartRefreshListener getOnStartRefreshListener() {
        return onStartRefreshListener;
    }

    public void setOnStartRefreshListener(OnStartRefreshListener onStartRefreshListener) {
        this.onStartRefreshListener = onStartRefreshListener;
    }
}
