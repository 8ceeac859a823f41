/*
 * Binds the cart's promotion rows, with one instance per item type (1 or 2) as the adapter
 * registers them. On each bind it fills either a countdown (type 1) or a coloured tag (type 2),
 * sets the row and inner margins, and reads the adapter's mode to decide whether the row reacts to
 * taps. Outside mode 1, a tap opens the promotion's jump URL if it has one. Otherwise it collects
 * the checked courses the promotion applies to from CartListChecker and starts
 * CartPromotionSelectActivity, reporting the click through BuryUtil.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.activity.CartPromotionSelectActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.business.CartListChecker;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartGroupEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartHeapEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartItemUIEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartPromotionInfoEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 购物车 promotion item
 */
public class CartPromotionItemViewDelegate implements RItemViewInterface<CartItemUIEntity> {

    private CartListBetterAdapter adapter;
    /**
     * Fixes both the layout this instance inflates and the rows it claims in isShowView.
     */
    private int itemType;
    /**
     * Sent with click analytics; stays null until setCartPreaction is called.
     */
    private String cartPreaction;

    public CartPromotionItemViewDelegate(int itemType, CartListBetterAdapter adapter) {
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
        // Type 1 uses the first promotion layout and any other value uses the second.
        return itemType == 1 ? R.layout.item_cart_list_promotion_1 : R.layout.item_cart_list_promotion_2;
    }

    @Override
    public boolean isShowView(CartItemUIEntity item, int position) {
        return item.getItemType() == itemType;
    }

    @Override
    public void initView(ViewHolder holder, int position) {

    }

    @Override
    public void convert(ViewHolder holder, CartItemUIEntity uiEntity, final int position) {

        int mode = adapter.getMode();
        // Cast from the row object; when null, all text binding is skipped, but margins,
        // visibility and the click handler are still applied.
        final CartPromotionInfoEntity cartPromotionInfoEntity = (CartPromotionInfoEntity) uiEntity.getObject();
        if (cartPromotionInfoEntity != null) {
            if (uiEntity.getItemType() == 1) {
                holder.setVisible(R.id.iv_promotion_type, true);
                holder.setVisible(R.id.tv_promotion_type, false);
                View cv_promotion_countdown_view = holder.getView(R.id.ll_promotion_countdown);
                // 显示活动剩余时间
                if (cartPromotionInfoEntity.showPromotionTime()) {
                    // The promotion time is taken as seconds, and the L suffix makes the product
                    // long so large values do not overflow int.
                    long endTime = cartPromotionInfoEntity.getPromotionTime() * 1000L;
                    TextView tvH = (TextView)holder.getView(R.id.tv_promotion_h);
                    TextView tvM = (TextView)holder.getView(R.id.tv_promotion_m);
                    TextView tvS = (TextView)holder.getView(R.id.tv_promotion_s);

                    // Worked example: 3725 seconds gives 3725000 ms, so hour 1, min 2, sec 5,
                    // shown as "01", "02", "05". Hours are not capped at 24, and %02d only pads,
                    // so 90000 seconds shows "25". The values are set once per bind and nothing
                    // here updates them afterwards.
                    long hour = endTime / (1000 * 60 * 60);
                    long min = (endTime % (1000 * 60 * 60)) / (1000 * 60);
                    long sec = (endTime % (1000 * 60)) / 1000;

                    tvH.setText(String.format("%02d", hour));
                    tvM.setText(String.format("%02d", min));
                    tvS.setText(String.format("%02d", sec));

                    cv_promotion_countdown_view.setVisibility(View.VISIBLE);
                } else {
                    cv_promotion_countdown_view.setVisibility(View.GONE);
                }
            } else {
                // Default tag background; promotion type 25 switches to the other drawable.
                int promotionTypeDrawable = R.drawable.shape_corners_2dp_solid_e02727;
                if (cartPromotionInfoEntity.getPromotionType() == 25) {
                    promotionTypeDrawable = R.drawable.shape_corners_2dp_solid_ff991d;
                }
                holder.setBackgroundRes(R.id.tv_promotion_type, promotionTypeDrawable);
                holder.setText(R.id.tv_promotion_type, cartPromotionInfoEntity.getPromotionTag());
                holder.setVisible(R.id.tv_promotion_type, true);
            }
            holder.setText(R.id.tv_promotion_desc, cartPromotionInfoEntity.getPromotionDesc());
            holder.setText(R.id.tv_promotion_action, cartPromotionInfoEntity.getActionTip());
        }

        // The first row, when it is type 1, always gets no top margin whatever its location. Other
        // rows at locations 1 or 4 get 10dp, and the rest are reset to 0 so recycled views lose
        // old margins.
        if (itemType == 1 && position == 0) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            layoutParams.topMargin = 0;
            holder.itemView.setLayoutParams(layoutParams);
        } else if (uiEntity.getItemLocation() == 1) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            layoutParams.topMargin = XesDensityUtils.dp2px(10);
            holder.itemView.setLayoutParams(layoutParams);
        } else if (uiEntity.getItemLocation() == 4) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            layoutParams.topMargin = XesDensityUtils.dp2px(10);
            holder.itemView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            layoutParams.topMargin = 0;
            holder.itemView.setLayoutParams(layoutParams);
        }

        // The last row gets a 10dp bottom margin, e.g. position 9 of 10 items; every other row is
        // reset to 0.
        if (adapter.getItemCount() == position + 1) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            layoutParams.bottomMargin = XesDensityUtils.dp2px(10);
            holder.itemView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            layoutParams.bottomMargin = 0;
            holder.itemView.setLayoutParams(layoutParams);
        }

        // Inner block top margin: 0 for type 1, 8dp for a second promotion, 16dp otherwise. With a
        // null entity it keeps whatever the previous bind left.
        ViewGroup.MarginLayoutParams promoLayoutParams = (ViewGroup.MarginLayoutParams)holder.getView(R.id.rl_promotion_info).getLayoutParams();
        if(cartPromotionInfoEntity != null) {
            if (uiEntity.getItemType() == 1) {
                promoLayoutParams.topMargin = XesDensityUtils.dp2px(0);
            } else {
                if(cartPromotionInfoEntity.isSecondPromotion()) {
                    promoLayoutParams.topMargin = XesDensityUtils.dp2px(8);
                } else {
                    promoLayoutParams.topMargin = XesDensityUtils.dp2px(16);
                }
            }
        }

        // In mode 1 the action text is hidden and the click handler is removed, so rows there do
        // not respond to taps.
        holder.setVisible(R.id.tv_promotion_action, mode != 1);

        if(mode != 1) {
            holder.setOnClickListener(R.id.rl_promotion_info, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A missing entity or target object ends the click after tracking only, before
                    // any cast.
                    if (cartPromotionInfoEntity == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    Object targetObject = cartPromotionInfoEntity.getTargetObject();
                    if (targetObject == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    // 跳转链接
                    String jumpUrl = cartPromotionInfoEntity.getJumpUrl();
                    // A jump URL takes priority over the selection screen. The click is reported
                    // only when the target is a single course, and the view's context must be an
                    // Activity for the cast to succeed.
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        if (targetObject instanceof CartCourseEntity) {
                            BuryUtil.click(R.string.click_02_35_022, ((CartCourseEntity)targetObject).getProductId(), cartPreaction);
                        }
                        StartPath.start((Activity)v.getContext(), jumpUrl);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    CartCourseEntity selectCartCourseEntity = null;
                    HashMap<String, CartCourseEntity> checkedList = null;
                    ArrayList<CartCourseEntity> targetCourseList = null;
                    // Single-course target: the list holds just that course, and only if it is
                    // among the values of checked map 0; otherwise the list stays null and null is
                    // passed on.
                    if (targetObject instanceof CartCourseEntity) {
                        selectCartCourseEntity = (CartCourseEntity) targetObject;
                        checkedList = CartListChecker.getInstance().getCheckedMap(0);
                        if(checkedList != null && checkedList.containsValue(selectCartCourseEntity)) {
                            targetCourseList = new ArrayList<>();
                            targetCourseList.add(selectCartCourseEntity);
                        }
                    } else if (targetObject instanceof CartHeapEntity) {
                        CartHeapEntity cartHeapEntity = (CartHeapEntity) targetObject;
                        targetCourseList = new ArrayList<>();
                        checkedList = CartListChecker.getInstance().getCheckedMap(0);
                        if(checkedList != null && checkedList.size() > 0) {
                            for (int i = 0; i < XesEmptyUtils.size(cartHeapEntity.getList()); i++) {
                                CartGroupEntity cartGroupEntity = cartHeapEntity.getList().get(i);
                                if (cartGroupEntity != null) {
                                    for (int j = 0; j < XesEmptyUtils.size(cartGroupEntity.getCourseList()); j++) {
                                        CartCourseEntity cartCourseEntity = cartGroupEntity.getCourseList().get(j);
                                        if(checkedList.containsValue(cartCourseEntity)) {
                                            targetCourseList.add(cartCourseEntity);
                                        } else {
                                            if(cartCourseEntity.getParentCourse() != null) {
                                                if(checkedList.containsValue(cartCourseEntity.getParentCourse())) {
                                                    targetCourseList.add(cartCourseEntity);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Item type 1 gives select type 1; otherwise promotion type 25 gives 0 and any
                    // other type gives 2, e.g. itemType 2 with promotion type 21 gives 2.
                    int selectType = itemType == 1 ? 1 : (cartPromotionInfoEntity.getPromotionType() == 25 ? 0 : 2);
                    CartPromotionSelectActivity.start(v.getContext(), selectType, cartPromotionInfoEntity, selectCartCourseEntity, targetCourseList);
                    buryClick(cartPromotionInfoEntity.getPromotionId(), cartPromotionInfoEntity.getPromotionType());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            // Clears the listener so a recycled view bound earlier outside mode 1 keeps no
            // handler.
            holder.setOnClickListener(R.id.rl_promotion_info, null);
        }
    }

    /**
     * Maps promotion types 21, 3 and 25 to show events; any other type leaves bigId at 0 and
     * nothing is reported.
     */
    private void buryShow(int promotionId, int promotionType) {
        int bigId = 0;
        if (promotionType == 21) {
            bigId = R.string.xesmall_show_02_30_001;
        } else if (promotionType == 3) {
            bigId = R.string.xesmall_show_02_30_002;
        }
        if (promotionType == 25) {
            bigId = R.string.xesmall_show_02_30_003;
        }
        if (bigId > 0) {
            BuryUtil.show(bigId, String.valueOf(promotionId));
        }
    }

    /**
     * Same mapping as buryShow, but for click events, and the adapter preaction is sent with the
     * promotion id.
     */
    private void buryClick(int promotionId, int promotionType) {
        int bigId = 0;
        if (promotionType == 21) {
            bigId = R.string.xesmall_click_02_35_001;
        } else if (promotionType == 3) {
            bigId = R.string.xesmall_click_02_35_002;
        }
        if (promotionType == 25) {
            bigId = R.string.xesmall_click_02_35_003;
        }
        if (bigId > 0) {
            BuryUtil.click(bigId, String.valueOf(promotionId), cartPreaction);
        }
    }
}
