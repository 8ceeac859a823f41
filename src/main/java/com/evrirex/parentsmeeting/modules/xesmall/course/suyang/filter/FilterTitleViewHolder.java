/*
 * Title row of the cart filter panel, showing the course schedule text. That text controls the
 * rest of the row. When it differs from the placeholder string resource, a right arrow appears and
 * a tap opens SuYangDetailOutlineActivity with the row's course id and flag. When it matches the
 * placeholder, no arrow is shown and a tap only shows a toast.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.filter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.SuYangDetailOutlineActivity;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.bean.FilterListWrapper;

public class FilterTitleViewHolder extends BaseFilterViewHolder<FilterListWrapper, CartFilterView.OnItemSelectListener> {
    private final Context context;
    private Drawable drawable_2;


    TextView tv_course_time;

    public FilterTitleViewHolder(@NonNull View itemView, Context context) {
        super(itemView);
        this.context = context;
        tv_course_time = itemView.findViewById(R.id.tv_course_time);


        // Bounds are set here because setCompoundDrawables, unlike the intrinsic-bounds variant,
        // draws the drawable with whatever bounds it already has.
        drawable_2 = context.getDrawable(R.drawable.icon_cart_right_arr);
        drawable_2.setBounds(0, 0, drawable_2.getMinimumWidth(), drawable_2.getMinimumHeight());
    }

    @Override
    public void initData(FilterListWrapper bean) {
        // An empty time keeps whatever text the view already shows, so the checks below run
        // against that earlier text.
        if (!TextUtils.isEmpty(bean.time)){
            tv_course_time.setText(bean.time);
        }
        // the arrow is shown only once a real schedule replaced the placeholder text
        if (!context.getResources().getString(R.string.string_cart_filter_time).equals(tv_course_time.getText())) {
            tv_course_time.setCompoundDrawables(null, null, drawable_2, null);
        } else {
            tv_course_time.setCompoundDrawables(null, null, null, null);
        }
        tv_course_time.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // This check runs again at tap time and reads the view's text, not the bean.
                if (!context.getResources().getString(R.string.string_cart_filter_time).equals(tv_course_time.getText())) {
                    SuYangDetailOutlineActivity.intentTo(context,bean.courseId,bean.courseIdsOneFlag,100);
                } else {
                    XesToastUtils.showToast("选择时间后可查看课程安排");
                }
            }
        });
    }
}
