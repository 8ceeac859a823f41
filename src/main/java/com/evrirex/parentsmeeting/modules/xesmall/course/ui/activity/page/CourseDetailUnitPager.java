/*
 * Shows a unit's item list in a vertical RecyclerView, where each row is drawn by UnitOutlineItem.
 * The adapter is built in the constructor on the unit's item list, and initData then binds it to
 * the RecyclerView that initView inflated.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.page;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.base.BasePager;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.page.item.UnitOutlineItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.UnitEntity;
import com.evrirex.ui.adapter.RCommonAdapter;

import java.util.List;

// 课程详情 单元的视图
public class CourseDetailUnitPager extends BasePager {

    private final RCommonAdapter<UnitEntity.ItemListBean> rCommonAdapter;
    private RecyclerView recyclerView;

    public static final int FROM_COURSE_DETAIL = 1;
    private UnitEntity unit;

    public CourseDetailUnitPager(Context context, UnitEntity units) {
        super(context);

        unit = units;

        List<UnitEntity.ItemListBean> itemList = units.getItemList();
        // The adapter uses the unit's own item list, not a copy.
        rCommonAdapter = new RCommonAdapter<>(mContext, itemList);
        rCommonAdapter.addItemViewDelegate(new UnitOutlineItem(mContext));
        initData();
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.layout_course_outline_item, null);
        recyclerView = view.findViewById(R.id.rv_course_detail_outline_container);
        return view;
    }

    /**
     * Depends on recyclerView from initView and on the adapter created in the constructor before
     * this call.
     */
    @Override
    public void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(rCommonAdapter);
    }

}
