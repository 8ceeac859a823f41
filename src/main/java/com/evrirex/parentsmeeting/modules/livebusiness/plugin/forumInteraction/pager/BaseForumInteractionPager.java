/*
 * Base for the forum interaction pagers. It inflates a layout holding one RecyclerView and sets it
 * up as a bottom-stacked vertical list with a staggered entry animation that ignores touch. The
 * constructor calls initData, where each subclass creates its own MultiplyContinuouslyAdapter
 * variant and attaches it. setData and clearData then push LianChengEntity rows through that
 * adapter.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.forumInteraction.pager;

import android.content.Context;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.forumInteraction.adapter.MultiplyContinuouslyAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.forumInteraction.entity.LianChengEntity;

import java.util.List;

public abstract class BaseForumInteractionPager extends BaseLivePluginView {
    protected RecyclerView mRecyclerView;
    protected MultiplyContinuouslyAdapter multiplyAdapter;

    public BaseForumInteractionPager(Context context) {
        super(context);
        // Subclass initData uses mRecyclerView, so initViews must already have assigned it when
        // this call runs. multiplyAdapter stays null until initData sets it.
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_forum_interaction_layout;
    }

    @Override
    public void initViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_live_business_forum_interaction);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // Items fill from the bottom, so a short list sits at the bottom edge and the last row
        // stays in view.
        linearLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_foruminteraction_liancheng_list_item);
        LayoutAnimationController lac = new LayoutAnimationController(animation);
        lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
        // Each row starts its animation 0.3 of the animation's duration after the previous row, in
        // index order. For example, with a 500 ms animation, row 2 starts at 300 ms.
        lac.setDelay(0.3f);
        mRecyclerView.setLayoutAnimation(lac);
        // 拦截列表的所有触摸事件
        mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Interception always succeeds, so every gesture goes to the empty onTouchEvent
                // below. The list neither scrolls nor passes taps to its rows.
                return true;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    public void setData(List<LianChengEntity> data) {
        multiplyAdapter.setData(data);
    }

    public void clearData() {
        // Without this guard, a call before initData has set the adapter would dereference null.
        // setData has no such check.
        if (multiplyAdapter == null) {
            return;
        }
        // Empties the list returned by getData in place, then redraws every row from it.
        multiplyAdapter.getData().clear();
        multiplyAdapter.notifyDataSetChanged();
    }
}
