/*
 * A delegate of an item-type adapter; isShowView claims only the rows of its own type. convert
 * builds the course card once per holder inside a FrameLayout and keeps it in the frame's tag,
 * then refreshes it for the bound course. It reads the adapter's current mode and that mode's
 * checked list to draw the check box, which is shared state owned by the adapter. It also sets
 * indentation, dimming and margins from the row's type, expiry and place in its group.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartItemUIEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.event.CheckCourseActionEvent;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.event.EditActionEvent;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.item.CartCourseItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.CourseDetailMallActivity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 购物车 课程 item
 * <p>
 * Draws course rows of one item type: 11 for a main course (also the expired ones), 12 for a
 * course bought together with a main course, drawn indented. The check box follows the adapter's
 * selection of the current mode; a tap asks the page, through the adapter's action listener, to
 * check or uncheck the course. In settle mode only courses that can be bought are checkable, in
 * edit mode every course is. Tapping the course opens its detail page.
 */
public class CartCourseItemViewDelegate implements RItemViewInterface<CartItemUIEntity> {

    private final int itemType;
    private final CartListBetterAdapter adapter;
    private String cartPreaction;

    public CartCourseItemViewDelegate(int itemType, CartListBetterAdapter adapter) {
        this.itemType = itemType;
        this.adapter = adapter;
    }

    public String getCartPreaction() {
        return cartPreaction;
    }

    public void setCartPreaction(String cartPreaction) {
        this.cartPreaction = cartPreaction;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_cart_list_course;
    }

    @Override
    public boolean isShowView(CartItemUIEntity item, int position) {
        // Two delegates built with different item types split the rows between them through this
        // test.
        return item.getItemType() == itemType;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
    }

    @Override
    public void convert(ViewHolder holder, final CartItemUIEntity uiEntity, int position) {
        Object object = uiEntity.getObject();
        // Rows whose payload is not a CartCourseEntity return before any view is touched.
        if (!(object instanceof CartCourseEntity)) {
            return;
        }
        final CartCourseEntity course = (CartCourseEntity) object;
        final Context context = holder.getConvertView().getContext();

        FrameLayout content = holder.getView(R.id.fl_cart_course_content);
        CartCourseItem courseItem;
        // The tag caches the card, so a recycled holder reuses the inflated view instead of adding
        // a second card to the frame on each bind.
        if (content.getTag() instanceof CartCourseItem) {
            courseItem = (CartCourseItem) content.getTag();
        } else {
            courseItem = new CartCourseItem(context);
            // Inflated without a parent; its size comes from the FrameLayout.LayoutParams given to
            // addView.
            View courseView = View.inflate(context, courseItem.getLayoutResId(), null);
            content.addView(courseView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // initViews and then bindListener run once per card, before any updateViews.
            courseItem.initViews(courseView);
            courseItem.bindListener();
            content.setTag(courseItem);
        }
        courseItem.updateViews(course, position, null);

        final int mode = adapter.getMode();
        // The checked list is chosen by the current mode, so a course can be checked in one mode
        // and unchecked in the other.
        final boolean checked = adapter.getCheckedList(mode).contains(course);
        // Example: in settle mode a course that has not expired and can be added is checkable; an
        // expired course is not, even if it can be added. In edit mode every course is checkable.
        final boolean checkable = mode == EditActionEvent.EDIT || (!uiEntity.isExpire() && course.isAddCart());
        ImageView ivCheck = holder.getView(R.id.iv_cart_course_check);
        // A course that is in the checked list but not checkable is drawn unselected.
        ivCheck.setSelected(checked && checkable);
        ivCheck.setEnabled(checkable);
        ivCheck.setAlpha(checkable ? 1f : 0.4f);
        // The listener keeps the mode and checked state from bind time. The event asks for the
        // opposite of the bound state, and the icon changes only when the row is bound again.
        ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkable && adapter.getOnActionListener() != null) {
                    adapter.getOnActionListener().onAction(new CheckCourseActionEvent(mode, !checked, course));
                }
                // Tracking is reported for every tap, even when the course is not checkable.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // A course bought with a main course sits indented under it.
        View root = holder.getConvertView();
        // Only the left padding is changed, and it is set on every bind, so a recycled row loses
        // the 24dp indent when it is rebound as a main course.
        root.setPadding(itemType == CartItemUIEntity.ITEM_TYPE_CHILD_COURSE ? XesDensityUtils.dp2px(24) : 0,
                root.getPaddingTop(), root.getPaddingRight(), root.getPaddingBottom());
        root.setAlpha(uiEntity.isExpire() ? 0.6f : 1f);
        // RecyclerView gives its children MarginLayoutParams, which makes this cast hold for rows
        // inside it.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
        int location = uiEntity.getItemLocation();
        // Only the first row of a group or a single row gets a 10dp top margin, which puts a gap
        // between groups.
        layoutParams.topMargin = location == CartItemUIEntity.LOCATION_TOP || location == CartItemUIEntity.LOCATION_SINGLE
                ? XesDensityUtils.dp2px(10) : 0;
        // Only the adapter's last row gets a bottom margin; for example, with 5 items, position 4
        // matches because 4 + 1 == 5.
        layoutParams.bottomMargin = adapter.getItemCount() == position + 1 ? XesDensityUtils.dp2px(10) : 0;
        // Setting the params again makes the changed margins take effect on this bind.
        root.setLayoutParams(layoutParams);

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product and class ids are passed as strings made with String.valueOf.
                CourseDetailMallActivity.intentTo(context, String.valueOf(course.getProductId()), "",
                        String.valueOf(course.getClassId()), "shoppingcart");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
