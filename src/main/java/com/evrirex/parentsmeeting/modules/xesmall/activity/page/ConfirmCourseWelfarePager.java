/*
 * Fills a blurred popup with the gifts attached to a purchase. The constructor stores the gift
 * detail entity and calls initData, which flattens it into OrderGiftWrapper rows tagged with type
 * 1 to 4. MyAdapter then picks one delegate per row by that type. Goods gifts add a title row (1)
 * and one row (2) that hosts a nested list of WelfareItem rows with a total price and count. Other
 * gifts add a title row (3) and one row (4) per detail entry. show wraps the already built mView
 * in a BlurPopupWindow anchored on the target.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.page;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderGiftWrapper;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderProductGiveawayEntity;
import com.evrirex.parentsmeeting.widget.blurpopupwindow.BlurPopupWindow;
import com.evrirex.ui.adapter.RCommonAdapter;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;
import com.evrirex.ui.util.SquareBracketUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 赠品详情
 */
public class ConfirmCourseWelfarePager extends CourseBlurPager {

    private RecyclerView rvWelfare;

    /**
     * Must be non-null when initData runs, since initData dereferences it without a check.
     */
    private OrderProductGiveawayEntity.BuyGiftDetailEntity serviceEntities;

    public ConfirmCourseWelfarePager(Activity activity,OrderProductGiveawayEntity.BuyGiftDetailEntity serviceEntities) {
        super(activity);
        this.serviceEntities = serviceEntities;
        // Runs after the field assignment because initData reads serviceEntities; it also uses
        // rvWelfare, so initViewImpl must already have run.
        initData();
    }

    @Override
    public void show(View target) {
        // The cast requires mContext to be an Activity. mView must already hold the inflated
        // layout that initData filled.
        mPopup = new BlurPopupWindow.Builder((Activity) mContext)
                .setShowAtLocationType(1)
                .setAlphaColor(mContext.getColor(R.color.COLOR_B3000000))
                .setContentView(mView)
                .show(target);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mall_confirm_course_welfare;
    }

    @Override
    protected void initViewImpl(View parent) {
        // tvClose is an inherited field, assigned here so the base class can use it.
        tvClose = parent.findViewById(R.id.tv_xesmall_blur_pager_bottom_close);
        rvWelfare = parent.findViewById(R.id.rv_xesmall_detail_blur_pager_welfare);
    }

    @Override
    public void initData() {
        // Rows are appended in a fixed order: goods title, goods list, other title, then other
        // items. For example, goods data plus other data with two detail entries gives types [1,
        // 2, 3, 4, 4], so five rows.
        List<OrderGiftWrapper> datas = new ArrayList<>();
        if(serviceEntities.getGoodsData() != null){ //商品赠品

            OrderGiftWrapper giftWrapper1 = new OrderGiftWrapper();
            giftWrapper1.goodsData = serviceEntities.getGoodsData();
            giftWrapper1.type = 1; // 商品赠品标题
            datas.add(giftWrapper1);

            // Both goods rows share the same goodsData; row 2 is a single row whose nested
            // RecyclerView lists all the goods gifts.
            OrderGiftWrapper giftWrapper2 = new OrderGiftWrapper();
            giftWrapper2.goodsData = serviceEntities.getGoodsData();
            giftWrapper2.type = 2; // 商品赠品列表
            datas.add(giftWrapper2);

            if(serviceEntities.getOthersData() != null){
                // Marks the other-gift data as coming alongside goods gifts; nothing in this class
                // reads the flag afterwards.
                serviceEntities.getOthersData().setHasGoods(true);
            }

        }

        if(serviceEntities.getOthersData() != null){
            OrderGiftWrapper giftWrapper = new OrderGiftWrapper();
            giftWrapper.othersData = serviceEntities.getOthersData();
            giftWrapper.type = 3; // 其他赠品标题
            datas.add(giftWrapper);

            List<OrderProductGiveawayEntity.OtherDataItemEntity> otherGoods = serviceEntities.getOthersData().getOtherGiftsDetails();
            // With a null or empty detail list, only the type 3 title is added for other gifts.
            if(otherGoods != null && otherGoods.size() > 0){
                for (int i = 0; i < otherGoods.size(); i++) {
                    OrderGiftWrapper item = new OrderGiftWrapper();
                    item.type = 4; // 其他赠品
                    item.otherGoods = otherGoods.get(i);
                    datas.add(item);
                }

            }
        }

        rvWelfare.setLayoutManager(new LinearLayoutManager(mContext));
        rvWelfare.setAdapter(new MyAdapter(mContext,datas));
    }


    /**
     * Each delegate's isShowView matches exactly one type value, so registration order does not
     * matter. A row whose type is outside 1 to 4 would match no delegate.
     */
    public static class MyAdapter extends RCommonAdapter<OrderGiftWrapper>{
        public MyAdapter(Context context, List<OrderGiftWrapper> datas) {
            super(context, datas);
            addItemViewDelegate(new GiftGoods(context));
            addItemViewDelegate(new GiftGoodsTitleItem());
            addItemViewDelegate(new OtherTitleItem());
            addItemViewDelegate(new OtherItem(context));
        }
    }

    public static class GiftGoodsTitleItem implements RItemViewInterface<OrderGiftWrapper>{

        @Override
        public int getItemLayoutId() {
            return R.layout.mall_course_welfare_goods_title_item;
        }

        @Override
        public boolean isShowView(OrderGiftWrapper giftPackageItems, int position) {
            return giftPackageItems.type == 1;
        }

        @Override
        public void initView(ViewHolder holder, int position) {

        }

        @Override
        public void convert(ViewHolder holder, OrderGiftWrapper giftPackageItems, int position) {
            OrderProductGiveawayEntity.BuyGiftDetailItemEntity itemEntity = giftPackageItems.goodsData;
            // If goodsData is absent, the title keeps whatever text the reused view last had.
            if(itemEntity != null){
                holder.setText(R.id.pager_course_tea_hour_tv_plan, itemEntity.getGiftproductDesc());
            }
        }
    }

    /**
     * 商品赠品
     */
    public static class GiftGoods implements RItemViewInterface<OrderGiftWrapper>{
        private final Context context;
        /**
         * Overwritten by each initView call; convert uses the view stored by the most recent call.
         */
        RecyclerView recyclerView;

        public GiftGoods(Context context){
            this.context = context;
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.mall_confirm_course_welfare_item;
        }

        @Override
        public boolean isShowView(OrderGiftWrapper giftPackageItems, int position) {
            return giftPackageItems.type == 2;
        }

        @Override
        public void initView(ViewHolder holder, int position) {
            recyclerView = holder.getView(R.id.recyclerView);
        }

        @Override
        public void convert(ViewHolder holder, OrderGiftWrapper giftPackageItems, int position) {
            // An early return leaves the nested list, total and count exactly as a previous bind
            // left them.
            if(giftPackageItems.goodsData == null || giftPackageItems.goodsData.getGiftsDetails() == null || giftPackageItems.goodsData.getGiftsDetails().size() <= 0){
                return;
            }
            // A new layout manager and adapter are created on every bind, so the nested list
            // always reflects the current goods details.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);

            GiftGoodsAdapter adapter = new GiftGoodsAdapter(context,giftPackageItems.goodsData.getGiftsDetails());
            recyclerView.setAdapter(adapter);

            String productAmount = giftPackageItems.goodsData.getAllProducPrice();
            // Only an empty string or the literal "0" hides the total and its label; for example,
            // "0.00" is still shown, as the symbol followed by "0.00".
            if(TextUtils.isEmpty(productAmount) || "0".equals(productAmount)){
                holder.setVisible(R.id.tv_total_price,false);
                holder.setVisible(R.id.tv_all_desc,false);
            }else{
                holder.setVisible(R.id.tv_total_price,true);
                holder.setVisible(R.id.tv_all_desc,true);
                holder.setText(R.id.tv_total_price,holder.itemView.getContext().getString(R.string.xesmall_renminbi_symbol) + productAmount);
            }
            // The count sits between two fixed characters; a count of 3 gives "共3件".
            holder.setText(R.id.tv_total_count,"共"+giftPackageItems.goodsData.getGiftProductNum()+"件");
        }
    }

    public static class GiftGoodsAdapter extends RCommonAdapter<OrderProductGiveawayEntity.GiveAwayInfoEntity>{

        public GiftGoodsAdapter(Context context, List<OrderProductGiveawayEntity.GiveAwayInfoEntity> datas) {
            super(context, datas);
            addItemViewDelegate(new WelfareItem());
        }
    }

    public static class WelfareItem implements RItemViewInterface<OrderProductGiveawayEntity.GiveAwayInfoEntity>{
        /**
         * These hold the views from the most recent initView call and are reused by convert.
         */
        TextView tvName, tvPrice;

        @Override
        public int getItemLayoutId() {
            return R.layout.mall_confirm_course_welfare_goods_item;
        }

        @Override
        public boolean isShowView(OrderProductGiveawayEntity.GiveAwayInfoEntity giveAwayInfoEntities, int position) {
            // Always true, so every entry of GiftGoodsAdapter uses this one layout.
            return true;
        }

        @Override
        public void initView(ViewHolder holder, int position) {
            tvName = holder.getView(R.id.item_order_course_card_new_welfare_tv_name);
            tvPrice = holder.getView(R.id.item_order_course_card_new_welfare_tv_price);
        }

        @Override
        public void convert(ViewHolder holder, OrderProductGiveawayEntity.GiveAwayInfoEntity giveAwayInfoEntity, int position) {
            if(giveAwayInfoEntity instanceof OrderProductGiveawayEntity.GiveAwayInfoEntity){
                tvName.setText(giveAwayInfoEntity.getProductName());
                // An empty product number hides the price view altogether.
                if(TextUtils.isEmpty(giveAwayInfoEntity.getProductNum())){
                    tvPrice.setVisibility(View.GONE);
                }else{
                    try {
                        // 数字时显示为价格，否则原样显示
                        Integer.parseInt(giveAwayInfoEntity.getProductNum());
                        // For example, "25" parses and shows as the currency symbol plus "25".
                        // Values such as "x2", "2.5" or a number too large for an int fail the
                        // parse and are shown unchanged.
                        tvPrice.setText(holder.itemView.getContext().getString(R.string.xesmall_renminbi_symbol)+giveAwayInfoEntity.getProductNum());
                    }catch (Exception e){
                        tvPrice.setText(giveAwayInfoEntity.getProductNum());
                    }

                    // Set after either branch because a reused view may have been hidden by an
                    // earlier empty value.
                    tvPrice.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * 其他赠品标题
     */
    public static class OtherTitleItem implements RItemViewInterface<OrderGiftWrapper>{

        @Override
        public int getItemLayoutId() {
            return R.layout.mall_course_welfare_other_title_item;
        }

        @Override
        public boolean isShowView(OrderGiftWrapper giftPackageItems, int position) {
            return giftPackageItems.type == 3;
        }

        @Override
        public void initView(ViewHolder holder, int position) {

        }

        @Override
        public void convert(ViewHolder holder, OrderGiftWrapper giftPackageItems, int position) {
            OrderProductGiveawayEntity.BuyGiftDetailItemEntity itemEntity = giftPackageItems.othersData;
            // Unlike the goods title, this reads othersData and writes to a different view id.
            if(itemEntity != null){
                holder.setText(R.id.tv_gift_product_desc,itemEntity.getGiftproductDesc());
            }
        }
    }

    public static class OtherItem implements RItemViewInterface<OrderGiftWrapper>{
        private final Context context;

        public OtherItem(Context context){
            this.context = context;
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.mall_confirm_course_welfare_other_item;
        }

        @Override
        public boolean isShowView(OrderGiftWrapper giftPackageItems, int position) {
            return giftPackageItems.type == 4;
        }

        @Override
        public void initView(ViewHolder holder, int position) {

        }

        @Override
        public void convert(ViewHolder holder, OrderGiftWrapper orderWelfareTypes, int position) {
            OrderProductGiveawayEntity.OtherDataItemEntity giveAwayTheServiceEntities = orderWelfareTypes.otherGoods;
            if(giveAwayTheServiceEntities != null){
                int length = XesEmptyUtils.size(giveAwayTheServiceEntities.getGiftProductNames());

                // With no names, the value text is cleared.
                if (length > 0) {
                    // Names are joined with a newline between them and none at the end, so ["A",
                    // "B"] becomes "A\nB" before SquareBracketUtil formats it.
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < length; i++) {
                        sb.append(giveAwayTheServiceEntities.getGiftProductNames().get(i));
                        if (i != length - 1) {
                            sb.append("\n");
                        }
                    }

                    SpannableString customSquareBracketSpannableString = SquareBracketUtil.getCustomSquareBracketSpannableString(BaseApplication.getContext(), sb.toString());
                    ((TextView) holder.getView(R.id.tv_order_course_card_new_welfare_value)).setText(customSquareBracketSpannableString);
                } else {
                    ((TextView) holder.getView(R.id.tv_order_course_card_new_welfare_value)).setText("");
                }
                TextView tvName = holder.getView(R.id.tv_order_course_card_new_welfare_name);
                tvName.setText(giveAwayTheServiceEntities.getGiftTypeName());

                // A defRes of 0 means no background change. Gift types 100, 101 and 201 each pick
                // a text colour and a matching stroked background. Any other type only updates the
                // name text and keeps the colour and background the reused view already had.
                int defRes = 0;
                int giftType = giveAwayTheServiceEntities.getGiftType();
                if(giftType == 100){
                    tvName.setTextColor(context.getColor(R.color._C07D3C));
                    defRes = R.drawable.shape_rec_stroke_corner_4_e4a970;
                }else if(giftType == 101){
                    tvName.setTextColor(context.getColor(R.color.COLOR_4096FF));
                    defRes = R.drawable.shape_rec_stroke_corner_4_4096ff;
                }else if(giftType == 201){
                    tvName.setTextColor(context.getColor(R.color._F93834));
                    defRes = R.drawable.shape_rec_stroke_corner_4_fc9b99;
                }
                // Resource ids are positive, so this holds only when one of the three known gift
                // types matched.
                if(defRes > 0){
                    tvName.setBackgroundResource(defRes);
                }
            }
        }
    }
}
