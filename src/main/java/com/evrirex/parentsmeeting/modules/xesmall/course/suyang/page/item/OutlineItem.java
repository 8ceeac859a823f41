/*
 * Binds one outline group row: a title built from the group's name and subtitle, and below it a
 * nested SuYangDetailOutlinePager holding the group's chapters. The isSuYang flag picks both the
 * row layout and how the subtitle is shown: appended to the title after a full-width colon, or in
 * its own view. When the group has chapters, each bind builds a new pager from them and puts it
 * into ll_content.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.page.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.bean.OutLinePagerEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.page.SuYangDetailOutlinePager;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseOutlineEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

import java.util.HashMap;

public class OutlineItem implements RItemViewInterface<OutLinePagerEntity> {
    private final Context context;
    private TextView tv_course_title;
    private TextView tv_sub_title;
    private LinearLayout ll_content;
    private boolean isSuYang;

    public OutlineItem(Context context, boolean isSuYang) {
        this.context = context;
        this.isSuYang = isSuYang;
    }

    @Override
    public int getItemLayoutId() {
        // isSuYang also decides in convert whether the subtitle gets its own view or becomes part
        // of the title.
        if (isSuYang) {
            return R.layout.item_suyang_outline;
        }
        return R.layout.item_suyang_outline_list;
    }

    @Override
    public boolean isShowView(OutLinePagerEntity item, int position) {
        return true;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        tv_course_title = holder.getConvertView().findViewById(R.id.tv_course_title);
        tv_sub_title = holder.getConvertView().findViewById(R.id.tv_sub_title);
        ll_content = holder.getConvertView().findViewById(R.id.ll_content);
    }

    @Override
    public void convert(ViewHolder holder, OutLinePagerEntity item, int position) {
        if (!TextUtils.isEmpty(item.getName())) {
            StringBuilder stringBuilder = new StringBuilder(item.getName());
            // Without isSuYang, the subtitle joins the title, so name A and subtitle B read "A：B".
            // With an empty name, neither is shown.
            if (!isSuYang)
                if (!TextUtils.isEmpty(item.getSubTitle()))
                    stringBuilder.append("：" + item.getSubTitle());
            tv_course_title.setText(stringBuilder);
            tv_course_title.setVisibility(View.VISIBLE);
        } else {
            tv_course_title.setVisibility(View.GONE);
        }

        if (isSuYang && !TextUtils.isEmpty(item.getSubTitle())) {
            tv_sub_title.setText(item.getSubTitle());
            tv_sub_title.setVisibility(View.VISIBLE);
        } else {
            tv_sub_title.setVisibility(View.GONE);
        }
        // Each chapter's itemType is set to 1 on the shared entity before the pager is built. The
        // pager gets an empty tracking map.
        if (item.getList() != null && item.getList().size() > 0) {
            for (int i = 0; i < item.getList().size(); i++) {
                CourseOutlineEntity.OutlineChapterEntity outlineChapterEntity = item.getList().get(i);
                outlineChapterEntity.setItemType(1);
            }
            SuYangDetailOutlinePager suYangDetailOutlinePager = new SuYangDetailOutlinePager(context, item.getList(), new HashMap<>());
            // Old pager views are removed first, so a recycled row holds only this group's pager.
            ll_content.removeAllViews();
            ll_content.addView(suYangDetailOutlinePager.getRootView());
        }
    }
}
