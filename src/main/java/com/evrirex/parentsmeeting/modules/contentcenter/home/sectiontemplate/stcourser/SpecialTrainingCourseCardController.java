/*
 * Fills one course card of the special training section from its item. onViewCreated caches the
 * child views and styles the title tag once. Each onBindData then writes the item's ItemMsg into
 * those views, and onItemClick opens the item's jump target. The isSubject flag comes from the
 * section controller and changes only the image corner radius and the placeholder and error
 * shapes.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.stcourser;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.DataLengthListener;
import com.evrirex.common.widget.textView.TagTextView;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.card.BaseChildCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.PriceUtil;

/**
 * 专属培优
 */
public class SpecialTrainingCourseCardController extends BaseChildCardController<BaseItemListTemplateEntity.ItemListBean<SpecialTrainingCourseSectionEntity.ItemMsg>> {
    /**
     * These view fields stay null until onViewCreated runs, so onBindData must come after it.
     */
    private ImageView iconIV = null;
    private TagTextView titleTV = null;
    private TextView subTitleTV = null;
    private TextView priceTV = null;
    private TextView actionTV = null;
    private TextView salePriceTV = null;
    /**
     * True selects a 12 corner radius and the 12dp placeholder shape; false selects 8 and the 8dp
     * shape.
     */
    private boolean isSubject = false;

    public SpecialTrainingCourseCardController(Context context) {
        super(context);
    }

    public SpecialTrainingCourseCardController(Context context, boolean isSubject) {
        super(context);
        this.isSubject = isSubject;
    }

    @Override
    public int getCardLayout() {
        return R.layout.content_template_card_special_tranning;
    }

    @Override
    public void onViewCreated(View itemView) {
        iconIV = itemView.findViewById(R.id.iv_icon);
        titleTV = itemView.findViewById(R.id.tv_title);
        subTitleTV = itemView.findViewById(R.id.tv_sub_title);
        priceTV = itemView.findViewById(R.id.tv_price);
        salePriceTV = itemView.findViewById(R.id.tv_break_price_origin);
        actionTV = itemView.findViewById(R.id.tv_action_text);
        itemView.getResources().getDimension(R.dimen.xes_dp_value_13);
        // The int cast drops any fraction of the pixel size that the dimension resource returns.
        titleTV.setTagTextSizePX(((int) itemView.getResources().getDimension(R.dimen.xes_dp_value_13)));
        titleTV.setTagTextColor(mContext.getColor(R.color.COLOR_FFFFFF));
        titleTV.setTagsBackgroundStyle(R.drawable.shape_corners_2dp_dcaf80);
        titleTV.setGravity(Gravity.NO_GRAVITY);
    }

    @Override
    public void onBindData(BaseItemListTemplateEntity.ItemListBean<SpecialTrainingCourseSectionEntity.ItemMsg> itemListBean, int i) {
        // super.onBindData runs before the null check, so the base binding happens even for an
        // item without ItemMsg.
        super.onBindData(itemListBean, i);
        final SpecialTrainingCourseSectionEntity.ItemMsg itemMsg = itemListBean.getItemMsg();
        // On a missing ItemMsg the views are left as they are, so they keep whatever an earlier
        // bind wrote into them.
        if (null == itemMsg) {
            return;
        }

        ImageLoader.with(mContext).load(itemMsg.getMainImg()).scaleType(ImageView.ScaleType.CENTER_CROP)
                .rectRoundCorner(isSubject?12:8)
                .placeHolder(isSubject?R.drawable.shape_corners_12dp_dcdee2:R.drawable.shape_corners_8dp_dcdee2)
                .error(isSubject?R.drawable.shape_corners_12dp_dcdee2:R.drawable.shape_corners_8dp_dcdee2)
                .setDataLengthListener(new DataLengthListener() {
                    @Override
                    public void onGetDataLength(int length, DataSource dataSource) {
                        // Only loads reported as REMOTE are measured, so images served from a
                        // cache are never logged however large they are.
                        if (dataSource == DataSource.REMOTE) {
                            if (length >= 400000) {
                                UmsAgentManager.bigImgWarningLog("home_big_img", itemMsg.getMainImg(), length, mContext);
                            }
                        }
                    }
                }).into(iconIV);

        // The subject is drawn as the styled tag in front of the title text.
        titleTV.setSingleTagAndContent(itemMsg.getSubject(), itemMsg.getTitle());
        subTitleTV.setText(itemMsg.getDesc());

        // When the sale price equals the literal "免费", the text size is set to 15 before PriceUtil
        // writes the price.
        if ("免费".equals(itemMsg.getSalePrice())) {
            priceTV.setTextSize(15);
            priceTV.setText(itemMsg.getSalePrice());
        }
        PriceUtil.setPrice(priceTV, itemMsg.getPricePrefix(), itemMsg.getSalePrice(), 1);
        salePriceTV.setText(itemMsg.getOriPrice());
        // setFlags replaces every paint flag with these two, so the original price is drawn struck
        // through and anti-aliased.
        salePriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        actionTV.setText(itemMsg.getActionText());
    }

    @Override
    public void onItemClick(BaseItemListTemplateEntity.ItemListBean<SpecialTrainingCourseSectionEntity.ItemMsg> itemListBean) {
        // The cast requires mContext to be an Activity; any other Context throws
        // ClassCastException on click.
        TemplateUtil.jumpScheme((Activity) mContext, itemListBean.getJumpMsg());
    }
}
