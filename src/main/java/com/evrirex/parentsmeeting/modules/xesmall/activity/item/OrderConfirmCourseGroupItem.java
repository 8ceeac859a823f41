/*
 * Binds one course group on the order confirmation page: it sets the group's top spacing from its
 * position and fills a nested LinearLayoutForListView with a fresh adapter over the group's
 * CourseMallEntity list, each course shown by a CourseCardOrderItem.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.item;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseMallEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderConfirmItemEntity;
import com.evrirex.parentsmeeting.modules.xesmall.widget.LinearLayoutForListView;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;

import java.util.List;

/**
 * @Description:订单确认页面 组RecyclerView
 */
public class OrderConfirmCourseGroupItem implements AdapterItemInterface<OrderConfirmItemEntity> {
    /**
     * Must be an Activity: it is cast to Activity each time the nested adapter creates a course
     * card, and any other Context throws ClassCastException there.
     */
    private Context mContext;
    private LinearLayoutForListView mCourseListView;
    /**
     * Only ever set to 100, so the adapter branch in updateViews runs on every bind.
     */
    private int productType = 100;

    public OrderConfirmCourseGroupItem(Context context) {
        mContext = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_order_confirm_course_card_group;
    }

    @Override
    public void initViews(View rootView) {
        mCourseListView = (LinearLayoutForListView) rootView.findViewById(R.id.lv_item_order_confirm_course_list);
    }

    @Override
    public void updateViews(OrderConfirmItemEntity model, int position, Object payload) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mCourseListView.getLayoutParams();
        // The first group sits flush at the top; every later group gets 8 dp above it, converted
        // to pixels for the screen density.
        if (position == 0) {
            layoutParams.topMargin = 0;
        } else {
            layoutParams.topMargin = XesDensityUtils.dp2px(8);
        }

        final List<CourseMallEntity> courseMallEntities = model.getCourseMallEntities();
        if (productType == 100) {
            CommonAdapter<CourseMallEntity> adapter = new CommonAdapter<CourseMallEntity>(courseMallEntities,
                    2) {
                @Override
                public AdapterItemInterface<CourseMallEntity> getItemView(Object type) {
                    return new CourseCardOrderItem((Activity) mContext);
                }

                // The order type is returned as each course's view type, yet getItemView ignores
                // the type and returns a CourseCardOrderItem for every one.
                @Override
                public Object getItemViewType(CourseMallEntity courseMallEntity) {
                    return courseMallEntity.getOrderType();
                }
            };
            mCourseListView.setAdapter(adapter);

        }
    }

    @Override
    public void bindListener() {

    }
}
