/*
 * Wraps a CartCourseItem in a FrameLayout so a cart course row can stand as its own view. init,
 * run by every constructor, inflates the item's layout into this view, lets the item find its
 * views and listeners, and sets a click that opens the course detail page and logs an event chosen
 * by pageType and the course's promotion type. setCartCourseEntity binds data and keeps the entity
 * the click reads. The price methods forward to the item.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.item.CartCourseItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.CourseDetailMallActivity;

import java.util.HashMap;
import java.util.Map;

public class CartCourseItemView extends FrameLayout {

	private CartCourseItem mCartCourseItem;

	private CartCourseEntity mCartCourseEntity;

	/**
	 * Defaults to 0, which leads to the promotion-type branch of the click handler.
	 */
	public int pageType;

	public CartCourseItemView(Context context) {
		super(context);
		init();
	}

	public CartCourseItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CartCourseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		mCartCourseItem = new CartCourseItem(getContext());
		// attachToRoot is true, so the layout becomes this FrameLayout's child and the returned
		// view is this FrameLayout itself.
		View view = LayoutInflater.from(getContext()).inflate(mCartCourseItem.getLayoutResId(),
				this, true);
		mCartCourseItem.initViews(view);
		mCartCourseItem.bindListener();
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before any entity is bound the click only records the tap and opens nothing.
				if (mCartCourseEntity == null) {
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}
				CourseDetailMallActivity.intentTo(getContext(),
						String.valueOf(mCartCourseEntity.getProductId()), "", String.valueOf(mCartCourseEntity.getClassId()), null);
				// Page types 4 and 3 each log their own event with the product id. Other page
				// types log by promotion type: pageType 0 with promotion type 21 logs
				// xesmall_click_02_32_003, and promotion types other than 3, 21 and 25 log
				// nothing.
				if (pageType == 4) {
					BuryUtil.click(R.string.click_02_94_004, String.valueOf(mCartCourseEntity.getProductId()));
				}else if(pageType == 3){
					Map<String, String> mMap = new HashMap<>();
					mMap.put("course_id", String.valueOf(mCartCourseEntity.getProductId()));
					BuryUtil.click4("click_02_98_001", mMap);
				}else{
					int productType = mCartCourseEntity.getProductPromotionType();
					switch (productType){
						case 3:XrsBury.clickBury(getContext().getResources().getString(R.string.xesmall_click_02_33_003)
								, String.valueOf(mCartCourseEntity.getProductId()));break;
						case 21:XrsBury.clickBury(getContext().getResources().getString(R.string.xesmall_click_02_32_003)
								, String.valueOf(mCartCourseEntity.getProductId()));break;
						case 25:XrsBury.clickBury(getContext().getResources().getString(R.string.xesmall_click_02_34_003)
								, String.valueOf(mCartCourseEntity.getProductId()));break;
						default:break;
					}
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	public void setPageType(int pageType){
		this.pageType = pageType;
	}


	public void setCartCourseEntity(CartCourseEntity cartCourseEntity) {
		if (mCartCourseItem != null) {
			// The entity is stored right after the item shows it, so the click handler reads the
			// entity on screen.
			mCartCourseItem.updateViews(cartCourseEntity, 0, null);
			mCartCourseEntity = cartCourseEntity;
		}
	}

	public void showOriginPrice(CartCourseEntity coursePriceBean) {
		if (mCartCourseItem != null) {
			mCartCourseItem.showOriginPrice(coursePriceBean);
		}
	}

	public void showCurrentPrice(CartCourseEntity coursePriceBean) {
		if (mCartCourseItem != null) {
			mCartCourseItem.showCoursePrice(coursePriceBean);
		}
	}
}
