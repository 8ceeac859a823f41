/*
 * Builds a popup listing preview content titles in a vertical RecyclerView, with the caller's
 * listener receiving item clicks. The window's height is fixed at construction from the item
 * count, and a single row delegate renders every entry.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.widget.video;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.chinesepreview.R;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.JuniorPreload;
import com.evrirex.ui.adapter.RCommonAdapter;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

import java.util.List;

/**
 * @Description 预习点击更多弹出框
 */
public class PopupPreview extends PopupWindow {

    public PopupPreview(Context context, List<JuniorPreload.PreContentBean> items, RCommonAdapter.OnItemClickListener onItemClickListener) {
        View contentView = View.inflate(context, R.layout.layout_popup_preview, null);
        setContentView(contentView);
        setOutsideTouchable(true);
        setTouchable(true);
        RecyclerView recyclerView = contentView.findViewById(R.id.rv_preview_list);
        // items must be non-null, since its size is read below for the height.
        RCommonAdapter<JuniorPreload.PreContentBean> commonAdapter = new RCommonAdapter<>(context, items);
        commonAdapter.addItemViewDelegate(new PopupPreviewItem());
        commonAdapter.setOnItemClickListener(onItemClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(commonAdapter);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Height fits at most three 46dp rows: two items give 92dp, five give 138dp with the rest
        // scrolled, and an empty list gives zero height.
        setHeight(Math.min(3, items.size()) * XesDensityUtils.dp2px(46));
        setBackgroundDrawable(new BitmapDrawable());
    }

    public static class PopupPreviewItem implements RItemViewInterface<JuniorPreload.PreContentBean> {

        @Override
        public int getItemLayoutId() {
            return R.layout.item_popup_preview;
        }

        @Override
        public boolean isShowView(JuniorPreload.PreContentBean item, int position) {
            return true;
        }

        @Override
        public void initView(ViewHolder holder, int position) {

        }

        @Override
        public void convert(ViewHolder holder, JuniorPreload.PreContentBean item, int position) {
            holder.setText(R.id.tv_pop_preview_title, item.getTitle());
            // The separator is hidden only on the first row, so lines sit between items and not
            // above the list.
            holder.setVisible(R.id.v_pop_preview_line, position > 0);
        }
    }
}
