/*
 * Shows one card in a row of banner images: it loads the item's cover with rounded corners,
 * stretched to fill the image view, and records a show event. A click opens the item's jump scheme
 * and records a click event. BannerLinesControler sizes every card through setSuggestWidth. That
 * call sets the root view's width and the ConstraintLayout dimension ratio of the spacer view.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.bannerlines;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.card.BaseChildCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.SectionBuryHelper;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;

public class BannerLinesChildCardView extends BaseChildCardController<BaseItemListTemplateEntity.ItemListBean<BannerLinesSectionEntity.ItemMsg>> {


    private View space;
    private LayoutInflater inflater;
    private ImageView content;

    public BannerLinesChildCardView(Context context) {
        super(context);
    }

    @Override
    public void onItemClick(BaseItemListTemplateEntity.ItemListBean<BannerLinesSectionEntity.ItemMsg> itemMsgItemListBean) {
        // The cast requires the controller's context to be an Activity; any other context throws
        // ClassCastException here.
        TemplateUtil.jumpScheme((Activity) mContext, itemMsgItemListBean.getJumpMsg());
        SectionBuryHelper.click(itemMsgItemListBean);
    }

    @Override
    public int getCardLayout() {
        return R.layout.content_banner_lines_card;
    }

    @Override
    public void onViewCreated(View view) {
        space = view.findViewById(R.id.space_content);
        content = view.findViewById(R.id.template_content_banner_lines_img);
    }

    @Override
    public void onBindData(BaseItemListTemplateEntity.ItemListBean<BannerLinesSectionEntity.ItemMsg> data, int position) {
        // The base bind runs first. If the item message is null, the method returns early: the old
        // image stays and no show event is recorded.
        super.onBindData(data, position);
        if (data.getItemMsg() == null) {
            return;
        }
        ImageLoader.with(content.getContext())
                .load(data.getItemMsg().getCoverImgUrl())
                .rectRoundCorner(16)
                .scaleType(ImageView.ScaleType.FIT_XY)
                .into(content);
        SectionBuryHelper.show(data);
    }

    /**
     * Only width, height and width1 are read. The ratio string is built as "height:width1". The
     * controller passes the item's width as height and its height as width1, so an item of 690 by
     * 300 gives "690:300".
     */
    public void setSuggestWidth(int size, int width, int height, int width1) {
        String radio = String.valueOf(height) + ":" + String.valueOf(width1);
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.width = width;
        rootView.setLayoutParams(layoutParams);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) space.getLayoutParams();
        // The spacer is updated only when the ratio has changed, so repeated binds with the same
        // shape skip a setLayoutParams call. Null layout params are left alone.
        if (null != params && !TextUtils.equals(params.dimensionRatio, radio)) {
            params.dimensionRatio = radio;
            space.setLayoutParams(params);
        }
    }
}
