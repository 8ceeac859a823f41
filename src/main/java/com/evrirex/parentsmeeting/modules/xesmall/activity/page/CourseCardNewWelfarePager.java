/*
 * Shows the gifts that come with a purchase as one vertical list inside a CourseBlurPager.
 * initData flattens a BuyGiftDetailEntity into one list of mixed objects: the goods header, its
 * gift details, a made-up total row when there are details, then the others header and its
 * details. MyAdapter hands each object to the delegate whose isShowView accepts it, by runtime
 * class and, for BuyGiftDetailItemEntity, by its type string. The constructor calls initData after
 * super, so rvWelfare must already be bound by initViewImpl by then. The two styling delegates
 * keep their layout defaults in view tags so that recycled rows can be put back.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.page;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderProductGiveawayEntity;
import com.evrirex.ui.adapter.RCommonAdapter;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的赠送页面
 */
public class CourseCardNewWelfarePager extends CourseBlurPager {

    /**
     * Must be non-null, since initData reads it without a check; its goods and others parts may
     * each be null, which just leaves their rows out.
     */
    private OrderProductGiveawayEntity.BuyGiftDetailEntity serviceEntities;
    private RecyclerView rvWelfare;

    public CourseCardNewWelfarePager(Activity mContext, OrderProductGiveawayEntity.BuyGiftDetailEntity entities) {
        super(mContext);
        serviceEntities = entities;
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager_course_card_new_welfare;
    }

    @Override
    protected void initViewImpl(View mContentView) {
        tvClose = mContentView.findViewById(R.id.tv_xesmall_blur_pager_bottom_close);
        rvWelfare = mContentView.findViewById(R.id.rv_xesmall_detail_blur_pager_welfare);
    }

    @Override
    public void initData() {
        // Order matters because WelfareItem styles rows by position: with goods data and two
        // details the list is goods header, detail, detail, total row, then the others rows, so
        // index 1 is the first detail and index 3 is the end row.
        List<Object> entities = new ArrayList<>();
        if (serviceEntities.getGoodsData() != null) {
            entities.add(serviceEntities.getGoodsData());
            if (serviceEntities.getGoodsData().getGiftsDetails() != null) {
                entities.addAll(serviceEntities.getGoodsData().getGiftsDetails());
            }
            // The total row is added only when at least one detail exists, so it lands at index 2
            // or later and never takes the position-1 styling.
            if (serviceEntities.getGoodsData().getGiftsDetails() != null && serviceEntities.getGoodsData().getGiftsDetails().size() > 0) {
                OrderProductGiveawayEntity.GiveAwayInfoEntity giveAwayInfoEntity = new OrderProductGiveawayEntity.GiveAwayInfoEntity();
                // The text is 共, then the gift product count, then 件, so a count of 3 gives 共3件;
                // the end flag makes WelfareItem draw this row as the bottom of the card.
                giveAwayInfoEntity.setProductName("共" + serviceEntities.getGoodsData().getGiftProductNum() + "件");
                giveAwayInfoEntity.setEnd(true);
                entities.add(giveAwayInfoEntity);
            }
            if (serviceEntities.getOthersData() != null) {
                // This flag is set only when goods data is present, and it is set before the
                // others object is added below.
                serviceEntities.getOthersData().setHasGoods(true);
            }
        }


        // Others data is added whether or not goods data exists; with no goods data it starts the
        // list at index 0.
        if (serviceEntities.getOthersData() != null) {
            entities.add(serviceEntities.getOthersData());
            if (serviceEntities.getOthersData().getOtherGiftsDetails() != null) {
                entities.addAll(serviceEntities.getOthersData().getOtherGiftsDetails());
            }
        }
        rvWelfare.setLayoutManager(new LinearLayoutManager(mContext));
        rvWelfare.setAdapter(new MyAdapter(mContext, entities));
    }


    /**
     * Each delegate checks a different class or type string: GiveAwayInfoEntity,
     * BuyGiftDetailItemEntity with type goodsData, the same class with type othersData, and
     * OtherDataItemEntity.
     */
    public static class MyAdapter extends RCommonAdapter<Object> {
        public MyAdapter(Context context, List<Object> datas) {
            super(context, datas);
            addItemViewDelegate(new WelfareItem());
            addItemViewDelegate(new TextBookTitleItem());
            addItemViewDelegate(new OtherTitleItem());
            addItemViewDelegate(new OtherItem(context));
        }
    }


    /**
     * Draws GiveAwayInfoEntity rows as parts of one card: the row at position 1 gets the
     * top-corner background, the total row gets the bottom-corner one, and the other rows get a
     * third background.
     */
    public static class WelfareItem implements RItemViewInterface<Object> {
        /**
         * These views are set in initView and read in convert, so convert depends on initView
         * having run with the same holder.
         */
        TextView tvName;
        TextView tvPrice;
        View viewDivider;
        LinearLayout rootView;

        @Override
        public int getItemLayoutId() {
            return R.layout.item_order_course_card_new_welfare_textbook;
        }

        @Override
        public boolean isShowView(Object o, int pos) {
            return o instanceof OrderProductGiveawayEntity.GiveAwayInfoEntity;
        }

        @Override
        public void initView(ViewHolder holder, int position) {
            tvName = holder.getView(R.id.item_order_course_card_new_welfare_tv_name);
            tvPrice = holder.getView(R.id.item_order_course_card_new_welfare_tv_price);
            viewDivider = holder.getView(R.id.view_welfare_goods_divider);
            rootView = holder.getView(R.id.ll_order_course_welfare_parent);
        }

        @Override
        public void convert(ViewHolder holder, Object o, int position) {
            if (o instanceof OrderProductGiveawayEntity.GiveAwayInfoEntity) {
                OrderProductGiveawayEntity.GiveAwayInfoEntity welfareItemEntity = (OrderProductGiveawayEntity.GiveAwayInfoEntity) o;
                tvName.setText(welfareItemEntity.getProductName());
                // A null or empty product number hides the price; the total row built in initData
                // sets no number.
                if (TextUtils.isEmpty(welfareItemEntity.getProductNum())) {
                    tvPrice.setVisibility(View.GONE);
                } else {
                    try {
                        tvPrice.setText(welfareItemEntity.getProductNum());
                    } catch (Exception e) {
                        tvPrice.setText(welfareItemEntity.getProductNum());
                    }
                    tvPrice.setVisibility(View.VISIBLE);
                }

                // On the first bind of this row view, before anything below changes them, this
                // saves the left, top, right and bottom padding and the divider visibility (index
                // 4); the tag key is the view's own id.
                if (rootView.getTag(R.id.ll_order_course_welfare_parent) == null) {
                    rootView.setTag(R.id.ll_order_course_welfare_parent, new int[]{rootView.getPaddingLeft(), rootView.getPaddingTop(), rootView.getPaddingRight(), rootView.getPaddingBottom(), viewDivider.getVisibility()});
                }
                int[] defaults = (int[]) rootView.getTag(R.id.ll_order_course_welfare_parent);
                // Views are recycled, so every branch sets the padding, divider and background; a
                // view last used as the end row gets the layout values back from the saved
                // defaults.
                if (position == 1) {
                    viewDivider.setVisibility(defaults[4]);
                    rootView.setPadding(defaults[0], defaults[1], defaults[2], defaults[3]);
                    rootView.setBackgroundResource(R.drawable.shape_corners_12dp_f7f7f8_top_left_right);
                } else {
                    if (welfareItemEntity.isEnd()) {
                        viewDivider.setVisibility(View.VISIBLE);
                        rootView.setBackgroundResource(R.drawable.shape_corners_12dp_f7f7f8_bottom_left_right);
                        // The end row gets 12dp on both sides, no top padding and 16dp at the
                        // bottom; at density 3 that is 36, 0, 36 and 48 px.
                        rootView.setPadding(XesDensityUtils.dp2px(12), 0, XesDensityUtils.dp2px(12), XesDensityUtils.dp2px(16));
                    } else {
                        viewDivider.setVisibility(defaults[4]);
                        rootView.setPadding(defaults[0], defaults[1], defaults[2], defaults[3]);
                        rootView.setBackgroundResource(R.drawable.shape_corners_12dp_f7f7f8);
                    }
                }
            }
        }
    }

    /**
     * Header row for the goods section; isShowView only accepts the goodsData type, so the cast in
     * convert holds.
     */
    public static class TextBookTitleItem implements RItemViewInterface<Object> {

        @Override
        public int getItemLayoutId() {
            return R.layout.item_order_course_card_new_welfare_textbook_title;
        }

        @Override
        public boolean isShowView(Object o, int pos) {
            return o instanceof OrderProductGiveawayEntity.BuyGiftDetailItemEntity && "goodsData".equals(((OrderProductGiveawayEntity.BuyGiftDetailItemEntity) o).getType());
        }

        @Override
        public void initView(ViewHolder holder, int position) {

        }

        @Override
        public void convert(ViewHolder holder, Object o, int position) {
            OrderProductGiveawayEntity.BuyGiftDetailItemEntity welfareEntity = (OrderProductGiveawayEntity.BuyGiftDetailItemEntity) o;

            if (welfareEntity != null) {
                String price = welfareEntity.getAllProducPrice();
                if (!TextUtils.isEmpty(price)) {
                    if ("0".equals(price)) {
                    }
                }
                // Shows the gift description of the goods header.
                holder.setText(R.id.pager_course_tea_hour_tv_plan,welfareEntity.getGiftproductDesc());
            }
        }
    }


    /**
     * Header row for the others section, matched by the othersData type string; it shows only the
     * gift description.
     */
    public static class OtherTitleItem implements RItemViewInterface<Object> {

        @Override
        public int getItemLayoutId() {
            return R.layout.item_order_course_card_new_welfare_other_title;
        }

        @Override
        public boolean isShowView(Object o, int pos) {
            return o instanceof OrderProductGiveawayEntity.BuyGiftDetailItemEntity && "othersData".equals(((OrderProductGiveawayEntity.BuyGiftDetailItemEntity) o).getType());
        }

        @Override
        public void initView(ViewHolder holder, int position) {

        }

        @Override
        public void convert(ViewHolder holder, Object o, int position) {
            OrderProductGiveawayEntity.BuyGiftDetailItemEntity welfareEntity = (OrderProductGiveawayEntity.BuyGiftDetailItemEntity) o;
            if (welfareEntity != null) {
                holder.setText(R.id.tv_gift_product_desc, welfareEntity.getGiftproductDesc());
            }
        }
    }


    public static class OtherItem implements RItemViewInterface<Object> {

        /**
         * Kept so convert can resolve the colour resources for the highlighted gift types.
         */
        private final Context context;

        @Override
        public int getItemLayoutId() {
            return R.layout.item_order_course_card_new_welfare_other;
        }

        public OtherItem(Context context) {
            this.context = context;
        }

        @Override
        public boolean isShowView(Object o, int pos) {
            return o instanceof OrderProductGiveawayEntity.OtherDataItemEntity;
        }

        @Override
        public void initView(ViewHolder holder, int position) {

        }

        @Override
        public void convert(ViewHolder holder, Object o, int position) {

            // The cast relies on isShowView, which accepts only OtherDataItemEntity.
            OrderProductGiveawayEntity.OtherDataItemEntity otherDataItemEntity = (OrderProductGiveawayEntity.OtherDataItemEntity) o;
            if (otherDataItemEntity != null) {
                // Names are joined with newlines and no trailing newline, so ["A", "B"] becomes
                // "A\nB". With no names the value text is cleared.
                int size = XesEmptyUtils.size(otherDataItemEntity.getGiftProductNames());
                if (size > 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < size; i++) {
                        stringBuilder.append(otherDataItemEntity.getGiftProductNames().get(i));
                        if (i != size - 1) {
                            stringBuilder.append("\n");
                        }
                    }
                    holder.setText(R.id.tv_order_course_card_new_welfare_value, stringBuilder.toString());
                } else {
                    holder.setText(R.id.tv_order_course_card_new_welfare_value, "");
                }

                TextView tvName = (TextView) holder.getView(R.id.tv_order_course_card_new_welfare_name);

                tvName.setText(otherDataItemEntity.getGiftTypeName());

                // Only gift types 100, 101 and 201 get their own text colour and outline. Any
                // other type keeps the layout defaults, since bgRes stays 0 and the layout's colour
                // and background are put back.
                if (tvName.getTag(R.id.tv_order_course_card_new_welfare_name) == null) {
                    // The defaults are stored once, on the first bind and before any styling, so
                    // they keep the layout's own colours and background even after the view has
                    // been reused for type 100, 101 or 201.
                    tvName.setTag(R.id.tv_order_course_card_new_welfare_name, new Object[]{tvName.getTextColors(), tvName.getBackground()});
                }
                Object[] defaults = (Object[]) tvName.getTag(R.id.tv_order_course_card_new_welfare_name);
                int bgRes = 0;
                int giftType = otherDataItemEntity.getGiftType();
                if (giftType == 100) {
                    tvName.setTextColor(context.getColor(R.color._C07D3C));
                    bgRes = R.drawable.shape_corners_4dp_stroke_e4a970;
                } else if (giftType == 101) {
                    tvName.setTextColor(context.getColor(R.color.COLOR_4096FF));
                    bgRes = R.drawable.shape_corners_4dp_stroke_4096ff;
                } else if (giftType == 201) {
                    tvName.setTextColor(context.getColor(R.color._F93834));
                    bgRes = R.drawable.shape_corners_4dp_stroke_fc9b99;
                }
                // Resource ids are positive, so a value above 0 means one of the three types
                // matched and has already set its text colour.
                if (bgRes > 0) {
                    tvName.setBackgroundResource(bgRes);
                } else {
                    tvName.setTextColor((ColorStateList) defaults[0]);
                    tvName.setBackground((Drawable) defaults[1]);
                }
            }
        }
    }
}
