/*
 * Builds an emoji panel in code inside a given container: a ViewPager of grid pages above a
 * horizontally scrolling bar of category icons. The constructor copies the categories and attaches
 * the empty panel. loadPagerData must then fill the bar and split each category into pages, which
 * the pager adapter reads from the shared page list. A grid tap gathers the emoji's text, image
 * size and cursor position for clickGridItem. A bar tap goes through bootomImageClick, which jumps
 * to that category's first page.
 */
package com.evrirex.parentsmeeting.widget.expressionView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evrirex.parentsmeeting.widget.expressionView.adapter.ExpressionGridAdapter;
import com.evrirex.parentsmeeting.widget.expressionView.adapter.ExpressionListAdapter;
import com.evrirex.parentsmeeting.widget.expressionView.entity.ExPressionEditData;
import com.evrirex.parentsmeeting.widget.expressionView.entity.ExpressionAllInfoEntity;
import com.evrirex.parentsmeeting.widget.expressionView.entity.ExpressionInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板：在给定的容器里放分页的表情格子和底部的类别栏。
 * 点击表情时回调 clickGridItem，默认把表情文字插入输入框的光标处。
 */
public class ExpressionView {

    /**
     * 每页的行数
     */
    private static final int ROWS_PER_PAGE = 3;

    private final Context mContext;
    private final View mContainer;
    private final EditText mEditText;
    /**
     * The class's own copy of the categories. The i-th bar child is matched to the i-th entry when
     * selection is marked.
     */
    private final List<ExpressionAllInfoEntity> mExpressionAllInfoList = new ArrayList<>();
    /**
     * Filled by loadPagerData and read by the pager adapter. Each entry keeps its category so a
     * bar click can find the category's first page.
     */
    private final List<Page> mPages = new ArrayList<>();
    private final ViewPager mViewPager;
    private final LinearLayout mBottomBar;
    private final PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            GridView gridView = mPages.get(position).gridView;
            // The pager reuses the same GridView object when it rebuilds a page, and adding a view
            // that still has a parent throws, so the view is detached first.
            if (gridView.getParent() instanceof ViewGroup) {
                ((ViewGroup) gridView.getParent()).removeView(gridView);
            }
            container.addView(gridView);
            return gridView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager drop and re-create every page when the data set
            // changes, so rebuilt grids replace the old ones.
            return POSITION_NONE;
        }
    };

    public ExpressionView(Context context, View container, EditText editText, ExPressionEditData editData) {
        this.mContext = context;
        this.mContainer = container;
        this.mEditText = editText;
        if (editData != null && editData.getExpressionAllInfoList() != null) {
            mExpressionAllInfoList.addAll(editData.getExpressionAllInfoList());
        }
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        mViewPager = new ViewPager(context);
        mViewPager.setAdapter(mPagerAdapter);
        // Height 0 with weight 1 gives the pager all the height the bar does not use.
        panel.addView(mViewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        mBottomBar = new LinearLayout(context);
        mBottomBar.setOrientation(LinearLayout.HORIZONTAL);
        scrollView.addView(mBottomBar);
        panel.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // If the container is not a ViewGroup, the panel is never attached and show only changes
        // the container's visibility.
        if (container instanceof ViewGroup) {
            ((ViewGroup) container).removeAllViews();
            ((ViewGroup) container).addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * @return 全部表情类别
     */
    public List<ExpressionAllInfoEntity> getExpressionAllInfoList() {
        // Returns the live list, so changes to it show up in later loads and in selection marking.
        return mExpressionAllInfoList;
    }

    /**
     * 用类别 adapter 填底部栏，并按类别分页生成表情格子
     */
    public void loadPagerData(ExpressionListAdapter listAdapter) {
        // Clears the old icons and pages first, so a second call rebuilds instead of appending.
        mBottomBar.removeAllViews();
        for (int i = 0; i < listAdapter.getCount(); i++) {
            mBottomBar.addView(listAdapter.getView(i, null, mBottomBar));
        }
        mPages.clear();
        for (ExpressionAllInfoEntity category : mExpressionAllInfoList) {
            List<ExpressionInfoEntity> expressions = category.getExpressionList();
            // An empty category gets no page but keeps its slot in the bar.
            if (expressions == null || expressions.isEmpty()) {
                continue;
            }
            // e.g. 7 columns make 21 emojis per page, so 50 emojis split into pages of 21, 21 and
            // 8; a column count below 1 is treated as 1.
            int columns = Math.max(1, category.getColumns());
            int pageSize = columns * ROWS_PER_PAGE;
            for (int start = 0; start < expressions.size(); start += pageSize) {
                // Copied out of subList so each page holds its own list, independent of later
                // changes to the category's list.
                List<ExpressionInfoEntity> pageItems = new ArrayList<>(
                        expressions.subList(start, Math.min(expressions.size(), start + pageSize)));
                mPages.add(new Page(category, createGridView(category, pageItems, columns)));
            }
        }
        if (!mPages.isEmpty()) {
            markSelected(mPages.get(0).category.getBottomImageId());
        }
    }

    private GridView createGridView(final ExpressionAllInfoEntity category, final List<ExpressionInfoEntity> items, int columns) {
        GridView gridView = new GridView(mContext);
        gridView.setNumColumns(columns);
        gridView.setAdapter(new ExpressionGridAdapter(mContext, items, category));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // items is this page's own slice, so the grid position indexes it directly.
                ExpressionInfoEntity entity = items.get(position);
                String imageKey = entity.getExpressionText();
                int width = 0;
                int height = 0;
                // The size comes from the first ImageView found in the cell, searching depth
                // first; without one, or without a drawable, it stays 0.
                ImageView imageView = findImage(view);
                if (imageView != null && imageView.getDrawable() != null) {
                    Drawable drawable = imageView.getDrawable();
                    width = drawable.getIntrinsicWidth();
                    height = drawable.getIntrinsicHeight();
                }
                // getSelectionStart gives -1 when there is no selection, which is clamped to 0; a
                // missing edit box also gives 0.
                int index = mEditText != null ? Math.max(0, mEditText.getSelectionStart()) : 0;
                clickGridItem(position, imageKey == null ? 0 : imageKey.length(), entity.getExpressionName(),
                        index, imageKey, width, height);
            }
        });
        return gridView;
    }

    private static ImageView findImage(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView found = findImage(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public PagerAdapter getExpressionViewPagerAdapter() {
        return mPagerAdapter;
    }

    public void show() {
        mContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 点击底部类别：翻到这一类的第一页
     */
    public void bootomImageClick(ImageView bottomImage, int bottomId) {
        // Jumps to the matching category's first page without animation; with no match the page
        // stays, but the selection is still updated.
        for (int i = 0; i < mPages.size(); i++) {
            if (mPages.get(i).category.getBottomImageId() == bottomId) {
                mViewPager.setCurrentItem(i, false);
                break;
            }
        }
        markSelected(bottomId);
    }

    private void markSelected(int bottomId) {
        // e.g. bottomId 3 selects each bar child whose category at the same index has id 3 and
        // deselects the rest; the loop stops at the shorter of the two lists.
        for (int i = 0; i < mBottomBar.getChildCount() && i < mExpressionAllInfoList.size(); i++) {
            mBottomBar.getChildAt(i).setSelected(mExpressionAllInfoList.get(i).getBottomImageId() == bottomId);
        }
    }

    /**
     * 点击了一个表情
     *
     * @param position      在本页的位置
     * @param imageKeyLen   表情文字的长度
     * @param msg           表情名称（表情key）
     * @param imageKeyIndex 输入框当前光标位置
     * @param imageKey      表情文字
     * @param bitmapwidth   表情图宽度
     * @param bitmapHeight  表情图高度
     */
    public void clickGridItem(int position, int imageKeyLen, String msg, int imageKeyIndex, String imageKey,
                              int bitmapwidth, int bitmapHeight) {
        // Nothing is inserted without an edit box or emoji text.
        if (mEditText == null || imageKey == null) {
            return;
        }
        Editable editable = mEditText.getEditableText();
        // An index past the end is capped at the text length, so the insert stays within range.
        editable.insert(Math.min(imageKeyIndex, editable.length()), imageKey);
    }

    private static class Page {
        final ExpressionAllInfoEntity category;
        final GridView gridView;

        Page(ExpressionAllInfoEntity category, GridView gridView) {
            this.category = category;
            this.gridView = gridView;
        }
    }
}
