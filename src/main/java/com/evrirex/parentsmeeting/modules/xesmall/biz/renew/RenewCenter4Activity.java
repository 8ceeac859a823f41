/*
 * Loads the renewable courses through CourseDetailBll and builds the rows that RCommonAdapter's
 * delegates draw. The rows are an optional reminder row, then the server's course rows, then a
 * closing row. All four course-card delegates share selectedListener, which sends add-to-cart to
 * ShoppingCartMethods and sign-up to OrderConfirmActivity. The delegates also share
 * checkDataLoadEntity for their server checks. items is the list the adapter was built with: it is
 * refilled on each load and, in onActivityResult, has one entry replaced by a returned pick.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.renew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.renew.item.RenewCourseFullGiftRecItem;
import com.evrirex.parentsmeeting.modules.xesmall.biz.renew.item.RenewCourseItem;
import com.evrirex.parentsmeeting.modules.xesmall.biz.renew.item.RenewCourseLabelItem;
import com.evrirex.parentsmeeting.modules.xesmall.biz.renew.item.RenewCourseRecItem;
import com.evrirex.parentsmeeting.modules.xesmall.biz.renew.item.RenewCourseUnionItem;
import com.evrirex.parentsmeeting.modules.xesmall.biz.renew.item.extra.RenewCourseHeaderTipItem;
import com.evrirex.parentsmeeting.modules.xesmall.biz.renew.item.extra.RenewCourseNoMoreItem;
import com.evrirex.parentsmeeting.modules.xesmall.biz.trade.OrderConfirmActivity;
import com.evrirex.parentsmeeting.modules.xesmall.business.CourseDetailBll;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderPayEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RenewEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.ShoppingCartParamEntity;
import com.evrirex.parentsmeeting.modules.xesmall.utils.ShoppingCartMethods;
import com.evrirex.ui.adapter.RCommonAdapter;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.widget.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 续报中心: the courses the student can renew (/app/renew/center), the server's reminder above
 * them. A card signs up (order confirm), adds to the cart or, for a recommended course, opens the
 * recommendations (RenewCenterRecommendActivity), whose pick replaces that card.
 */
public class RenewCenter4Activity extends XesBaseActivity {

    /**
     * The request code onActivityResult matches before it accepts a returned pick.
     */
    private static final int REQUEST_RECOMMEND = 1;

    private RecyclerView rcyRenewList;
    private DataLoadEntity dataLoadEntity;
    /**
     * Built on the activity itself rather than a view id. It is handed to each course delegate for
     * the renewal check.
     */
    private DataLoadEntity checkDataLoadEntity;
    private CourseDetailBll courseDetailBll;
    private ShoppingCartMethods shoppingCartMethods;
    private RCommonAdapter<RenewEntity.RenewalItemEntity> adapter;
    /**
     * Shared with the adapter and refilled in place by fillData.
     */
    private final List<RenewEntity.RenewalItemEntity> items = new ArrayList<>();

    /**
     * One listener shared by all four course delegates, so every card kind signs up and adds to
     * the cart in the same way.
     */
    private final RenewCourseItem.OnCheckSelectedListener selectedListener = new RenewCourseItem.OnCheckSelectedListener() {
        @Override
        public boolean onInterceptorSelected(boolean selected, RenewEntity.RenewalItemEntity item, int position) {
            // Never blocks a pick, so every tap on a card toggles it.
            return false;
        }

        @Override
        public void onSelected(boolean selected, RenewEntity.RenewalItemEntity item, int position) {
        }

        @Override
        public void onAddCart(View view, RenewEntity.RenewalItemEntity item, int position) {
            // The card's course always goes in. Its union partner goes in only when the partner
            // itself is selected, so one or two products are sent per tap.
            List<ShoppingCartParamEntity> params = new ArrayList<>();
            params.add(new ShoppingCartParamEntity().setProductId(item.getCntCourseId()).setClassId(item.getCntClassId()));
            RenewEntity.RenewalItemEntity union = item.getRenewalUnionItemEntity();
            if (union != null && union.isSelected()) {
                params.add(new ShoppingCartParamEntity().setProductId(union.getCntCourseId()).setClassId(union.getCntClassId()));
            }
            // The course name is passed along, or an empty string when the card has no course
            // info.
            shoppingCartMethods.addShoppingCart(params, true,
                    item.getCourseInfo() == null ? "" : item.getCourseInfo().getCourseName());
        }

        @Override
        public void onSign(RenewEntity.RenewalItemEntity item, int position) {
            // The card's course id and class id are packed into request ids, and the order page
            // opens with 0 and "renew".
            OrderConfirmActivity.openOrderConfirmActivity(RenewCenter4Activity.this,
                    OrderPayEntity.getRequestOrderCourseIds(item.getCntCourseId(), item.getCntClassId()), 0, "renew");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renewal_center);
        mTitleBar = new AppTitleBar(this, getString(R.string.xesmall_renew_center_title));
        rcyRenewList = findViewById(R.id.rcy_renewal_center_list);
        rcyRenewList.setLayoutManager(new LinearLayoutManager(this));
        // The page's main loader; its empty state shows the renew centre's empty tip.
        dataLoadEntity = new DataLoadEntity(R.id.rl_renewal_center_loading, 1)
                .setOverrideBackgroundColor().setDataIsEmptyTip(R.string.xesmall_renew_center_empty_tip);
        checkDataLoadEntity = new DataLoadEntity(this);
        courseDetailBll = new CourseDetailBll(this);
        shoppingCartMethods = new ShoppingCartMethods(this);
        // Everything the delegates need is created above, because they are built inside fillData
        // once the response arrives.
        requestRenewList();
    }

    private void requestRenewList() {
        courseDetailBll.getRenewCenterList3(dataLoadEntity, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                fillData((RenewEntity) objData[0]);
            }
        });
    }

    private void fillData(RenewEntity renewEntity) {
        // Cleared first, so a reload never keeps old rows.
        items.clear();
        List<RenewEntity.RenewalItemEntity> list = renewEntity == null ? null : renewEntity.getRecommmendRenewItemEntities();
        // Shows the empty state on a null response or no course rows; the list then stays cleared.
        if (list == null || list.isEmpty()) {
            CourseDetailBll.postDataLoadEvent(dataLoadEntity.dataIsEmpty());
            return;
        }
        // renewEntity cannot be null here, because a null entity would have returned above.
        if (!TextUtils.isEmpty(renewEntity.getRemender())) {
            // An extra row with sale type 13 carries the reminder text and goes first.
            RenewEntity.RenewalItemEntity tip = new RenewEntity.RenewalItemEntity();
            tip.setSaleType(13);
            tip.setTip(renewEntity.getRemender());
            items.add(tip);
        }
        items.addAll(list);
        // An extra row with sale type 10 always closes the list after the courses.
        RenewEntity.RenewalItemEntity noMore = new RenewEntity.RenewalItemEntity();
        noMore.setSaleType(10);
        items.add(noMore);
        // The adapter and its delegates are built on the first load only; later loads just push
        // the new rows.
        if (adapter == null) {
            adapter = new RCommonAdapter<>(this, items);
            RenewCourseUnionItem unionItem = new RenewCourseUnionItem(this, courseDetailBll, checkDataLoadEntity);
            unionItem.setSelectedListener(selectedListener);
            RenewCourseRecItem recItem = new RenewCourseRecItem(this, courseDetailBll, checkDataLoadEntity);
            recItem.setSelectedListener(selectedListener);
            RenewCourseLabelItem labelItem = new RenewCourseLabelItem(this, courseDetailBll, checkDataLoadEntity);
            labelItem.setSelectedListener(selectedListener);
            RenewCourseFullGiftRecItem fullGiftItem = new RenewCourseFullGiftRecItem(this, courseDetailBll, checkDataLoadEntity);
            fullGiftItem.setSelectedListener(selectedListener);
            adapter.addItemViewDelegate(unionItem);
            adapter.addItemViewDelegate(recItem);
            adapter.addItemViewDelegate(labelItem);
            adapter.addItemViewDelegate(fullGiftItem);
            adapter.addItemViewDelegate(new RenewCourseHeaderTipItem());
            adapter.addItemViewDelegate(new RenewCourseNoMoreItem());
            rcyRenewList.setAdapter(adapter);
        } else {
            adapter.updateData(items);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The recommendation picked replaces the card it was opened from.
        if (requestCode == REQUEST_RECOMMEND && resultCode == RESULT_OK && data != null) {
            RenewEntity.RenewalItemEntity mod = JsonUtil.jsonToObject(data.getStringExtra("mod"), RenewEntity.RenewalItemEntity.class);
            int position = data.getIntExtra("position", -1);
            // The bounds check drops positions that do not match the current rows. When items is
            // non-empty, fillData has already created the adapter, so the adapter is not null.
            if (mod != null && position >= 0 && position < items.size()) {
                items.set(position, mod);
                // Only the replaced row is redrawn.
                adapter.notifyItemChanged(position);
            }
        }
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, RenewCenter4Activity.class));
    }
}
