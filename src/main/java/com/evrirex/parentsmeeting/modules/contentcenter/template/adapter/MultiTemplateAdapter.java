/*
 * Feeds a RecyclerView from a list of TemplateEntity items framed by header and footer views, and
 * builds each item's view through a TemplateController chosen by the item's template id. View
 * types carry the routing: headers and footers use keys counting up from 10000 and 20000, items
 * use their template id, and onCreateViewHolder maps a type back to a header, a footer or a
 * controller. Attach and detach maintain mVisibleController, the on-screen controllers keyed by
 * adapter position, which setAllAutoPlayerCard scans so that one auto-play card plays. The host
 * lifecycle's ON_CREATE supplies the owner handed to controllers, and onPause/onResume pass on to
 * the visible controllers.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.view.XesViewUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.template.Template;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.coursecard.CourseCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.title.TitleController;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.TraceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 多布局组件适配器
 */
public class MultiTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GenericLifecycleObserver {
    /**
     * Base keys for header and footer view types: the Nth added header gets 10000 + N and the Nth
     * footer 20000 + N. onCreateViewHolder checks these keys before it treats a type as a template
     * id.
     */
    private static final int HEADER_TYPE_ITEM = 10000;
    private static final int FOOTER_TYPE_ITEM = 20000;
    //最大可播放视频数
    private static final int MAX_VIEWPAGE_PLAYING_COUNT = 1;
    /**
     * Item entities in display order; the adapter position of index i is header count + i.
     */
    protected List<TemplateEntity> mDataList = new ArrayList<>();

    /**
     * Handed to each controller when its holder is created, so a callback set later reaches only
     * holders created after that.
     */
    private IMultCallBack callBack;

    private SparseArray<View> mHeaders = new SparseArray<>();
    private SparseArray<View> mFooters = new SparseArray<>();
    /**
     * Controllers whose views are attached, keyed by the adapter position they had at attach time.
     * SparseArray iterates keys in ascending order, and that order decides which card gets the
     * play slot.
     */
    private SparseArray<TemplateController> mVisibleController = new SparseArray<>();

    /**
     * Recycler
     */
    protected RecyclerView mRecyclerView;
    /**
     * Set only on ON_CREATE. Until then it is null, and that null is what
     * Template.createController and XesViewUtils.getPageStatus receive.
     */
    private LifecycleOwner mOwner = null;

    public void addHeaderView(View view) {
        // Keys grow with each add (first header 10000, second 10001), so keyAt(position) in
        // getItemViewType returns headers in the order they were added. No change notification is
        // sent here.
        mHeaders.put(mHeaders.size() + HEADER_TYPE_ITEM, view);
    }

    public void addFooterView(View view) {
        mFooters.put(mFooters.size() + FOOTER_TYPE_ITEM, view);
    }

    /**
     * 判断是否是header view的position
     *
     * @param position
     * @return
     */
    private boolean isHederViewPos(int position) {
        return position < getHeadersCount();
    }

    /**
     * 判断是否是footer view的position
     *
     * @param position
     * @return
     */
    public boolean isFooterViewPos(int position) {
        // Positions at or past headers + items are footers; with 2 headers and 3 items, that is
        // position 5 and up.
        return position >= getHeadersCount() + getRealCount();
    }

    /**
     * 获取真实的内容数量
     *
     * @return
     */
    public int getRealCount() {
        return XesEmptyUtils.size(mDataList);
    }

    /**
     * 获取headerView的数量
     *
     * @return
     */
    protected int getHeadersCount() {
        return mHeaders.size();
    }


    /**
     * 获取footerView的数量
     *
     * @return
     */
    private int getFootersCount() {
        return mFooters.size();
    }

    public void addData(List<TemplateEntity> data) {
        // A null list adds nothing but still triggers the full refresh below.
        if (data != null)
            mDataList.addAll(data);

        notifyDataSetChanged();
    }

    public void addData(TemplateEntity data) {
        if (data != null) {
            mDataList.add(data);
            // The new item goes after the headers and before the footers: with 2 headers and a
            // list now of 5, it is notified at 2 + 5 - 1 = 6.
            notifyItemInserted(getHeadersCount() + mDataList.size() - 1);
        }
    }

    public void setNewData(List<TemplateEntity> data) {
        mDataList.clear();
        if (data != null)
            mDataList.addAll(data);

        notifyDataSetChanged();
    }

    public void setCallBack(IMultCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (mHeaders.get(viewType) != null) {
            return new RecyclerView.ViewHolder(mHeaders.get(viewType)) {
            };
        } else if (mFooters.get(viewType) != null) {
            return new RecyclerView.ViewHolder(mFooters.get(viewType)) {
            };
        } else {
            TraceUtil.beginSection("Create_Card_" + viewType);
            try {

                // Map the view type back to a template id (identity by default), let a subclass
                // supply the controller first, then fall back to Template's mapping.
                int type = getTemplateIdByType(viewType);
                TemplateController controller = customCreateController(viewGroup, type);
                if (controller == null) {//给定映射关系
                    controller = Template.createController(type, viewGroup.getContext(), mOwner);
                }
                if (controller != null) {
                    controller.setMultCallBack(callBack);
                    return new TemplateViewHolder(viewGroup, controller);
                }
                // With no controller for the id, an empty TextView holder stands in so the list
                // still renders; onBindViewHolder binds nothing to it because it is not a
                // TemplateViewHolder.
                return new RecyclerView.ViewHolder(new TextView(viewGroup.getContext())) {
                };
            } finally {
                // endSection sits in finally, so the trace section is closed even if controller
                // creation throws.
                TraceUtil.endSection();
            }

        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isHederViewPos(position)) {
            return;
        }
        if (isFooterViewPos(position)) {
            return;
        }
        // realPos indexes mDataList; headers occupy the adapter positions below getHeadersCount().
        int realPos = position - getHeadersCount();
        TemplateEntity entity = mDataList.get(realPos);
        TraceUtil.beginSection("Bind_Card_" + entity.getTemplateId());
        if (holder instanceof TemplateViewHolder) {
            boolean isBottom = false;
            if (mDataList != null) {
                // isBottom marks the last entity of a run sharing one template id. For ids
                // [5,5,7], index 0 is false, 1 is true and 2 is true (end of list). The size test
                // comes first, so the last index never reads past the end.
                isBottom = mDataList.size() == realPos + 1 || entity.getTemplateId() != mDataList.get(realPos + 1).getTemplateId();
            }
            // preIndex holds the previous entity's template id, not an index; it stays -1 for the
            // first item or a single-item list.
            int preIndex = -1;
            if (mDataList != null && mDataList.size() > 1) {
                if (position - getHeadersCount() > 0) {
                    preIndex = mDataList.get(position - getHeadersCount() - 1).getTemplateId();
                }
            }
            ((TemplateViewHolder) holder).onBindData(entity, realPos, isBottom, preIndex);
        }
        // Closed outside the instanceof branch, so it matches the beginSection above for every
        // holder type.
        TraceUtil.endSection();
    }


    @Override
    public int getItemViewType(int position) {
        if (isHederViewPos(position)) {
            // Header keys were added in ascending order, so the key at index position is 10000 +
            // position.
            return mHeaders.keyAt(position);
        }
        if (isFooterViewPos(position)) {
            // The footer's index is the position minus all headers and items.
            return mFooters.keyAt(position - getHeadersCount() - getRealCount());
        }
        TemplateEntity entity = mDataList.get(position - getHeadersCount());
        if (entity != null && entity.getTemplateId() > 0) {
            return entity.getTemplateId();
        } else {
            // An entity with no positive template id falls back to the base adapter's type (0
            // unless overridden), which onCreateViewHolder then looks up like any template id.
            return super.getItemViewType(position - getHeadersCount());
        }
    }

    @Override
    public int getItemCount() {
        return XesEmptyUtils.size(mDataList) + getHeadersCount() + getFootersCount();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        TraceUtil.beginSection("Attach_Card_" + holder.getClass().getName());
        if (holder instanceof TemplateViewHolder) {
            TemplateController templateController = ((TemplateViewHolder) holder).templateController;
            if (templateController != null) {
                try {
                    int adapterPosition = holder.getAdapterPosition();
                    // Registered by adapter position before the entity lookup, so the controller
                    // is tracked even if the lookup below throws and is swallowed.
                    mVisibleController.put(adapterPosition, templateController);
                    int realPos = holder.getLayoutPosition() - getHeadersCount();
                    TemplateEntity entity = mDataList.get(realPos);
                    //设置统一播放数
                    setAllAutoPlayerCard(adapterPosition);
                    // Page status is derived from mOwner, the owner captured at ON_CREATE.
                    templateController.onViewAttachedToWindow(entity, holder.getLayoutPosition(), XesViewUtils.getPageStatus(mOwner));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        TraceUtil.endSection();
    }

    /**
     * desc:"最大播放数设置"
     *
     * @param position 当前卡片位置
     */
    private void setAllAutoPlayerCard(int position) {
        // Walks the visible controllers in ascending adapter position and counts only those with
        // auto-play type 3. The first such card is enabled and resumed, every later one is
        // disabled and paused, and other types are left alone. Example: type-3 cards at positions
        // 2 and 7 and a type-1 card at 5 leave 2 playing, 7 paused and 5 untouched.
        int count = 0;
        for (int j = 0; j < mVisibleController.size(); j++) {
            int adapterPosition = mVisibleController.keyAt(j);
            TemplateController controller = mVisibleController.get(adapterPosition);
            if (controller.getAutoPlayType() == 3) {
                count++;
                if (count > MAX_VIEWPAGE_PLAYING_COUNT) {
                    controller.setEnableAutoPlay(false);
                    controller.onPause();
                } else if (position == adapterPosition || (count <= MAX_VIEWPAGE_PLAYING_COUNT)) {
                    controller.setEnableAutoPlay(true);
                    controller.onResume();
                }
            }
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_CREATE:
                // Only ON_CREATE is acted on; the owner is kept for controller creation and page
                // status.
                mOwner = source;
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof TemplateViewHolder) {
            TemplateController templateController = ((TemplateViewHolder) holder).templateController;
            if (templateController != null) {
                // Controller exceptions are printed and swallowed, so one failing card cannot
                // break the detach callback.
                try {
                    // The entry is removed before rebalancing, so the freed play slot can pass to
                    // the next visible auto-play card. It is looked up by controller, since its
                    // adapter position may have moved or be unknown since attach.
                    int index = mVisibleController.indexOfValue(templateController);
                    if (index >= 0) {
                        mVisibleController.removeAt(index);
                    }
                    templateController.onViewDetachedFromWindow();
                    setAllAutoPlayerCard(-1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Returns the live map, so subclasses read and change the same visible set.
     */
    protected SparseArray<TemplateController> getVisibleController() {
        return mVisibleController;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof TemplateViewHolder) {
            TemplateController templateController = ((TemplateViewHolder) holder).templateController;
            if (templateController != null) {
                try {
                    // Lets the controller drop per-view state when its holder goes back to the
                    // pool; failures are printed and swallowed.
                    templateController.onViewRecycled();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // onResume dereferences mRecyclerView whenever controllers are visible, so it must not run
        // after this point while the visible set is non-empty.
        mRecyclerView = null;

    }

    public void onPause() {
        // Pauses every visible controller, whatever its auto-play type.
        if (mVisibleController == null || mVisibleController.size() == 0) {
            return;
        }
        for (int j = 0; j < mVisibleController.size(); j++) {
            TemplateController controller = mVisibleController.get(mVisibleController.keyAt(j));
            if (controller != null) {
                controller.onPause();
            }
        }
    }

    public void onResume() {
        if (mVisibleController == null || mVisibleController.size() == 0) {
            return;
        }
        // Resumes only when a host AppCompatActivity is RESUMED, and treats any other context type
        // as resumed. Only controllers that report auto-play support are resumed.
        boolean currentSate = false;
        Context context = mRecyclerView.getContext();
        if (context instanceof AppCompatActivity) {
            Lifecycle.State currentState = ((AppCompatActivity) context).getLifecycle().getCurrentState();
            if (currentState == Lifecycle.State.RESUMED) {
                currentSate = true;
            }
        } else {
            currentSate = true;
        }
        if (currentSate) {
            for (int j = 0; j < mVisibleController.size(); j++) {
                TemplateController controller = mVisibleController.get(mVisibleController.keyAt(j));
                if (controller.isSupportAutoPlay()) {
                    controller.onResume();
                }

            }
        }
    }


    /**
     * Holder whose itemView is built by its controller; keeping the controller lets the adapter
     * route bind and lifecycle calls to it.
     */
    private static class TemplateViewHolder extends RecyclerView.ViewHolder {
        private TemplateController templateController;

        public TemplateViewHolder(@NonNull ViewGroup parent, @NonNull TemplateController controller) {
            super(controller.onCreateView(parent.getContext(), parent));
            this.templateController = controller;
        }


        public void onBindData(@NonNull TemplateEntity entity, int realPos, boolean isLast, int preId) {
            if (templateController != null) {
                try {
                    // CourseCardController is told whether this is the last card of its run,
                    // TitleController gets the previous entity's template id, and any other
                    // controller gets the plain bind. Bind exceptions are printed and swallowed.
                    if (templateController instanceof CourseCardController) {
                        ((CourseCardController) templateController).onBindData(itemView, entity, realPos, isLast);
                    } else if (templateController instanceof TitleController) {
                        ((TitleController) templateController).onBindData(itemView, entity, realPos, preId);
                    } else {
                        templateController.onBindData(itemView, entity, realPos);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Subclass hook tried before Template.createController; returning null keeps the default
     * mapping.
     */
    protected TemplateController customCreateController(@NonNull ViewGroup parent, int template) {
        return null;
    }

    /**
     * Inverse of getItemViewType. It is the identity here because items use their template id as
     * the view type; a subclass that encodes types another way maps them back here.
     */
    protected int getTemplateIdByType(int viewType) {
        return viewType;
    }
}
