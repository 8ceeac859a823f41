/*
 * Shows a data entity's loading, error, empty or success state in a page by reusing or adding a
 * DataLoadView overlay in the view that holds the entity's part. The one-argument entry point
 * picks the page: a page entity's own view, or else the activity's decor view found from a
 * context. Both routes end in the three-argument method, which finds the container, gets the
 * overlay, sets it from the entity's status, then may hide the sibling views or remove the overlay
 * on success. The manager keeps no state, so each call works only from the entity and the views.
 */
package com.evrirex.ui.dataload;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows the state of a {@link DataLoadEntity} in its part of the page, by a
 * {@link DataLoadView} put over that part the first time.
 */
public class DataLoadManager {

    public static DataLoadManager newInstance() {
        return new DataLoadManager();
    }

    /**
     * The page is the entity's own: the page view of a {@link PageDataLoadEntity}, else its
     * activity.
     */
    public void loadDataStyle(DataLoadEntity entity) {
        // A page entity with a null root view passes null on, and the three-argument method then
        // returns without doing anything.
        if (entity instanceof PageDataLoadEntity) {
            View root = ((PageDataLoadEntity) entity).getRootView();
            loadDataStyle(root == null ? null : root.getContext(), root, entity);
        } else if (entity != null) {
            loadDataStyle(entity.getContext(), entity);
        }
    }

    public void loadDataStyle(Context context, DataLoadEntity entity) {
        // A null context falls back to the entity's own context, and findActivity unwraps it to an
        // Activity.
        Activity activity = findActivity(context != null ? context : entity == null ? null : entity.getContext());
        if (activity == null || entity == null) {
            return;
        }
        loadDataStyle(activity, activity.getWindow().getDecorView(), entity);
    }

    /**
     * @param root the view that holds the entity's part
     */
    public void loadDataStyle(Context context, View root, DataLoadEntity entity) {
        if (root == null || entity == null) {
            return;
        }
        // A nonzero container id must be found under root, or the call ends at the null check
        // below.
        View target = entity.getContainerId() != 0 ? root.findViewById(entity.getContainerId()) : null;
        if (target == null) {
            // With id 0, for example under an activity decor view, the content frame becomes the
            // target.
            target = entity.getContainerId() != 0 ? null : root.findViewById(android.R.id.content);
        }
        // With id 0, no content frame and a ViewGroup root, the root itself holds the overlay.
        if (target == null && root instanceof ViewGroup && entity.getContainerId() == 0) {
            target = root;
        }
        if (target == null) {
            return;
        }
        DataLoadView loadView = getLoadView(target);
        if (loadView == null) {
            return;
        }
        // A null context falls back to root's context, which is then used to look up the tip
        // string resources.
        show(context == null ? root.getContext() : context, loadView, entity);
        ViewGroup container = loadView.getParent() instanceof ViewGroup ? (ViewGroup) loadView.getParent() : null;
        if (container != null && entity.isViewGroupAutoHide()) {
            // Only the success status shows the content; loading, error and empty hide it with
            // INVISIBLE, which keeps its layout space.
            boolean showContent = entity.getCurrentLoadingStatus() == DataLoadEntity.STATUS_SUCCESS;
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (child != loadView) {
                    child.setVisibility(showContent ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }
        // Removing the overlay on success means a later call makes a new one through getLoadView.
        if (container != null && entity.isUnbindLoading()
                && entity.getCurrentLoadingStatus() == DataLoadEntity.STATUS_SUCCESS) {
            container.removeView(loadView);
        }
    }

    private DataLoadView getLoadView(View target) {
        if (target instanceof DataLoadView) {
            return (DataLoadView) target;
        }
        // When the target is not a ViewGroup, the overlay goes into its parent, beside the target.
        ViewGroup container = target instanceof ViewGroup ? (ViewGroup) target
                : target.getParent() instanceof ViewGroup ? (ViewGroup) target.getParent() : null;
        if (container == null) {
            return null;
        }
        // The first existing overlay is reused, so repeated calls never stack a second one in the
        // same container.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof DataLoadView) {
                return (DataLoadView) container.getChildAt(i);
            }
        }
        // A new overlay starts GONE in its constructor and fills the container; show() makes it
        // visible.
        DataLoadView loadView = new DataLoadView(container.getContext());
        container.addView(loadView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return loadView;
    }

    private void show(Context context, DataLoadView loadView, final DataLoadEntity entity) {
        // The loading background is drawn only when the entity asks for both the loading and the
        // window background.
        loadView.setShowLoadingBackground(entity.isShowLoadingBackground() && entity.isShowWindowBackground());
        loadView.setInterceptTouchEvent(entity.isInterceptTouchEvent());
        if (entity.isOverrideBackground()) {
            // An override colour of 0 becomes white; setBackGroundColor reads a value whose top
            // byte is 0x01 to 0x7f as a colour resource id.
            loadView.setBackGroundColor(entity.getOverrideBackgroundColor() == 0 ? android.graphics.Color.WHITE
                    : entity.getOverrideBackgroundColor());
        }
        // Moves the overlay to the end of its parent's children, so it draws above views added
        // after it.
        loadView.bringToFront();
        switch (entity.getCurrentLoadingStatus()) {
            case DataLoadEntity.STATUS_LOADING:
                // A text tip wins over a string resource id; with neither, the overlay keeps its
                // last tip.
                if (!TextUtils.isEmpty(entity.getProgressTip())) {
                    loadView.setLoadingTextTips(entity.getProgressTip());
                } else if (entity.getLoadingTip() != 0) {
                    loadView.setLoadingTextTips(context.getString(entity.getLoadingTip()));
                }
                loadView.showLoadingView();
                break;
            case DataLoadEntity.STATUS_ERROR:
                if (!TextUtils.isEmpty(entity.getErrorMsg())) {
                    loadView.setWebErrorTipResource(entity.getErrorMsg());
                } else if (entity.getWebErrorTip() != 0) {
                    loadView.setWebErrorTipResource(context.getString(entity.getWebErrorTip()));
                }
                // The refresh runnable is read at click time, so one set on the entity after this
                // call is still run.
                loadView.setErrorRefreshListener(new DataLoadView.OnClickLoadListener() {
                    @Override
                    public void onClick(View v) {
                        Runnable refresh = entity.getRunableRefresh();
                        if (refresh != null) {
                            refresh.run();
                        }
                    }
                });
                // Layout type 1 covers the page with the background colour; error type 1 is the
                // network or server error.
                loadView.showErrorView(1, 1);
                break;
            case DataLoadEntity.STATUS_EMPTY:
                if (entity.getDataIsEmptyTip() != 0) {
                    loadView.setDataIsEmptyTipResource(context.getString(entity.getDataIsEmptyTip()));
                }
                // Error type 2 shows the no-data state; its button appears only if an empty
                // listener and button text are set.
                loadView.showErrorView(1, 2);
                break;
            // Success and any unknown status hide both parts, which leaves the overlay GONE.
            default:
                loadView.hideLoadingView();
                loadView.hideErrorView();
                break;
        }
    }

    private static Activity findActivity(Context context) {
        // The loop walks down the base contexts; a context that is not a wrapper ends it with
        // null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
