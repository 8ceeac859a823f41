/*
 * Builds a drop-down operation menu entirely in code, with a white, rounded, raised RecyclerView
 * as its content. setData creates the adapter on its first call and only swaps the data after
 * that. A tap that falls inside the current list goes through onMenuClick, which subclasses may
 * override and which by default tells the listener, and then the menu closes.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.OpFunctionEntity;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.interf.PopMenuListener;
import com.evrirex.ui.adapter.RCommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉操作菜单: a drop-down list of course operations, one RCourseOperationItem per entry. A tap
 * reports the entry to the listener and closes the menu.
 */
public class PopupMenu extends PopupWindow {
    /**
     * Kept because the adapter is only created later, in setData.
     */
    protected final Context mContext;
    private PopMenuListener mPopMenuListener;
    private final RecyclerView mRcyOpList;
    private RCommonAdapter<OpFunctionEntity> mAdapter;
    private List<OpFunctionEntity> mList = new ArrayList<>();

    public PopupMenu(Context context, PopMenuListener listener) {
        super(context);
        this.mContext = context;
        this.mPopMenuListener = listener;
        setAnimationStyle(R.style.popwin_anim_style);
        // Being focusable lets the menu receive the back key while it is open.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is needed for outside taps and the back key to dismiss the menu.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mRcyOpList = new RecyclerView(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(XesDensityUtils.dp2px(8));
        mRcyOpList.setBackground(background);
        mRcyOpList.setElevation(XesDensityUtils.dp2px(4));
        mRcyOpList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRcyOpList.setLayoutManager(new LinearLayoutManager(context));
        mRcyOpList.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        setContentView(mRcyOpList);
        // The menu takes the size of its list content.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Replaces the listener given to the constructor. With null, taps still close the menu but
     * nothing is told.
     */
    public void setPopMenuListener(PopMenuListener listener) {
        this.mPopMenuListener = listener;
    }

    /**
     * Shows these entries; the list is kept, so taps are resolved against the list last set.
     */
    public void setData(List<OpFunctionEntity> list) {
        // A null list becomes an empty one, so the tap check below always has a list to read.
        mList = list == null ? new ArrayList<OpFunctionEntity>() : list;
        // The click listener is set only once, so it reads the field mList, not this parameter.
        // That way it always resolves taps against the newest list.
        if (mAdapter == null) {
            mAdapter = new RCommonAdapter<>(mContext, mList);
            mAdapter.addItemViewDelegate(new RCourseOperationItem());
            mAdapter.setOnItemClickListener(new RCommonAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                    // Drops taps whose position is outside the current list, for example a tap
                    // reported after a shorter list was set.
                    if (position < 0 || position >= mList.size()) {
                        return;
                    }
                    // The listener is told before the menu closes.
                    onMenuClick(position, mList.get(position));
                    dismiss();
                }

                @Override
                public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            mRcyOpList.setAdapter(mAdapter);
        } else {
            mAdapter.updateData(mList);
        }
    }

    public void updateData(List<OpFunctionEntity> list) {
        // Same as setData.
        setData(list);
    }

    protected void onMenuClick(int position, OpFunctionEntity entity) {
        // Without a listener a tap only closes the menu.
        if (mPopMenuListener != null) {
            mPopMenuListener.onMenuClick(position, entity);
        }
    }
}
