/*
 * Base row delegate for one renewal course card, bound through initView and then convert.
 * convert(ViewHolder…) calls the holder-free convert, which fills the texts and applies the
 * protected enable flags; it then makes a tap on the card toggle the pick. The action button goes
 * through onAction, which hands the card to the shared OnCheckSelectedListener. Sign-up goes
 * through checkRenewPass first when enableCheckPass is set. The view fields are set by initView
 * and read by convert and setCheckboxStatus.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.renew.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.business.CourseDetailBll;
import com.evrirex.parentsmeeting.modules.xesmall.dialog.RenewCenterCheckDialog;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RenewEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;
import com.evrirex.ui.dataload.DataLoadEntity;

/**
 * The renewal course card the renew centre's rows build on: check box, course name, class time,
 * teachers, price and the action button. The enable flags, set by each card kind, say which parts
 * show and what the action does: with enableCheckPass the server checks the renewal first
 * (checkRenewPass), then the listener's onSign runs; with enableRenewAddCart the action adds the
 * course to the cart (onAddCart).
 */
public class RenewCourseItem implements RItemViewInterface<RenewEntity.RenewalItemEntity> {

    /**
     * Used only to resolve colours.
     */
    protected Context context;
    protected CourseDetailBll courseDetailBll;
    /**
     * Given to checkRenewPass, which reports through it.
     */
    protected DataLoadEntity dataLoadEntity;
    protected OnCheckSelectedListener selectedListener;
    /**
     * Declared here but not used by this class.
     */
    protected RenewCenterCheckDialog renewCenterCheckDialog;

    /**
     * Defaults: the check box, the selected highlight, the pass check and the action button are
     * on; the teachers line, add-to-cart, the renew tip and the union tag are off; both dashes are
     * shown. They are protected so card kinds built on this class can change them.
     */
    protected boolean enableCheckBox = true;
    protected boolean enableShowSelected = true;
    protected boolean enableCheckPass = true;
    protected boolean enableShowTimeTip2 = false;
    protected boolean enableRenewAddCart = false;
    protected boolean enableRenew = true;
    protected boolean enableRenewTip = false;
    protected boolean enableShowUnionTag = false;
    protected boolean enableDashTop = true;
    protected boolean enableDashBottom = true;

    protected View vRoot;
    protected ImageView ivCheckBox;
    protected TextView tvCourseName;
    protected TextView tvTimeTip;
    protected TextView tvTimeTip2;
    protected TextView tvCurPrice;
    protected TextView tvAction;
    protected TextView tvRenewTip;
    protected TextView tvUnionTag;
    protected View vDashTop;
    protected View vDashBottom;

    public RenewCourseItem(Context context, CourseDetailBll courseDetailBll, DataLoadEntity dataLoadEntity) {
        this.context = context;
        this.courseDetailBll = courseDetailBll;
        this.dataLoadEntity = dataLoadEntity;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_renewal_label_course_card;
    }

    @Override
    public boolean isShowView(RenewEntity.RenewalItemEntity item, int position) {
        // Rows are shown only when the item reports itself in sale.
        return item.isItemCourseInSale();
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        // The holder's root view is bound through the public initView(View), which also serves the
        // holder-free path.
        initView(holder.getConvertView());
    }

    public void initView(View view) {
        vRoot = view;
        ivCheckBox = view.findViewById(R.id.iv_renewal_check);
        tvCourseName = view.findViewById(R.id.tv_renewal_course_name);
        tvTimeTip = view.findViewById(R.id.tv_renewal_time_tip);
        tvTimeTip2 = view.findViewById(R.id.tv_renewal_time_tip2);
        tvCurPrice = view.findViewById(R.id.tv_renewal_cur_price);
        tvAction = view.findViewById(R.id.tv_renewal_action);
        tvRenewTip = view.findViewById(R.id.tv_renewal_renew_tip);
        tvUnionTag = view.findViewById(R.id.tv_renewal_union_tag);
        vDashTop = view.findViewById(R.id.v_renewal_dash_top);
        vDashBottom = view.findViewById(R.id.v_renewal_dash_bottom);
    }

    @Override
    public void convert(ViewHolder holder, final RenewEntity.RenewalItemEntity item, final int position) {
        // Content first, then the card tap, so the tap sees the check box state that convert just
        // set.
        convert(item, position);
        vRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enableCheckBox) {
                    // The listener sees the state before the toggle. For example, an unpicked card
                    // calls onInterceptorSelected(false, …); if that returns false, the box turns
                    // on, the item is marked selected and onSelected(true, …) follows.
                    if (selectedListener == null || !selectedListener.onInterceptorSelected(ivCheckBox.isSelected(), item, position)) {
                        setCheckboxStatus();
                        // Writes the new state back to the item, so a rebind keeps the pick.
                        item.setSelected(ivCheckBox.isSelected());
                        if (selectedListener != null) {
                            selectedListener.onSelected(ivCheckBox.isSelected(), item, position);
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Binds the card without a holder (the union row binds its two included cards this way).
     */
    public void convert(final RenewEntity.RenewalItemEntity item, final int position) {
        // A missing course info gives empty name, time and price and hides the teachers line and
        // the renew tip.
        RenewEntity.CourseInfo courseInfo = item.getCourseInfo();
        tvCourseName.setText(courseInfo == null ? "" : courseInfo.getCourseName());
        tvTimeTip.setText(courseInfo == null ? "" : courseInfo.getSchoolTime());
        String teachers = courseInfo == null ? null : courseInfo.getTeacherNames();
        tvTimeTip2.setText(teachers);
        // The teachers line needs both its flag and non-empty text.
        tvTimeTip2.setVisibility(enableShowTimeTip2 && !TextUtils.isEmpty(teachers) ? View.VISIBLE : View.GONE);
        String price = courseInfo == null ? null : courseInfo.getPrice();
        // A price such as "199" is shown as "¥199"; an empty price shows nothing.
        tvCurPrice.setText(TextUtils.isEmpty(price) ? "" : "¥" + price);
        String renewTip = courseInfo == null ? null : courseInfo.getRenewTip();
        tvRenewTip.setText(renewTip);
        tvRenewTip.setVisibility(enableRenewTip && !TextUtils.isEmpty(renewTip) ? View.VISIBLE : View.GONE);
        tvUnionTag.setVisibility(enableShowUnionTag ? View.VISIBLE : View.GONE);
        vDashTop.setVisibility(enableDashTop ? View.VISIBLE : View.GONE);
        vDashBottom.setVisibility(enableDashBottom ? View.VISIBLE : View.GONE);
        ivCheckBox.setVisibility(enableCheckBox ? View.VISIBLE : View.GONE);
        // The check box only shows as selected when it is enabled and the item is selected; a
        // hidden box is never left selected.
        ivCheckBox.setSelected(enableCheckBox && item.isSelected());
        vRoot.setSelected(enableShowSelected && item.isSelected());

        tvAction.setVisibility(enableRenew ? View.VISIBLE : View.GONE);
        // Enabled state, text, colour and background are set on every bind, because a recycled
        // view may carry another card's state.
        tvAction.setEnabled(true);
        tvAction.setText(enableRenewAddCart ? "加入购物车" : "去报名");
        tvAction.setTextColor(getColor(R.color.COLOR_FFFFFF));
        tvAction.setBackgroundResource(R.drawable.shape_corners_20_solid_ff5e50);
        // The listener is replaced on each bind so it acts on this row's item and position.
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction(v, item, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Add-to-cart wins over sign-up; sign-up uses the server check when enableCheckPass is set and
     * goes straight to onSign otherwise.
     */
    private void onAction(final View v, final RenewEntity.RenewalItemEntity item, final int position) {
        if (enableRenewAddCart) {
            if (selectedListener != null) {
                selectedListener.onAddCart(v, item, position);
            }
        } else if (enableCheckPass) {
            // onSign runs only from the success callback, so a failed check never opens sign-up.
            courseDetailBll.checkRenewPass(dataLoadEntity, item.getCntCourseId(), item.getCntClassId(), new AbstractBusinessDataCallBack() {
                @Override
                public void onDataSucess(Object... objData) {
                    if (selectedListener != null) {
                        selectedListener.onSign(item, position);
                    }
                }
            });
        } else if (selectedListener != null) {
            selectedListener.onSign(item, position);
        }
    }

    /** Turns the check box over. */
    public void setCheckboxStatus() {
        // The card highlight follows the new state only when enableShowSelected is set.
        ivCheckBox.setSelected(!ivCheckBox.isSelected());
        vRoot.setSelected(enableShowSelected && ivCheckBox.isSelected());
    }

    public int getColor(int colorRes) {
        return context.getResources().getColor(colorRes);
    }

    public OnCheckSelectedListener getSelectedListener() {
        return selectedListener;
    }

    public void setSelectedListener(OnCheckSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    /** What the page does with a card: pick it, add it to the cart or sign up for it. */
    public interface OnCheckSelectedListener {

        /** @return true when the page keeps the pick from changing */
        boolean onInterceptorSelected(boolean selected, RenewEntity.RenewalItemEntity item, int position);

        void onSelected(boolean selected, RenewEntity.RenewalItemEntity item, int position);

        void onAddCart(View view, RenewEntity.RenewalItemEntity item, int position);

        void onSign(RenewEntity.RenewalItemEntity item, int position);
    }
}
