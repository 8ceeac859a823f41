/*
 * Fills a cart coupon popup with the total price, the real price and the coupon deduction, above a
 * list of per-course coupon entries that can expand. CourseBlurPager takes the layout from
 * getLayoutId and hands the inflated view to initViewImpl. The constructor then stores the entity
 * and calls initData, which needs a non-null entity and the views already found.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.util.BuryUtil;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.CourseBlurPager;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartCouponEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.item.OrderProductExpandInfoItem;
import com.evrirex.ui.adapter.RCommonAdapter;

import java.util.List;

/**
 * 购物车 优惠券弹窗
 */

public class CartCouponPager extends CourseBlurPager {

	private TextView tvCoupon;
	private TextView tvPrice;
	private TextView tvRealPrice;
	private RecyclerView rvCoupon;

	private CartCouponEntity cartCouponEntity;

	public CartCouponPager(Context context, CartCouponEntity cartCouponEntity) {
		super(context);
		this.cartCouponEntity = cartCouponEntity;
		initData();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.pager_cart_coupon;
	}

	@Override
	protected void initViewImpl(View view) {
		// tvClose is an inherited field, filled here from this layout.
		tvClose = view.findViewById(R.id.tv_xesmall_blur_pager_bottom_close);
		rvCoupon = view.findViewById(R.id.rv_cart_coupon);
		// Nested scrolling is off so the list moves with its scrolling parent rather than on its
		// own.
		rvCoupon.setNestedScrollingEnabled(false);
		tvCoupon = view.findViewById(R.id.tv_cart_coupon_all);
		tvPrice = view.findViewById(R.id.tv_cart_coupon_price);
		tvRealPrice = view.findViewById(R.id.tv_cart_coupon_real_price);
	}

	@Override
	public void initData() {
		// Values are shown as returned after a yen sign; a coupon price of 30 shows as "- ¥30".
		tvPrice.setText("¥" + cartCouponEntity.getTotalPrice());
		tvRealPrice.setText("¥" + cartCouponEntity.getTotalRealPrice());
		tvCoupon.setText("- ¥" + cartCouponEntity.getCouponPrice());

		List<CartCouponEntity.CouponCourseEntity> couponCourseEntityList = cartCouponEntity.getCouponTypeEntityList();
		// Every course entry is reset to collapsed each time data is bound, so the list always
		// opens folded.
		if(couponCourseEntityList != null){
			for(CartCouponEntity.CouponCourseEntity couponCourseEntity : couponCourseEntityList){
				couponCourseEntity.setExpand(false);
			}
		}

		BuryUtil.show(R.string.show_02_35_021,cartCouponEntity.getBuryCourseId());
		RCommonAdapter adapter = new RCommonAdapter<CartCouponEntity.CouponCourseEntity>(mContext,couponCourseEntityList);
		// OrderProductExpandInfoItem is the only delegate, so it draws every row.
		adapter.addItemViewDelegate(new OrderProductExpandInfoItem());
		rvCoupon.setLayoutManager(new LinearLayoutManager(mContext));
		rvCoupon.setAdapter(adapter);
	}
}
