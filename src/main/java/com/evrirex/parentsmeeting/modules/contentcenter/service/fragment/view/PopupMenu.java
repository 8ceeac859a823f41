/*
 * A drop-down popup that lists operation entries in a RecyclerView and reports which one was
 * tapped. init builds the window and its list container. The first setData call creates the
 * adapter, item delegate, divider and click handling, and later calls only push new data to that
 * adapter. A click checks the index against the most recent list, notifies the PopMenuListener
 * with the position and entity, and then closes the popup. setBackgroundAlpha dims the host
 * activity's window separately from the popup.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.OpFunctionEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.interf.PopMenuListener;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.utils.UIUtil;
import com.evrirex.ui.adapter.RCommonAdapter;

import java.util.List;

/**
 * 下拉操作菜单
 */
public class PopupMenu extends PopupWindow {
    private Context context;
    private PopMenuListener popMenuListener;
    private RecyclerView rcyOpList;
    private RCommonAdapter<OpFunctionEntity> rCommonAdapter;
    private List<OpFunctionEntity> gList;

    public PopupMenu(Context context, PopMenuListener listener) {
        super(context);
        this.context = context;
        this.popMenuListener = listener;
        init();
    }

    @SuppressWarnings("deprecation")
    private void init() {
        setAnimationStyle(R.style.popwin_anim_style);
        // Being focusable and touchable outside, together with a non-null background, lets a touch
        // outside the popup close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());

        // Inflated without a parent because the view becomes the popup's content, not a child of
        // an existing layout.
        View ronSideOperation = LayoutInflater.from(context).inflate(R.layout.pop_rcomm_ways_operation_list, null, false);
        rcyOpList = (RecyclerView) ronSideOperation.findViewById(R.id.rcy_op_list);
        setContentView(ronSideOperation);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        XrsCrashReport.d("PopupMenu", "init");
    }

    /**
     * 数据更新
     */
    public void setData(List<OpFunctionEntity> aList) {
        // Stored before the adapter check, so click handling always indexes the latest list, even
        // though the adapter was created with the first one.
        this.gList = aList;
        if (rCommonAdapter == null) {
            rCommonAdapter = new RCommonAdapter<OpFunctionEntity>(context, aList) {
                @Override
                public void itemBuryShow(int pos) {
                    super.itemBuryShow(pos);

                }
            };

            // This single delegate renders every entry, since its isShowView always returns true.
            rCommonAdapter.addItemViewDelegate(new RCourseOperationItem());
            DividerItemDecoration2 dividerItemDecoration = new DividerItemDecoration2(context, DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(UIUtil.getDrawable(R.drawable.shape_divider_h_1dp_f5f5f5));

            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
            rcyOpList.setLayoutManager(mLinearLayoutManager);
            rcyOpList.addItemDecoration(dividerItemDecoration);
            rcyOpList.setAdapter(rCommonAdapter);

            rCommonAdapter.setOnItemClickListener(new RCommonAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                    // Guards against stale or negative positions, for example after the list
                    // shrinks, before get is called.
                    if (position < 0 || gList.size() <= position) {
                        return;
                    }
                    OpFunctionEntity opFunctionEntity = gList.get(position);
                    if (popMenuListener != null) {
                        popMenuListener.onMenuClick(position, opFunctionEntity);
                    }

                    // Closes the popup after the listener runs, whether or not a listener was set.
                    dismiss();
                }

                @Override
                public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        } else {
            // Later calls reuse the existing adapter, so the divider and click listener are added
            // only once.
            rCommonAdapter.updateData(aList);
        }
    }

    /**
     * 更新
     */
    public void updateData(List<OpFunctionEntity> aList) {
        setData(aList);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Always anchors directly below the anchor view with no offset.
        super.showAsDropDown(anchor, 0, 0);
    }


    /**
     * 设置添加屏幕的背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha, Context ctx) {
        // ctx must be an Activity, or this cast throws. The alpha applies to the whole activity
        // window and stays in effect until it is set again.
        Activity act = (Activity) ctx;
        final Window window = act.getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = bgAlpha;
        window.setAttributes(params);

    }

}
