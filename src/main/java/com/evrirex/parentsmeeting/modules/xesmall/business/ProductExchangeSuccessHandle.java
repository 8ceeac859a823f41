/*
 * Holds the views of the course-exchange success page, found under a given root view, and lets
 * callers fill in its texts, its image and its two action buttons. Each setter checks its view for
 * null first. A null root, or a layout missing one of the ids, turns the matching setters into
 * no-ops instead of crashes.
 */
package com.evrirex.parentsmeeting.modules.xesmall.business;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.xesmall.R;

/**
 * 描述：课程兑换成功 页面 属性 配置
 * <p>
 */

public class ProductExchangeSuccessHandle {

    private View rootLayout;

    private TextView tvTitle;
    private ImageView ivSucc;
    private TextView tvDesc;
    private TextView tvTip;
    private TextView tvActionRight;
    private TextView tvActionLeft;


    /**
     * When rootView is null, the constructor returns before any lookup, leaving every view field
     * null.
     */
    public ProductExchangeSuccessHandle(View rootView) {
        this.rootLayout = rootView;
        if (this.rootLayout == null) {
            return;
        }
        this.tvTitle = (TextView) rootLayout.findViewById(R.id.tv_xesmall_product_exchange_succ_title);
        this.ivSucc = (ImageView) rootLayout.findViewById(R.id.iv_xesmall_product_exchange_succ_img);
        this.tvDesc = (TextView) rootLayout.findViewById(R.id.tv_xesmall_product_exchange_succ_desc);
        this.tvTip = (TextView) rootLayout.findViewById(R.id.tv_xesmall_product_exchange_succ_tip);
        this.tvActionRight = (TextView) rootLayout.findViewById(R.id.tv_xesmall_product_exchange_succ_action_right);
        this.tvActionLeft = (TextView) rootLayout.findViewById(R.id.tv_xesmall_product_exchange_succ_action_left);
    }

    public void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * res is a drawable resource id, passed straight to setImageResource.
     */
    public void setSuccessImg(int res) {
        if (ivSucc != null) {
            ivSucc.setImageResource(res);
        }
    }

    public void setSuccessDesc(String desc) {
        if (tvDesc != null) {
            tvDesc.setText(desc);
        }
    }

    public void setSuccessTip(String tip) {
        if (tvTip != null) {
            tvTip.setText(tip);
        }
    }

    public void setActionRightText(String text) {
        if (tvActionRight != null) {
            tvActionRight.setText(text);
        }
    }

    public void setActionLeftText(String text) {
        if (tvActionLeft != null) {
            tvActionLeft.setText(text);
        }
    }

    /**
     * The left and right buttons are separate TextViews. Setting a listener on one replaces only
     * that button's earlier listener.
     */
    public void setActionLeftListener(View.OnClickListener listener) {
        if (tvActionLeft != null) {
            tvActionLeft.setOnClickListener(listener);
        }
    }

    public void setActionRightListener(View.OnClickListener listener) {
        if (tvActionRight != null) {
            tvActionRight.setOnClickListener(listener);
        }
    }

}
