/*
 * Binds a plain teacher row: avatar, name, optional description and sale lines, and a divider.
 * initView looks up the row's views and stores them in fields that convert then fills, so initView
 * has to run for a holder before convert binds data to it. isShowView accepts every entity whose
 * view type is not -1, which leaves -1 to the no-more footer item.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.entity.TeacherInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.http.CourseFilterBll;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class TeacherListItem implements RItemViewInterface<TeacherInfoEntity> {

    private ImageView ivMianLiteracyImg;
    private Context context;
    TextView tvName;
    TextView tvDescription;
    TextView tvSaleInfo;
    LinearLayout llContent;
    RelativeLayout rlContent;
    private TeacherInfoEntity entity;
    View divider;
    String location;
    CourseFilterBll courseBll;

    public TeacherListItem(Context context, CourseFilterBll courseBll) {
        this.context = context;
        this.courseBll = courseBll;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_mall_teacher_list;
    }

    @Override
    public boolean isShowView(TeacherInfoEntity item, int position) {
        return item.getViewType() != -1;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        // Each call overwrites the cached views, so the fields always refer to the views of the
        // last holder passed in.
        ivMianLiteracyImg = holder.getView(R.id.iv_course_list_teacher_head);
        tvName = holder.getView(R.id.tv_course_list_teacher_name);
        tvDescription = holder.getView(R.id.tv_course_list_teacher_description_info);
        tvSaleInfo = holder.getView(R.id.tv_course_list_teacher_sale_info);
        rlContent = holder.getView(R.id.rl_item_xes_mall_teacher_list);
        divider = holder.getView(R.id.tv_course_list_teacher_divider);
    }

    @Override
    public void convert(ViewHolder holder, TeacherInfoEntity data, int position) {
        entity = data;
        tvName.setText(entity.getName());
        ImageLoader.with(context)
                .load(entity.getHeadUrl())
                .placeHolder(R.color.avatar_placeholder)
                .error(R.color.avatar_placeholder)
                .into(ivMianLiteracyImg);
        // An empty description or sale info hides that line with GONE, so the row closes up around
        // it.
        if (TextUtils.isEmpty(entity.getDescription())) {
            tvDescription.setVisibility(View.GONE);
        } else {
            tvDescription.setVisibility(View.VISIBLE);
            tvDescription.setText(entity.getDescription());
        }
        if (TextUtils.isEmpty(entity.getSaleInfo())) {
            tvSaleInfo.setVisibility(View.GONE);
        } else {
            tvSaleInfo.setVisibility(View.VISIBLE);
            tvSaleInfo.setText(entity.getSaleInfo());
        }
        // INVISIBLE keeps the divider's space, so a row is the same height with or without a
        // visible divider.
        divider.setVisibility(data.isNoDivider() ? View.INVISIBLE : View.VISIBLE);
    }
}
