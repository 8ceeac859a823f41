/*
 * Builds the cart filter panel: a title bar with a close icon above a height-capped vertical list
 * driven by FilterAdapter. setData rebuilds one shared row list from a SuYangFilterBean, with one
 * reused title row first and then one row per sift module, and hands that list to the adapter.
 * setListener gives the same listener to the adapter, which passes it to every row holder. The
 * close icon reports through cancelPop.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.filter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.bean.FilterListWrapper;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.bean.SuYangFilterBean;
import com.evrirex.parentsmeeting.widget.MaxHeightRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.xutils.common.util.DensityUtil;

public class CartFilterView extends FrameLayout {
    TextView tv_title;
    ImageView iv_close;
    private MaxHeightRecyclerView recycler;
    /**
     * The adapter holds this same list by reference after setData, so it is only cleared and
     * refilled just before notifyDataSetChanged.
     */
    private List<FilterListWrapper> mData = new ArrayList<>();
    private Context context;
    private FilterAdapter adapter;
    private OnItemSelectListener listener;

    public CartFilterView(@NonNull Context context) {
        this(context, null);
    }

    public CartFilterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * One title row object is reused by every setData call, so its courseId and flag keep their
     * old values when a later bean has no button module.
     */
    private FilterListWrapper title;

    public CartFilterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_cart_filter_view, this, true);
        tv_title = view.findViewById(R.id.tv_title);
        iv_close = view.findViewById(R.id.iv_close);
        recycler = view.findViewById(R.id.recycler);
        // Caps the list at 80% of the screen height minus 50dp. For example, a height of 2000 with
        // dip2px(50) returning 150 gives 1600 - 150 = 1450.
        recycler.setMaxHeight((int) (XesScreenUtils.getScreenHeight() * 0.8) - DensityUtil.dip2px(50));
        recycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter = new FilterAdapter(context);
        recycler.setAdapter(adapter);
        // Posted so the scroll runs after the first layout pass and leaves the list at its top
        // row.
        recycler.post(new Runnable() {
            @Override
            public void run() {
                recycler.scrollToPosition(0);

            }
        });

        iv_close.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (listener != null) {
                    listener.cancelPop();
                }
            }
        });

        initData();

    }

    private void initData() {
        title = new FilterListWrapper();
        title.type = 0;

    }

    public void setData(SuYangFilterBean dataList) {
        // A null bean or a null sift-module list leaves the current rows and the title untouched.
        if (dataList != null && dataList.getSiftModule() != null) {
            mData.clear();

            // A non-empty schedule becomes the title text with a label prefix. Otherwise the
            // placeholder resource is used, and FilterTitleViewHolder compares its text against
            // that resource to drop the arrow and block navigation.
            if (!TextUtils.isEmpty(dataList.getCourseSchedule())) {
                title.time = "课程安排：" + dataList.getCourseSchedule();
            } else {
                title.time = context.getResources().getString(R.string.string_cart_filter_time);
            }
            mData.add(title);

            SuYangFilterBean.ButtonModuleDTO buttonModule = dataList.getButtonModule();
            if (buttonModule != null) {
                title.courseId = buttonModule.getCourseId();
                title.courseIdsOneFlag = buttonModule.isCourseIdsOneFlag();
            }

            for (SuYangFilterBean.SiftModuleDTO siftModuleDTO : dataList.getSiftModule()) {
                FilterListWrapper date = new FilterListWrapper();
                date.siftModuleDTO = siftModuleDTO;
                // The module type picks the holder in FilterAdapter: 1 for time, 2 for teacher,
                // and any other value except 0 for the plain base holder.
                date.type = siftModuleDTO.getType();

                mData.add(date);
            }
            adapter.setData(mData);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Rows that are already bound keep the old listener until they are rebound.
     */
    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
        adapter.setListener(listener);

    }


    public interface OnItemSelectListener {
        /**
         * DayAdapter passes the module key and the chosen item id, or an empty id when the choice
         * is cleared.
         */
        void onItemSelect(String key, String itemCode);

        public void cancelPop();
    }

    public void setTitle(String title) {
        if (tv_title != null)
            tv_title.setText(title);
    }


}
