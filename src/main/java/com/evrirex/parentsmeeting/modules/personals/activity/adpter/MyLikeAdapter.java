/*
 * Adapter for the liked-items list. It registers two item delegates and holds the shared state the
 * item delegate reads on each bind: the current mode (0 normal, 1 edit) and a separate checked set
 * for each mode. Long presses are forwarded to OnActionListener only in normal mode. Short item
 * clicks do nothing here; the delegate attaches its own row and check-box handlers. Checked sets
 * change only through setCheckedList and addCheckedList, or through direct edits to the set
 * returned by getCheckedList.
 */
package com.evrirex.parentsmeeting.modules.personals.activity.adpter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.framework.entity.BaseEvent;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.personals.entity.MyLikeEntity;
import com.evrirex.ui.adapter.RCommonAdapter;

import java.util.HashSet;
import java.util.List;

/**
 * 收藏
 */

public class MyLikeAdapter extends RCommonAdapter<MyLikeEntity> {

    private Logger logger = LoggerFactory.getLogger("MyLikeAdapter");

    public MyLikeAdapter(Context context, List<MyLikeEntity> data) {
        super(context, data);

        // MyLikeItemViewDelegate accepts only entries whose isEmpty() is false.
        MyLikeItemViewDelegate delegate = new MyLikeItemViewDelegate(this);
        MyLikeAdapter.this.addItemViewDelegate(delegate);

        EmptyItemViewDelegate emptyDelegate = new EmptyItemViewDelegate();
        MyLikeAdapter.this.addItemViewDelegate(emptyDelegate);

        // onItemClickListener is a field initializer, so it is already assigned by the time this
        // constructor line runs.
        MyLikeAdapter.this.setOnItemClickListener(onItemClickListener);
    }

    private OnActionListener onActionListener;

    private int mode = 0;// 0-正常；1-编辑

    /**
     * 按模式区分的选中项
     */
    private HashSet<MyLikeEntity> checkedList = new HashSet<>();
    private HashSet<MyLikeEntity> editCheckedList = new HashSet<>();


    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Any mode other than 1 returns the normal-mode set. The live field is returned, so a caller's
     * edits change adapter state directly.
     */
    public HashSet<MyLikeEntity> getCheckedList(int checkMode) {
        if (checkMode == 1) {
            return editCheckedList;
        } else {
            return checkedList;
        }
    }

    /**
     * Replaces the contents of the chosen set rather than the set object, so a reference obtained
     * earlier from getCheckedList stays current.
     */
    public void setCheckedList(int checkMode, List<MyLikeEntity> list) {
        HashSet<MyLikeEntity> checkedList = MyLikeAdapter.this.checkedList;
        if (checkMode == 1) {
            checkedList = editCheckedList;
        }
        checkedList.clear();
        checkedList.addAll(list);
    }

    /**
     * Adds without clearing; HashSet skips entries already present, judged by MyLikeEntity's
     * equals and hashCode.
     */
    public void addCheckedList(int checkMode, List<MyLikeEntity> list) {
        HashSet<MyLikeEntity> checkedList = MyLikeAdapter.this.checkedList;
        if (checkMode == 1) {
            checkedList = editCheckedList;
        }
        checkedList.addAll(list);
    }


    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();
        logger.d("getItemCount:item=" + itemCount);
        return itemCount;
    }

    RCommonAdapter.OnItemClickListener onItemClickListener = new RCommonAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int position) {
            // Returning true consumes the long press; in edit mode or without a listener, false
            // lets it pass through.
            if (onActionListener != null && getMode() == 0) {
                onActionListener.onLognClick(position);
                return true;
            }
            return false;
        }
    };

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    public interface OnActionListener {
        void onAction(BaseEvent event);

        void onLognClick(int position);
    }

    public OnActionListener getOnActionListener() {
        return onActionListener;
    }

}
