/*
 * Binds one renewing-course card. onViewCreated caches the views of the card layout, then
 * onBindData fills them from the item's ItemMsg. It loads the teacher avatar and an optional
 * corner badge through ImageLoader, hides rows whose text is empty and reports large remote
 * images. Both click paths open a jump target through TemplateUtil and cast mContext to Activity,
 * so the controller must be built with an Activity context.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.renewingcourser;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.DataLengthListener;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.transformation.RoundedCornersTransformation;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.card.BaseChildCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.PriceUtil;
import com.evrirex.parentsmeeting.widget.SingleLineFlowLayout;

/**
 * Description : 特殊课 - 续课
 * PackageName : com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.renewingcourser
 */

public class RenewingCourseCardController
        extends BaseChildCardController<BaseItemListTemplateEntity.ItemListBean<RenewingCourseSectionEntity.ItemMsg>> {

    /**
     * Backgrounds are cycled by position, so neighbouring cards get different tints behind the
     * avatar.
     */
    private static final int[] AVATAR_BG = new int[]{R.drawable.shape_corners_8dp_f1e7e7, R.drawable.shape_corners_8dp_d9e1ea
            , R.drawable.shape_corners_8dp_e9dfd8};

    private ImageView iconIV = null;
    private ImageView cornermarkIV = null;
    private SingleLineFlowLayout subTitleTV = null;
    private TextView titleTV = null;
    private TextView priceTV = null;
    private TextView originPriceTV = null;
    private TextView actionTV = null;
    private TextView teacherTV = null;

    public RenewingCourseCardController(Context context) {
        super(context);
    }

    @Override
    public int getCardLayout() {
        return R.layout.content_template_card_special_renewing;
    }

    @Override
    public void onViewCreated(View view) {
        iconIV = view.findViewById(R.id.iv_icon);
        cornermarkIV = view.findViewById(R.id.iv_cornermark);
        titleTV = view.findViewById(R.id.tv_title);
        subTitleTV = view.findViewById(R.id.tv_sub_title);
        priceTV = view.findViewById(R.id.tv_price);
        originPriceTV = view.findViewById(R.id.tv_origin_price);
        actionTV = view.findViewById(R.id.tv_action_text);
        teacherTV = view.findViewById(R.id.tv_teacher);
    }

    @Override
    public void onBindData(BaseItemListTemplateEntity.ItemListBean<RenewingCourseSectionEntity.ItemMsg> data,
                           int position) {
        super.onBindData(data, position);
        RenewingCourseSectionEntity.ItemMsg itemMsg = data.getItemMsg();

        // For example, position 4 gives 4 % 3 = 1 and selects the second drawable; it shows
        // wherever the loaded image does not cover it.
        iconIV.setBackgroundResource(AVATAR_BG[position % AVATAR_BG.length]);

        ImageLoader.with(mContext)
                .load(itemMsg.getTeacherAvatar())
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .rectRoundCorner(8)
                .placeHolder(R.drawable.shape_corners_8dp_dcdee2)
                .error(R.drawable.shape_corners_8dp_dcdee2)
                .setDataLengthListener(new DataLengthListener() {
                    @Override
                    public void onGetDataLength(int dataLength, DataSource source) {
                        // Only network loads of 400000 bytes or more are logged; loads from any
                        // other source are not reported.
                        if (source == DataSource.REMOTE && dataLength >= 400000) {
                            if (itemMsg != null) {
                                UmsAgentManager.bigImgWarningLog("home_big_img", itemMsg.getTeacherAvatar(),
                                        dataLength, mContext);
                            }
                        }
                    }
                })
                .into(iconIV);
        titleTV.setText(itemMsg.getTitle());
        subTitleTV.setData(itemMsg.getTeacherTag());
        // A null or empty name hides the row; the explicit VISIBLE undoes a GONE left by an
        // earlier bind of the same view.
        if (TextUtils.isEmpty(itemMsg.getTeacherName())) {
            teacherTV.setVisibility(View.GONE);
        } else {
            teacherTV.setText(itemMsg.getTeacherName());
            teacherTV.setVisibility(View.VISIBLE);
        }
        // The original price is shown only when present; otherwise it takes no space.
        if (!TextUtils.isEmpty(itemMsg.getOriPrice())) {
            originPriceTV.setVisibility(View.VISIBLE);
            originPriceTV.setText(itemMsg.getOriPrice());
        } else {
            originPriceTV.setVisibility(View.GONE);
        }
        // Runs on every bind, visible or not; setFlags replaces all paint flags with exactly
        // strike-through plus anti-alias.
        originPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        String price = itemMsg.getSalePrice();
        PriceUtil.setPrice(priceTV, itemMsg.getPricePrefix(), price, itemMsg.getPriceSuffix());
        // Falls back to a fixed label when the item gives no action text.
        if (TextUtils.isEmpty(itemMsg.getActionText())) {
            actionTV.setText("去报名");
        } else {
            actionTV.setText(itemMsg.getActionText());
        }
        // The badge is loaded only for a non-empty URL, and only its top-left corner is rounded,
        // by 8.
        if (!TextUtils.isEmpty(itemMsg.getCornerMark())) {
            cornermarkIV.setVisibility(View.VISIBLE);

            ImageLoader.with(mContext)
                    .load(itemMsg.getCornerMark())
                    .rectRoundCorner(8, RoundedCornersTransformation.CornerType.TOP_LEFT)
                    .scaleType(ImageView.ScaleType.CENTER_CROP)
                    .setDataLengthListener(new DataLengthListener() {
                        @Override
                        public void onGetDataLength(int dataLength, DataSource source) {
                            if (source == DataSource.REMOTE && dataLength >= 400000) {
                                if (itemMsg != null) {
                                    UmsAgentManager.bigImgWarningLog("home_big_img", itemMsg.getCornerMark(),
                                            dataLength, mContext);
                                }
                            }
                        }
                    })
                    .into(cornermarkIV);
        } else {
            cornermarkIV.setVisibility(View.GONE);
        }
    }


    /**
     * Overload that takes the jump bean directly and does nothing when it is null.
     */
    public void onItemClick(JumpMsgBean jumpMsgBean) {
        if (jumpMsgBean != null) {
            TemplateUtil.jumpScheme((Activity) mContext, jumpMsgBean);
        }
    }

    /**
     * Passes the item's jump message without a null check and needs mContext to be an Activity.
     */
    @Override
    public void onItemClick(BaseItemListTemplateEntity.ItemListBean<RenewingCourseSectionEntity.ItemMsg> data) {
        TemplateUtil.jumpScheme((Activity) mContext, data.getJumpMsg());
    }
}
