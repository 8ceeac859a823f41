/*
 * Builds a blur-pager refund dialog for a multi-subject discount. It shows the title, the rule
 * title and description, a promotion title and the refunded amount. A RecyclerView lists each
 * subject through RRefundMultiSubjectItem, which nests that subject's course promotions inside its
 * row. The constructor stores the info before calling initData, which reads views that
 * initViewImpl must already have assigned.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.apply.page;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.CourseBlurPager;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.apply.item.RRefundMultiSubjectItem;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RefundProductEntity;
import com.evrirex.ui.adapter.RCommonAdapter;

public class RefundMultiSubjectPager extends CourseBlurPager {
    private TextView tvTitle;
    private RecyclerView rvList;
    private TextView tvRuleDesc;
    private TextView tvRefundMoney;
    private RefundProductEntity.MultiSubjectInfo multiSubjectCourseInfo;
    private TextView tvRuleTitle;
    private TextView tvRefundMoneyTitle;


    public RefundMultiSubjectPager(Context context, RefundProductEntity.MultiSubjectInfo multiSubjectCourseInfo) {
        super(context);
        this.multiSubjectCourseInfo = multiSubjectCourseInfo;
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager_refund_full_subject_pop;
    }

    @Override
    protected void initViewImpl(View view) {
        // tvClose is the close-button field from the parent pager, bound here to this layout's
        // close view.
        tvClose = view.findViewById(R.id.tv_xesmall_blur_pager_bottom_close);
        tvTitle = view.findViewById(R.id.tv_xesmall_detail_blur_pager_title);
        rvList = view.findViewById(R.id.rv_refund_ms_return_list);
        tvRuleDesc = view.findViewById(R.id.tv_refund_ms_rule_desc);
        tvRefundMoney = view.findViewById(R.id.tv_refund_ms_rule_return_money);
        tvRuleTitle = view.findViewById(R.id.tv_refund_ms_rule_title);
        tvRefundMoneyTitle = view.findViewById(R.id.tv_refund_ms_rule_return_money_title);
    }

    @Override
    public void initData() {
        tvTitle.setText(multiSubjectCourseInfo.getTitle());
        tvRuleTitle.setText(multiSubjectCourseInfo.getMultiSubjectRuleTitle());
        tvRuleDesc.setText(multiSubjectCourseInfo.getMultiSubjectRulesDesc());
        tvRefundMoneyTitle.setText(multiSubjectCourseInfo.getPromotionTitle());
        // The amount is shown with a leading "-¥". For example, a price of "100" shows as "-¥100".
        tvRefundMoney.setText(String.format("-¥%s", multiSubjectCourseInfo.getPrice()));
        // Each MultiSubjectCourseInfo becomes one row showing its refund status and its own list
        // of promotions.
        RCommonAdapter<RefundProductEntity.MultiSubjectCourseInfo> adapter = new RCommonAdapter<>(mContext, multiSubjectCourseInfo.getMultiSubjectCourseInfos());
        adapter.addItemViewDelegate(new RRefundMultiSubjectItem());
        rvList.setAdapter(adapter);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
    }


}
