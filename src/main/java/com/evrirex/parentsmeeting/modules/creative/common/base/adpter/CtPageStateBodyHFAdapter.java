/*
 * Adds a page state to the header and footer adapter. In the content state (0) the data rows show
 * as usual, while any other state replaces the data area with a single row whose view type is the
 * state value itself. The show* methods set currentState and trigger a full refresh, and the data
 * row's type then routes both onCreateDataItemViewHolder and onBindDataItemViewHolder to the
 * matching abstract factory and binder. Headers and footers stay in place, because only the data
 * count and data types change.
 */
package com.evrirex.parentsmeeting.modules.creative.common.base.adpter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.creative.common.widget.pageState.CtPageError;
import com.evrirex.parentsmeeting.modules.creative.common.widget.pageState.CtPageStateChange;

/**
 * <pre>
 *     desc  : 通用页面状态修饰的发现页，不给出具体界面布局，便于扩展。
 *             继承此类的时候，重写本类的函数
 *             状态值：0内容，-1网络异常，-2服务异常，-3空，-4加载中
 * </pre>
 */
public abstract class CtPageStateBodyHFAdapter<T, VH extends RecyclerView.ViewHolder> extends CtHFRecyclerViewAdapter<T, RecyclerView.ViewHolder> implements CtPageStateChange {

    /**当前页面状态，0为内容*/
    protected int currentState;

    /**
     * 使用者重写 {@link #getPageContentDataItemType(int)} 来方便地扩展
     * 非内容状态时只显示一个状态条目。
     * @return 返回items的个数
     */
    @Override
    public int getDataItemCount() {
        // Outside the content state a single status row replaces all data. This count also feeds
        // every footer offset in the parent, so with 2 headers the footers start at position 3.
        return currentState == 0 ? super.getDataItemCount() : 1;
    }


    /**
     * In the content state the subclass picks the type for each data index.
     */
    @Override
    public int getDataItemType(int dataItemPosition) {
        // 非内容状态时，状态值即为条目类型
        return currentState == 0 ? getPageContentDataItemType(dataItemPosition) : currentState;
    }

    /**
     * 使用者每当要于新增DataItemType的时候，都要重写此方法 getDataItemType()，
     * 以抛却用者对公用的这几个ItemType的照应，
     * 以及和公用itemType取名不冲突，translate到负的方法
     * @param dataItemPosition
     * @return
     */
    public abstract int getPageContentDataItemType(int dataItemPosition);

    @Override
    public RecyclerView.ViewHolder onCreateDataItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Only type 0 and the four negative states are created here; any other content type yields
        // null, which the parent replaces with an empty placeholder that is never bound. All five
        // types lie outside the parent's header and footer ranges.
        switch (viewType){
            case 0:
                viewHolder = onCreatePageContentDataItemViewHolder(parent, viewType);break;
            case -1:
                viewHolder = onCreatePageErrorNetDataItemViewHolder(parent, viewType); break;
            case -2:
                viewHolder = onCreatePageErrorServerDataItemViewHolder(parent, viewType); break;
            case -3:
                viewHolder = onCreatePageEmptyDataItemViewHolder(parent, viewType); break;
            case -4:
                viewHolder = onCreatePageLoadingDataItemViewHolder(parent, viewType); break;
            default: viewHolder = null; break;
        }
        return viewHolder;
    }


    public abstract VH onCreatePageContentDataItemViewHolder(ViewGroup parent, int viewType);

    /**
     * 网络异常状态的条目。
     * @param parent
     * @param viewType
     * @return
     */
    public abstract RecyclerView.ViewHolder onCreatePageErrorNetDataItemViewHolder(ViewGroup parent, int viewType);
    public abstract RecyclerView.ViewHolder onCreatePageErrorServerDataItemViewHolder(ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder onCreatePageEmptyDataItemViewHolder(ViewGroup parent, int viewType);
    public abstract RecyclerView.ViewHolder onCreatePageLoadingDataItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindDataItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch uses the type of the data index, the same value getItemViewType returned, so
        // the binder matches the holder onCreateDataItemViewHolder built; the content holder is
        // cast to VH because the parent is typed with plain ViewHolder.
        switch (getDataItemType(position)) {
            case 0:
                onBindPageContentDataItemViewHolder((VH) holder, position);break;
            case -1:
                onBindPageErrorNetDataItemViewHolder(holder, position); break;
            case -2:
                onBindPageErrorServerDataItemViewHolder(holder, position); break;
            case -3:
                onBindPageEmptyDataItemViewHolder(holder, position); break;
            case -4:
                onBindPageLoadingDataItemViewHolder(holder, position); break;
            default:
                break;
        }
    }

    /**
     * 绑定布局内容
     * @param holder
     * @param position
     */
    protected abstract void onBindPageContentDataItemViewHolder(VH holder, int position);
    protected abstract void onBindPageErrorNetDataItemViewHolder(RecyclerView.ViewHolder holder, int position);
    protected abstract void onBindPageErrorServerDataItemViewHolder(RecyclerView.ViewHolder holder, int position);
    protected abstract void onBindPageEmptyDataItemViewHolder(RecyclerView.ViewHolder holder, int position);
    protected abstract void onBindPageLoadingDataItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * 构造摆列适配器
     *
     * @param context 上下文
     */
    public CtPageStateBodyHFAdapter(Context context) {
        super(context);
    }


    /**
     * 显示内容
     */
    @Override
    public void showContent() {
        // Each show method returns early when the state would not change, which skips a needless
        // full refresh.
        if (currentState == 0) {
            return;
        }
        currentState = 0;
        notifyMyDataSetChanged();
    }

    /**
     * 显示err view
     * @param ctPageError
     */
    @Override
    public void showError(CtPageError ctPageError) {
        // Error code 1 maps to the network state -1 and any other code to the server state -2; the
        // two checks skip the refresh only when that mapped state is already current.
        if (currentState == -1 && ctPageError.getErrCode() == 1) {
            return;
        }
        if (currentState == -2 && ctPageError.getErrCode() != 1) {
            return;
        }

        currentState = ctPageError.getErrCode() == 1 ? -1 : -2;
        notifyMyDataSetChanged();
    }

    /**
     * 显示空
     */
    @Override
    public void showEmpty() {
        if (currentState == -3) {
            return;
        }
        currentState = -3;
        notifyMyDataSetChanged();
    }

    /**
     * 显示加载页
     */
    @Override
    public void showLoading(int vType, int operateId) {
        // vType and operateId are not used; any loading request just switches to state -4.
        if (currentState == -4) {
            return;
        }
        currentState = -4;
        notifyMyDataSetChanged();
    }
}
