/*
 * Wraps a data adapter so a RecyclerView shows a list of header views, then the data items, then a
 * list of footer views, all in one adapter position space. Each header or footer View is held in
 * its own non-recyclable holder. A header's adapter position is its index, data item i sits at
 * getHeaderSize() + i, and footer j sits at getHeaderSize() + getDataItemCount() + j.
 * getItemViewType normally gives headers types 1000 to 1009 and footers 990 to 999, and
 * onCreateViewHolder maps those back to the stored holders, passing any other type to the
 * subclass. The notifyMy* methods, click handlers and data bind convert between data index and
 * adapter position by adding or subtracting the header count.
 */
package com.evrirex.parentsmeeting.modules.creative.common.base.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.newdiscover.viewholder.CtEmptyViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class CtHFRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends CtBaseRecyclerViewAdapter<T, VH> {

    /**
     * Holders for header views in display order; a header's index here equals its adapter
     * position. Subclasses can reach it directly, and the add and set methods recreate it if it is
     * null.
     */
    protected List<RecyclerView.ViewHolder> headerViewHolderList = new ArrayList<>();
    /**
     * Holders for footer views in display order; index j here is shown at adapter position
     * getHeaderSize() + getDataItemCount() + j.
     */
    protected List<RecyclerView.ViewHolder> footerViewHolderList = new ArrayList<>();
    /**
     * 引出数据分押类型的起始类型值，参见getItemViewType()的用户。
     */
    public static final int ITEM_TYPE_HEADER_MIN = 1000;
    /**
     * Footer view types count down from this bound, so they sit just below the header types and do
     * not overlap them.
     */
    public static final int ITEM_TYPE_FOOTER_MAX = 999;
    /**
     * Header view types run from 1000 to 1009, one per header slot.
     */
    public static final int ITEM_TYPE_HEADER_MAX = ITEM_TYPE_HEADER_MIN + 9;// 多可加载的Header数量
    /**
     * Footer view types run from 990 to 999, one per footer slot.
     */
    public static final int ITEM_TYPE_FOOTER_MIN = ITEM_TYPE_FOOTER_MAX - 9;// 多可加载的Footer数量
    /**
     * Both counts work out to 10 (1009 - 1000 + 1 and 999 - 990 + 1); set and add calls that would
     * go past them do nothing.
     */
    public static final int HEADER_MAX_COUNT = ITEM_TYPE_HEADER_MAX - ITEM_TYPE_HEADER_MIN + 1;
    public static final int FOOTER_MAX_COUNT = ITEM_TYPE_FOOTER_MAX - ITEM_TYPE_FOOTER_MIN + 1;

    /**
     * 构造摆列适配器
     *
     * @param context 上下文
     */
    public CtHFRecyclerViewAdapter(Context context) {
        super(context);
    }

    /**
     * HeaderAndFooter
     */
    protected static class HFViewHolder extends RecyclerView.ViewHolder {
        /**
         * Plain holder around a caller-supplied header or footer view; it binds nothing itself,
         * and subclasses fill it through onBindHeader or onBindFooter.
         */
        public HFViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Replaces every existing header with this single view.
     */
    public void setHeaderView(View headerView) {
        if (headerView == null) {
            return;
        }
        List<View> headerViews = new ArrayList<>();
        headerViews.add(headerView);
        setHeaderViews(headerViews);
    }

    /**
     * Replaces all headers: the old ones are removed and announced first, then the new list is
     * inserted at position 0. A null or empty list, or one longer than HEADER_MAX_COUNT, leaves
     * the headers unchanged.
     */
    public void setHeaderViews(List<View> headerViews) {
        if (headerViews == null || headerViews.isEmpty()) {
            return;
        }
        int headerSize = headerViews.size();
        if (headerSize > HEADER_MAX_COUNT) {
            return;
        }
        if (headerViewHolderList == null) {
            headerViewHolderList = new ArrayList<>();
        } else {
            removeHeaders();
        }
        for (int i = 0; i < headerSize; i++) {
            View view = headerViews.get(i);
            RecyclerView.ViewHolder viewHolder = new HFViewHolder(view);
            // onCreateViewHolder hands out this same instance again, so it must not go into the
            // shared recycled pool.
            viewHolder.setIsRecyclable(false);
            headerViewHolderList.add(viewHolder);
        }
        // Headers start at adapter position 0, so three new headers announce positions 0 to 2.
        notifyItemRangeInserted(0, headerSize);
    }

    /**
     * 删除所有Header
     */
    public void removeHeaders() {
        if (headerViewHolderList != null) {
            int oldHeaderItemCount = headerViewHolderList.size();
            if (oldHeaderItemCount > 0) {
                headerViewHolderList.clear();
                // The size is read before clear() so the removal notice covers the range that was
                // visible.
                notifyItemRangeRemoved(0, oldHeaderItemCount);
            }
        }
    }

    /**
     * 删除所有Footer
     */
    public void removeFooters() {
        if (footerViewHolderList != null) {
            int oldFooterItemCount = footerViewHolderList.size();
            if (oldFooterItemCount > 0) {
                footerViewHolderList.clear();
                // Footers start after all headers and data, so with 2 headers and 5 data items the
                // first footer is at position 7.
                notifyItemRangeRemoved(getHeaderSize() + getDataItemCount(), oldFooterItemCount);
            }
        }
    }


    /**
     * Appends after the current last header.
     */
    public void addHeader(View headerView) {
        if (headerView == null) {
            return;
        }
        int headerIndex = getHeaderSize();
        addHeader(headerView, headerIndex);
    }


    /**
     * Refreshes the header that holds this view; an unknown view gives index -1, which the
     * two-argument overload ignores.
     */
    public void updateHeader(View view) {
        if (view == null) {
            return;
        }
        updateHeader(view, checkHeaderViewIndex(view));
    }

    /**
     * 根据View删除Header头部
     * @param view
     * @return header的positon,未找到返回-1
     */
    public int removeHeader(View view) {
        // Matches by View.equals on each holder's item view and removes the first match,
        // announcing its position, which for a header is the same as its list index.
        int position = -1;
        if (view == null || getHeaderSize() == 0) {
            return position;
        }
        int headerCount = headerViewHolderList.size();
        for(int i = 0; i < headerCount; i ++) {
            RecyclerView.ViewHolder headerViewHolder = headerViewHolderList.get(i);
            if(headerViewHolder.itemView.equals(view)) {
                position = i;
                break;
            }
        }
        if (position >= 0) {
            headerViewHolderList.remove(position);
            notifyItemRemoved(position);
        }
        return position;
    }

    /**
     * Only issues a change notice for the given index so that header rebinds; the stored view is
     * not replaced, and a view that is not already a header is ignored.
     */
    public void updateHeader(View headerView, int index) {
        if (headerView == null || index < 0) {
            return;
        }
        if(headerViewHolderList == null) {
            headerViewHolderList = new ArrayList<>();
        }
        int headerSize = headerViewHolderList.size();
        if (headerSize >= HEADER_MAX_COUNT) {
            return;
        }
        if (index > headerSize) {
            index = headerSize;
        }
        int headerViewIndex = checkHeaderViewIndex(headerView);
        if (headerViewIndex == -1) {
            return;
        }
        //首先更新Header内容
        notifyHeaderByIndex(index);
    }

    /**
     * 添加Header
     *
     * @param headerView
     * @param index
     */
    public void addHeader(View headerView, int index) {
        // A negative index or a null view is ignored; an index past the end is clamped so the
        // header is appended, so index 7 with 2 headers inserts at 2.
        if (headerView == null || index < 0) {
            return;
        }
        if(headerViewHolderList == null) {
            headerViewHolderList = new ArrayList<>();
        }
        int headerSize = headerViewHolderList.size();
        // Each header needs its own view type in 1000 to 1009, which caps the list at
        // HEADER_MAX_COUNT.
        if (headerSize >= HEADER_MAX_COUNT) {
            return;
        }
        if (index > headerSize) {
            index = headerSize;
        }
        // A view that is already a header is not added twice.
        int headerViewIndex = checkHeaderViewIndex(headerView);
        if (headerViewIndex >= 0) {
            return;
        }

        RecyclerView.ViewHolder viewHolder = new HFViewHolder(headerView);
        viewHolder.setIsRecyclable(false);
        headerViewHolderList.add(index, viewHolder);
        notifyItemInserted(index);
    }

    /**
     * Out-of-range indexes are ignored; the index is also the adapter position used in the notice.
     */
    public void removeHeader(int index) {
        if(headerViewHolderList == null) {
            return;
        }
        int headerSize = getHeaderSize();
        if(index >= 0 && index < headerSize) {
            headerViewHolderList.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Appends after the last footer. Whenever headers or data exist, the absolute position passed
     * here is larger than the footer count, so the clamp in addFooter(View, int) turns it into the
     * footer count.
     */
    public void addFooter(View footerView) {
        if (footerView == null) {
            return;
        }
        int footerIndex = getFooterSize();
        addFooter(footerView, getHeaderSize() + getDataItemCount() + footerIndex);
    }

    /**
     * 添加Footer
     *
     * @param footerView
     * @param index
     */
    public void addFooter(View footerView, int index) {
        // Here index counts within the footer list, not adapter positions; larger values are
        // clamped to the footer count, which appends.
        if (index < 0 || footerView == null) {
            return;
        }
        if(footerViewHolderList == null) {
            footerViewHolderList = new ArrayList<>();
        }
        int footerSize = footerViewHolderList.size();
        if (footerSize >= FOOTER_MAX_COUNT) {
            return;
        }
        if (index > footerSize) {
            index = footerSize;
        }
        int footerViewIndex = checkFooterViewIndex(footerView);
        if (footerViewIndex >= 0) {
            return;
        }
        RecyclerView.ViewHolder viewHolder = new HFViewHolder(footerView);
        viewHolder.setIsRecyclable(false);
        footerViewHolderList.add(index, viewHolder);
        // Converts the footer-list index into an adapter position for the insert notice.
        notifyItemInserted(getHeaderSize() + getDataItemCount() + index);
    }

    /**
     * Asks RecyclerView to rebind the header at index, which is also its adapter position;
     * out-of-range indexes do nothing.
     */
    public void notifyHeaderByIndex(int index) {
        if(headerViewHolderList != null && !headerViewHolderList.isEmpty()) {
            int headerSize = headerViewHolderList.size();
            if(index >= 0 && index < headerSize) {
                notifyItemChanged(index);
            }
        }
    }

    /**
     * Footer version of notifyHeaderByIndex: the header and data counts are added to get the
     * adapter position.
     */
    public void notifyFooterByIndex(int index) {
        if(footerViewHolderList != null && !footerViewHolderList.isEmpty()) {
            int footerSize = footerViewHolderList.size();
            if(index >= 0 && index < footerSize) {
                notifyItemChanged(getHeaderSize() + getDataItemCount() + index);
            }
        }
    }

    /**
     * Returns the index of the first header whose item view equals view, or -1 when nothing
     * matches or there are no headers.
     */
    public int checkHeaderViewIndex(View view) {
        int headerViewIndex = -1;
        if(headerViewHolderList != null && !headerViewHolderList.isEmpty()) {
            int headerSize = headerViewHolderList.size();
            for(int i = 0; i < headerSize; i++) {
                RecyclerView.ViewHolder baseViewHolder = headerViewHolderList.get(i);
                if(baseViewHolder.itemView.equals(view)) {
                    headerViewIndex = i;
                    break;
                }
            }
        }
        return headerViewIndex;
    }

    /**
     * Footer version of checkHeaderViewIndex; the returned index is within the footer list, not an
     * adapter position.
     */
    public int checkFooterViewIndex(View view) {
        int footerViewIndex = -1;
        if(footerViewHolderList != null &&!footerViewHolderList.isEmpty()) {
            int footerSize = footerViewHolderList.size();
            for(int i = 0; i < footerSize; i++) {
                RecyclerView.ViewHolder baseViewHolder = footerViewHolderList.get(i);
                if(baseViewHolder.itemView.equals(view)) {
                    footerViewIndex = i;
                    break;
                }
            }
        }
        return footerViewIndex;
    }

    /**
     * Here index is within the footer list; the removal notice adds the header and data counts to
     * it.
     */
    public void removeFooter(int index) {
        if(footerViewHolderList == null) {
            return;
        }
        int footerSize = getFooterSize();
        if(index >= 0 && index < footerSize) {
            footerViewHolderList.remove(index);
            notifyItemRemoved(getHeaderSize() + getDataItemCount() + index);
        }
    }

    /**
     * 根据View删除指定Footer
     *
     * @param view
     */
    public void removeFooter(View view) {
        // Removes the first footer whose item view equals view; nothing happens if none matches.
        if (view == null || getFooterSize() == 0) {
            return;
        }
        int index = -1;
        int footerCount = footerViewHolderList.size();
        for (int i = 0; i < footerCount; i++) {
            RecyclerView.ViewHolder footerViewHolder = footerViewHolderList.get(i);
            if (footerViewHolder.itemView.equals(view)) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            footerViewHolderList.remove(index);
            notifyItemRemoved(getHeaderSize() + getDataItemCount() + index);
        }
    }

    /**
     * Replaces every existing footer with this single view.
     */
    public void setFooterView(View footerView) {
        if (footerView == null) {
            return;
        }
        List<View> footerViews = new ArrayList<>();
        footerViews.add(footerView);
        setFooterViews(footerViews);
    }

    /**
     * Follows the same replace-all rule as setHeaderViews: old footers are removed and announced
     * before the new ones go in, and a list longer than FOOTER_MAX_COUNT is ignored.
     */
    public void setFooterViews(List<View> footerViews) {
        if (footerViews == null || footerViews.isEmpty()) {
            return;
        }
        int footerSize = footerViews.size();
        if (footerSize > FOOTER_MAX_COUNT) {
            return;
        }
        if (footerViewHolderList == null) {
            footerViewHolderList = new ArrayList<>();
        } else {
            removeFooters();
        }
        for (int i = 0; i < footerSize; i++) {
            View view = footerViews.get(i);
            RecyclerView.ViewHolder viewHolder = new HFViewHolder(view);
            viewHolder.setIsRecyclable(false);
            footerViewHolderList.add(viewHolder);
        }

        // New footers start right after the data, so 1 header and 4 data items insert them from
        // position 5.
        notifyItemRangeInserted(getHeaderSize() + getDataItemCount(), footerSize);
    }

    /**
     * Headers occupy adapter positions 0 to getHeaderSize() - 1.
     */
    public boolean isHeader(int position) {
        if(!hasHeader()) {
            return false;
        }
        int headerSize = headerViewHolderList.size();
        return position >= 0 && (position < headerSize);
    }

    /**
     * Only the lower bound is checked, so when footers exist any position at or after the end of
     * the data counts as a footer.
     */
    public boolean isFooter(int position) {
        return hasFooter() && (position >= (getHeaderSize() + getDataItemCount()));
    }

    /**
     * Lets the base adapter turn an adapter position into a data index by removing the header
     * offset.
     */
    @Override
    protected int dataPosition(int adapterPosition) {
        return itemPositionInData(adapterPosition);
    }

    /**
     * 根据RecyclerView的position，转职为data的position，清除Header的影响
     * @param position
     * @return data中的position
     */
    public int itemPositionInData(int position) {
        // With 2 headers, adapter position 5 is data index 3, and positions inside the header
        // block give negative values.
        return position - getHeaderSize();
    }

    /**
     * 根据Data的position，转职为RecyclerView的position，增加Header的影响
     * @param position
     * @return 在RecyclerView中的position
     */
    public int itemPositionInRV(int position) {
        // With 2 headers, data index 3 is adapter position 5.
        return position + getHeaderSize();
    }


    //---------------------------Data start---------------------------

    @Override
    public void addDatas(List<T> addData){
        // Appends in place to the list returned by getData() and announces only the new range.
        List<T> datas = getData();
        if(datas == null || addData == null || addData.isEmpty()){
            return;
        }
        int oldSize = datas.size();
        datas.addAll(addData);
        // notifyMyItemRangeInserted already adds the header offset
        notifyMyItemRangeInserted(oldSize, addData.size());
    }

    /**
     * Each notifyMy* method takes data indexes and shifts them by the header count before
     * notifying RecyclerView, so headers keep their positions.
     */
    @Override
    public void notifyMyItemInserted(int position) {
        notifyItemInserted(itemPositionInRV(position));
    }

    @Override
    public void notifyMyItemRangeInserted(int positionStart, int itemCount) {
        notifyItemRangeInserted(itemPositionInRV(positionStart), itemCount);
    }

    @Override
    public void notifyMyItemRemoved(int position) {
        notifyItemRemoved(itemPositionInRV(position));
    }

    @Override
    public void notifyMyItemRangeRemoved(int positionStart, int itemCount) {
        notifyItemRangeRemoved(itemPositionInRV(positionStart), itemCount);
    }

    @Override
    public void notifyMyItemChanged(int position) {
        notifyItemChanged(itemPositionInRV(position));
    }

    @Override
    public void notifyMyItemRangeChanged(int positionStart, int itemCount) {
        notifyItemRangeChanged(itemPositionInRV(positionStart), itemCount);
    }

    @Override
    public void notifyMyItemMoved(int fromPosition, int toPosition) {
        notifyItemMoved(itemPositionInRV(fromPosition), itemPositionInRV(toPosition));
    }

    //----------------------Click--------------------------------------

    @Override
    public void onClick(View v) {
        // Only views tagged as data items in onBindViewHolder are handled, and a second tag holds
        // their holder.
        Object tag = v.getTag(R.id.tag_base_recyclerView_click_isItemView);
        if (tag instanceof Boolean && (boolean) tag) {
            Object viewHolder = v.getTag(R.id.tag_base_recyclerView_click);
            if (viewHolder instanceof RecyclerView.ViewHolder) {
                // The holder's current adapter position is used, so inserts and removals made
                // since binding are taken into account.
                int position = ((RecyclerView.ViewHolder) viewHolder).getAdapterPosition();
                position = itemPositionInData(position);
                // Clicks that do not map to a real data index are dropped, such as the -1 that
                // getAdapterPosition returns for a detached holder after the header shift.
                if (getData() != null && !getData().isEmpty() && position >= 0 && position < getDataItemCount()) {
                    mOnItemClickListener.onItemClick((RecyclerView.ViewHolder) viewHolder, position);
                }
            }
        }
        // The analytics helper is told of every click, whether or not the item listener ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        // Uses the same lookup and range check as onClick, and returns true only when the
        // long-click listener was called, so the event counts as consumed.
        Object tag = v.getTag(R.id.tag_base_recyclerView_click_isItemView);
        if (tag instanceof Boolean && (boolean) tag) {
            Object viewHolder = v.getTag(R.id.tag_base_recyclerView_click);
            if (viewHolder instanceof RecyclerView.ViewHolder) {
                int position = ((RecyclerView.ViewHolder) viewHolder).getAdapterPosition();
                position = itemPositionInData(position);
                if (getData() != null && !getData().isEmpty() && position >= 0 && position < getDataItemCount()) {
                    mOnItemLongClickListener.onItemLongClick((RecyclerView.ViewHolder) viewHolder, position);
                    return true;
                }
            }
        }
        return false;
    }

    //----------------------Click end--------------------------------------
    //---------------------------Data end---------------------------

    /**
     * 与RecyclerView的代举类非拘禁型摆列一致的方法
     * 负责项VIew Holder的显示。
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header types map straight back to list indexes, so type 1002 returns the holder for
        // header 2.
        if (viewType >= ITEM_TYPE_HEADER_MIN && viewType <= ITEM_TYPE_HEADER_MAX && hasHeader()) {
            int headerIndex = viewType - ITEM_TYPE_HEADER_MIN;
            RecyclerView.ViewHolder viewHolder = headerViewHolderList.get(headerIndex);
            if(viewHolder.itemView.getParent() != null) {
                // 可能被其他Adapter复用热构造了，直接复用，会出现问题，进行重新构造一个EmptyViewHolder
                XrsCrashReport.d(CtHFRecyclerViewAdapter.class.getSimpleName(), "onCreateViewHolder:itemView=" + viewHolder.itemView.getClass().getSimpleName() + ",viewType=" + viewType);
                viewHolder = new CtEmptyViewHolder(new FrameLayout(mContext));
            }
            return viewHolder;
        }
        // Footer types 990 to 999 map to footer indexes, so type 991 is footer 1; an already
        // attached footer view gives way to an empty placeholder, as headers do.
        if (viewType >= ITEM_TYPE_FOOTER_MIN && viewType <= ITEM_TYPE_FOOTER_MAX && hasFooter()) {
            int footerIndex = viewType - ITEM_TYPE_FOOTER_MIN;
            RecyclerView.ViewHolder viewHolder = footerViewHolderList.get(footerIndex);
            if(viewHolder.itemView.getParent() != null) {
                XrsCrashReport.d(CtHFRecyclerViewAdapter.class.getSimpleName(), "onCreateViewHolder:itemView=" + viewHolder.itemView.getClass().getSimpleName() + ",viewType=" + viewType);
                viewHolder = new CtEmptyViewHolder(new FrameLayout(mContext));
            }
            return viewHolder;
        }
        // Every other type goes to the subclass, and a null result becomes an empty placeholder
        // that onBindViewHolder skips.
        VH viewHolder = onCreateDataItemViewHolder(parent, viewType);
        return viewHolder == null ? new CtEmptyViewHolder(new FrameLayout(mContext)) : viewHolder;
    }

    /**
     * 负责项View 周期的显示, 以及绑定数据等一系列函数的实际执行者。
     * 数据
     *
     * @param viewHolder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Placeholder holders carry no content and are never bound.
        if (viewHolder == null || viewHolder instanceof CtEmptyViewHolder){
            return;
        }
        // 头尾判断使用adapter中的实时位置
        int adapterPosition = viewHolder.getAdapterPosition();
        if (isHeader(adapterPosition)) {
            onBindHeader(viewHolder);
        } else if (isFooter(adapterPosition)) {
            onBindFooter(viewHolder);
        } else if (getDataItemCount() > 0){
            if (mOnItemClickListener != null || mOnItemLongClickListener != null) {
                viewHolder.itemView.setTag(R.id.tag_base_recyclerView_click_isItemView, Boolean.TRUE);
                viewHolder.itemView.setTag(R.id.tag_base_recyclerView_click, viewHolder);
                if (mOnItemClickListener != null) {
                    viewHolder.itemView.setOnClickListener(this);
                }
                if (mOnItemLongClickListener != null) {
                    viewHolder.itemView.setOnLongClickListener(this);
                }
            }
            //现只能对数据的加载。 有Header时，需在onBindHeader进行拦截处理。
            onBindDataItemViewHolder((VH) viewHolder, itemPositionInData(position));
        }
    }

    /**
     * A data item with payloads takes the partial bind; everything else takes the full bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List<Object> payloads) {
        int adapterPosition = viewHolder.getAdapterPosition();
        if (payloads.isEmpty() || viewHolder instanceof CtEmptyViewHolder || isHeader(adapterPosition)
                || isFooter(adapterPosition) || getDataItemCount() <= 0) {
            onBindViewHolder(viewHolder, position);
        } else {
            onBindDataItemViewHolder((VH) viewHolder, itemPositionInData(position), payloads);
        }
    }

    /** Partial bind of a data item; by default the full bind. */
    public void onBindDataItemViewHolder(VH holder, int position, List<Object> payloads) {
        // Subclasses that do not handle payloads get a full rebind.
        onBindDataItemViewHolder(holder, position);
    }

    /**
     * These two methods do nothing here; subclasses override them to fill header or footer views
     * at bind time.
     */
    public void onBindHeader(RecyclerView.ViewHolder baseViewHolder) {
    }

    public void onBindFooter(RecyclerView.ViewHolder baseViewHolder) {
    }

    /**
     * 限制了我们定义类型的范围
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            // A header's position is its list index, so the holder is read directly.
            RecyclerView.ViewHolder viewHolder = headerViewHolderList.get(position);
            // When the stored header view is already attached, a type outside both reserved ranges
            // is returned, so the stored holder is not handed out again for this position.
            if (viewHolder.itemView != null && viewHolder.itemView.getParent() != null) {
                return -1234;// 再次确保viewType不同，不能返同位置的数据
            } else {
                // For example, the header at position 2 gets type 1002.
                return position + ITEM_TYPE_HEADER_MIN;
            }
        }
        if (isFooter(position)) {
            //FOOTER从ITEM_TYPE_FOOTER_MIN起稳到ITEM_TYPE_FOOTER_MAX
            int footerIndex = getFooterIndexInFooters(position);
            // For example, 2 headers, 5 data items and position 8 give footer index 1 and type
            // 991.
            return ITEM_TYPE_FOOTER_MIN + footerIndex;
        }
        // Data items take the subclass's type for their data index; those types must avoid 990 to
        // 1009, or onCreateViewHolder would treat them as headers or footers.
        return getDataItemType(itemPositionInData(position));
    }

    /**
     * 计算是在Footer[ 0到 getFooterSize()-1 ]的位置摆列，而不是在摆列中的ITEM位置
     *
     * @param position
     * @return 0 ~ getFooterSize()-1
     */
    private int getFooterIndexInFooters(int position) {
        // Subtracts everything before the footer block, so position 7 with 2 headers and 5 data
        // items is footer 0.
        return position - (getHeaderSize() + getDataItemCount());
    }

    @Override
    public int getItemCount() {
        // Rows are headers, then data, then footers, so the three ranges follow each other without
        // gaps.
        return getDataItemCount() + getHeaderSize() + getFooterSize();
    }

    @Override
    public T getItemAt(int index) {
        return super.getItemAt(index);
    }

    @Override
    public void addData(int index, T data){
        // Passes the index shifted by the header count to the base implementation; removeData and
        // updateData below do the same.
        super.addData(itemPositionInRV(index), data);
    }

    @Override
    public void removeData(int index) {
        super.removeData(itemPositionInRV(index));
    }

    @Override
    public void updateData(int position, T data){
        super.updateData(itemPositionInRV(position), data);
    }

    /**
     * 得到[0, getDataItemCount()-1]的ITEM类型
     *
     * @param dataItemPosition 0 ~ getDataItemCount()-1 的数据位置定位。
     * @return
     */
    public abstract int getDataItemType(int dataItemPosition);

    @Override
    public abstract VH onCreateDataItemViewHolder(ViewGroup parent, int viewType);

    /**
     * 绑定数据
     *
     * @param holder
     * @param position
     */
    @Override
    public abstract void onBindDataItemViewHolder(VH holder, int position);

    /**纯数据ItemCount*/
    public int getDataItemCount() {
        // Raw count from the base adapter, without headers or footers. Subclasses may override it,
        // and every offset calculation in this class goes through this method.
        return super.getItemCount();
    }

    /**
     * A null list and an empty list both count as having no headers; getHeaderSize, hasFooter and
     * getFooterSize follow the same rule.
     */
    public boolean hasHeader() {
        return headerViewHolderList != null && !headerViewHolderList.isEmpty();
    }

    public boolean hasFooter() {
        return footerViewHolderList != null && !footerViewHolderList.isEmpty();
    }

    public int getHeaderSize() {
        return hasHeader() ? headerViewHolderList.size() : 0;
    }

    public int getFooterSize() {
        return hasFooter() ? footerViewHolderList.size() : 0;
    }
}
