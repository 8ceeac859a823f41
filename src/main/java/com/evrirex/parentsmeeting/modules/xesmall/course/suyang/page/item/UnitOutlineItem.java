/*
 * Binds one unit row of a course outline. The row has a title made of the unit name and an
 * optional subtitle, a background strip sized to the name alone, and a nested
 * CourseUnitOutlinePager listing the unit's chapters. All row data comes from item.getItemMsg().
 * When the unit has chapters, each bind marks them itemType 1 and swaps a new pager's root view
 * into ll_content.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.page.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.bean.OutLinePagerEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseOutlineEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.UnitEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

import java.util.HashMap;

public class UnitOutlineItem implements RItemViewInterface<UnitEntity.ItemListBean> {
    private final Context context;
    private TextView tv_course_title;
    private TextView tv_sub_title;
    private LinearLayout ll_content;
    private View view_unit_bg;

    public UnitOutlineItem(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_course_outline_with_unit;
    }

    @Override
    public boolean isShowView(UnitEntity.ItemListBean item, int position) {
        return true;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        tv_course_title = holder.getConvertView().findViewById(R.id.tv_course_title);
        tv_sub_title = holder.getConvertView().findViewById(R.id.tv_sub_title);
        ll_content = holder.getConvertView().findViewById(R.id.ll_content);
        view_unit_bg = holder.getConvertView().findViewById(R.id.view_unit_bg);
    }

    @Override
    public void convert(ViewHolder holder, UnitEntity.ItemListBean item, int position) {
        OutLinePagerEntity unitMsg = item.getItemMsg();
        if (!TextUtils.isEmpty(unitMsg.getName())) {
            tv_course_title.setText(unitMsg.getName());
            // The width is measured before the subtitle is appended, so the strip spans only the
            // name. The float width is truncated, so 120.7px becomes 120.
            int length = (int) tv_course_title.getPaint().measureText(unitMsg.getName());
            ViewGroup.LayoutParams lp = view_unit_bg.getLayoutParams();
            lp.width = length;
            if (!TextUtils.isEmpty(unitMsg.getSubTitle())) {
                tv_course_title.append("：" + unitMsg.getSubTitle());
            }
            tv_course_title.setVisibility(View.VISIBLE);
            view_unit_bg.setVisibility(View.VISIBLE);
        } else {
            tv_course_title.setVisibility(View.GONE);
            view_unit_bg.setVisibility(View.GONE);
        }

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tv_course_title.getLayoutParams();
        // Only the first unit sits flush at the top; each later unit gets 8dp above its title.
        if (position > 0) {
            params.topMargin = XesDensityUtils.dp2px(8);
        } else {
            params.topMargin = XesDensityUtils.dp2px(0);
        }

        // Setting itemType 1 on the shared entities makes every chapter match BodyItem.isShowView
        // in the nested pager.
        if (unitMsg.getList() != null && unitMsg.getList().size() > 0) {
            for (int i = 0; i < unitMsg.getList().size(); i++) {
                CourseOutlineEntity.OutlineChapterEntity outlineChapterEntity = unitMsg.getList().get(i);
                outlineChapterEntity.setItemType(1);
            }
            // Each bind creates a new pager over the unit's own list, with an empty tracking map.
            CourseUnitOutlinePager suYangDetailOutlinePager = new CourseUnitOutlinePager(context, unitMsg.getList(), new HashMap<>());
            // Removing the previous pager first keeps a recycled row from stacking one pager per
            // bind.
            ll_content.removeAllViews();
            ll_content.addView(suYangDetailOutlinePager.getRootView());
        }
    }
}
