/*
 * Drives a RecyclerView whose rows are sections built from TemplateEntity items, each drawn by its
 * own TemplateController. A row's view type is its entity's template id, and onCreateViewHolder
 * asks the customCreateController hook first, then the registry through Template.createController.
 * When neither yields a controller, it falls back to an empty TextView holder. Controllers are
 * tracked in mVisibleController while their rows are attached to the window, so the host's
 * onPause, onStop, onResume, onStart and onDestory calls reach only those attached controllers.
 * The LifecycleOwner given to new controllers is captured when this adapter, registered as a
 * lifecycle observer, receives ON_CREATE, so it must be registered before rows are created.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.util.TopPageUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailMallEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 模版适配器
 */
public class MultiTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GenericLifecycleObserver {
    /**
     * Backing list in display order; its indexes are the adapter positions, and each entry's
     * template id decides the row's view type.
     */
    protected List<TemplateEntity> mDataList = new ArrayList<>();
    /**
     * Set while attached to a RecyclerView and cleared on detach; onResume reads the context
     * through it, so it must be called while attached.
     */
    protected RecyclerView mRecyclerView;
    /**
     * The fragment and course entity are handed unchanged to Template.createController for each
     * new controller.
     */
    protected Fragment mFragment;
    protected CourseDetailMallEntity mCourseDetailMallEntity;

    public MultiTemplateAdapter(CourseDetailMallEntity courseDetailMallEntity, Fragment fragment) {
        mCourseDetailMallEntity = courseDetailMallEntity;
        mFragment = fragment;
    }

    /**
     * Subclass hook that runs before the registry lookup; returning null, as this default does,
     * defers to Template.createController.
     */
    protected TemplateController customCreateController(ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * Turns a view type back into a template id before a controller is built; the identity default
     * matches getItemViewType, which returns the template id itself.
     */
    protected int getTemplateIdByType(int type) {
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        viewType = getTemplateIdByType(viewType);
        TemplateController templateController = customCreateController(parent, viewType);
        if (templateController == null) {
            // mOwner is still null here unless ON_CREATE has already reached onStateChanged.
            templateController = Template.createController(viewType, context, mOwner, mFragment, mCourseDetailMallEntity);
        }
        RecyclerView.ViewHolder itemHolder;
        if (templateController != null) {
            itemHolder = new TemplateViewHolder(parent, templateController);
        } else {
            // No controller exists for this id, so an empty TextView keeps the row without
            // content; onBindViewHolder skips it because it is not a TemplateViewHolder.
            itemHolder = new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }
        return itemHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // A positive template id is the view type, e.g. 803 gives type 803; a null entity or an id
        // of zero or below falls back to the base type 0.
        TemplateEntity entity = mDataList.get(position);
        if (entity != null && entity.getTemplateId() > 0) {
            return entity.getTemplateId();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TemplateEntity entity = mDataList.get(position);
        if (holder instanceof TemplateViewHolder) {
            boolean isLastOfCategory = false;
            // A row ends its category when it is the last row or the next row has another id; the
            // size test short-circuits first, so position + 1 is never read past the end. E.g. ids
            // [803, 803, 804] make positions 1 and 2 last of category, but not position 0.
            if (mDataList != null && (mDataList.size() == position + 1 || entity.getTemplateId() != mDataList.get(position + 1).getTemplateId())) {
                isLastOfCategory = true;
            }
            // -1 marks the first row, which has no predecessor.
            int prePostionTempleId = -1;
            if (mDataList != null && mDataList.size() > 1 && position > 0) {
                prePostionTempleId = mDataList.get(position - 1).getTemplateId();
            }
            ((TemplateViewHolder) holder).onBindData(entity, position, isLastOfCategory, prePostionTempleId);
        }
    }

    @Override
    public int getItemCount() {
        return XesEmptyUtils.size(mDataList);
    }

    /**
     * Appends a batch and redraws the whole list; a null batch still triggers the full refresh.
     */
    public void addData(List<TemplateEntity> entity) {
        if (entity != null) {
            mDataList.addAll(entity);
        }

        notifyDataSetChanged();
    }

    /**
     * Appends one entity and announces only the new last position; null is ignored with no
     * notification.
     */
    public void addData(TemplateEntity entity) {
        if (entity != null) {
            mDataList.add(entity);
            notifyItemInserted(mDataList.size() - 1);
        }
    }

    /**
     * Replaces all content; a null list leaves the adapter empty.
     */
    public void setNewData(List<TemplateEntity> entity) {
        mDataList.clear();
        if (entity != null) {
            mDataList.addAll(entity);
        }
        notifyDataSetChanged();
    }

    /**
     * Controller id to root view for each attached controller; filled on attach, cleared on
     * detach.
     */
    public SparseArray<View> mControllerRootView = new SparseArray<>();
    /**
     * Adapter position at attach time to controller; the lifecycle forwarders below walk this map.
     */
    public SparseArray<TemplateController> mVisibleController = new SparseArray<>();

    private LifecycleOwner mOwner = null;

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {

        // Only ON_CREATE is handled; lifecycle forwarding to controllers goes through the explicit
        // onPause, onResume and similar methods instead.
        if (Lifecycle.Event.ON_CREATE == event) {
            mOwner = source;
        }

    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.mRecyclerView = null;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof TemplateViewHolder) {
            TemplateController controller = ((TemplateViewHolder) holder).templateController;
            if (controller != null) {
                try {
                    // Registering here makes the controller a target of the lifecycle forwarders.
                    mVisibleController.put(holder.getAdapterPosition(), controller);
                    mControllerRootView.put(controller.getControllerId(), controller.getControllerRootView());
                    // The layout position picks the entity passed in, along with a page status
                    // derived from the captured owner; any exception, such as an out-of-range
                    // position, is printed rather than thrown.
                    int postion = holder.getLayoutPosition();
                    controller.onViewAttachedToWindow(mDataList.get(postion),
                            holder.getLayoutPosition(), TopPageUtil.getPageStatus(mOwner));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof TemplateViewHolder) {
            TemplateController controller = ((TemplateViewHolder) holder).templateController;
            if (controller != null) {
                try {
                    // The controller is looked up by itself, since its adapter position may have
                    // moved or be unknown since attach. The root view is removed by controller id.
                    int index = mVisibleController.indexOfValue(controller);
                    if (index >= 0) {
                        mVisibleController.removeAt(index);
                    }
                    mControllerRootView.remove(controller.getControllerId());
                    // The controller is told of the detach only after it has left both maps.
                    controller.onViewDetachedFromWindow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof TemplateViewHolder) {
            TemplateController controller = ((TemplateViewHolder) holder).templateController;
            if (controller != null) {
                try {
                    // Recycling is only forwarded; the tracking maps change on attach and detach,
                    // not here.
                    controller.onViewRecycled();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Forwards pause to each tracked controller, in ascending order of position key.
     */
    public void onPause() {
        if (mVisibleController == null || mVisibleController.size() == 0) {
            return;
        }
        for (int i = 0; i < mVisibleController.size(); i++) {
            TemplateController controller = mVisibleController.get(mVisibleController.keyAt(i));
            if (controller != null) {
                controller.onPause();
            }
        }
    }

    /**
     * Forwards stop to each tracked controller, in ascending key order.
     */
    public void onStop() {
        if (mVisibleController == null || mVisibleController.size() == 0) {
            return;
        }
        for (int i = 0; i < mVisibleController.size(); i++) {
            TemplateController controller = mVisibleController.get(mVisibleController.keyAt(i));
            if (controller != null) {
                controller.onStop();
            }
        }
    }

    /**
     * Resumes only controllers whose isSupportAutoPlay is true, and only when the hosting
     * AppCompatActivity is already RESUMED; any other context type counts as resumed.
     */
    public void onResume() {
        if (mVisibleController == null || mVisibleController.size() == 0) {
            return;
        }
        boolean isResume = true;
        if (mRecyclerView.getContext() instanceof AppCompatActivity) {
            isResume = ((AppCompatActivity) mRecyclerView.getContext()).getLifecycle().getCurrentState() == Lifecycle.State.RESUMED;
        }
        if (isResume) {
            for (int i = 0; i < mVisibleController.size(); i++) {
                TemplateController controller = mVisibleController.get(mVisibleController.keyAt(i));
                if (controller.isSupportAutoPlay()) {
                    controller.onResume();
                }
            }
        }
    }

    /**
     * Forwards start to each tracked controller.
     */
    public void onStart() {
        if (mVisibleController == null || mVisibleController.size() == 0) {
            return;
        }
        for (int i = 0; i < mVisibleController.size(); i++) {
            TemplateController controller = mVisibleController.get(mVisibleController.keyAt(i));
            if (controller != null) {
                controller.onStart();
            }
        }
    }

    /**
     * Forwards onDestory to each tracked controller; the maps themselves are left as they are.
     */
    public void onDestory() {
        if (mVisibleController == null || mVisibleController.size() == 0) {
            return;
        }
        for (int i = 0; i < mVisibleController.size(); i++) {
            TemplateController controller = mVisibleController.get(mVisibleController.keyAt(i));
            if (controller != null) {
                controller.onDestory();
            }
        }
    }

    /**
     * Holds one controller for its whole life, so a holder and its controller are reused together
     * across bindings.
     */
    private static class TemplateViewHolder extends RecyclerView.ViewHolder {
        private TemplateController templateController;

        public TemplateViewHolder(ViewGroup parent, TemplateController controller) {
            // onCreateView runs once per holder, and its view becomes itemView.
            super(controller.onCreateView(parent.getContext(), parent));
            this.templateController = controller;
        }

        /**
         * @param isLastOfCategory 每个分类最后的卡片
         */
        public void onBindData(TemplateEntity data, int postion, boolean isLastOfCategory, int preTemplateId) {
            // Binding passes the holder's own item view; a controller's exception is printed
            // instead of reaching RecyclerView.
            if (templateController != null) {
                try {
                    templateController.onBindData(itemView, data, postion);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
