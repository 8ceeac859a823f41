/*
 * Builds and fills one education box card. onCreateView inflates the card layout and caches its
 * child views in fields, so it must run before onBindData, which writes into those fields.
 * onBindData copies the item's EducationBoxContentItemMsg into the text, price, play icon and
 * cover image. It then installs a debounced click listener that navigates through
 * TemplateUtil.jumpScheme and records a click through SectionBuryHelper. A show event is recorded
 * on every bind. Navigation casts the stored context to Activity, so the controller expects an
 * Activity context.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.deucationbox;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.SectionBuryHelper;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.PriceUtil;

/**
 * 功能：每一个卡片的绑定对象
 */

public class EducationBoxCardController implements EducationBoxAdapter.EducationBoxController {
    /**
     * Cached by onCreateView; these stay null until it has run.
     */
    private ImageView ivBoxIcon;
    private TextView tvBoxBigTitle;
    private ImageView ivPlayImg;
    private TextView tvBoxSmallTitle;
    private TextView tvBoxPrice;
    private View rootView;
    private int index;
    private int roundCorner;
    private int topicMarginStart;
    private Context mContext;


    public View onCreateView(Context context, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.content_template_box_card_item, parent, false);
        ivBoxIcon = rootView.findViewById(R.id.rv_edu_box_icon);
        tvBoxBigTitle = rootView.findViewById(R.id.tv_edu_box_big_desc);
        ivPlayImg = rootView.findViewById(R.id.iv_edu_box_play_icon);
        tvBoxSmallTitle = rootView.findViewById(R.id.tv_edu_box_small_desc);
        tvBoxPrice = rootView.findViewById(R.id.tv_edu_box_price);
        roundCorner = context.getResources().getInteger(R.integer.home_corner_8);
        topicMarginStart = context.getResources().getDimensionPixelOffset(R.dimen.xes_dp_value_4);
        return rootView;
    }


    public EducationBoxCardController(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onBindData(View itemView, EducationBoxSectionEntity.ItemListBean section, int pos) {
        // contentItemMsg dereferences this without a check, so every item must carry an item
        // message.
        EducationBoxContentItemMsg itemMsg = section.getItemMsg();
        contentItemMsg(itemMsg);
        JumpMsgBean jumpMsg = section.getJumpMsg();

        // The listener is replaced on each bind so it captures the current section and jumpMsg,
        // and a recycled view never jumps to a previous item's target; AppConfig's click delay
        // suppresses rapid repeat taps.
        rootView.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                // Items without a jump message stay clickable but do nothing and record no click.
                if (jumpMsg != null) {
                    TemplateUtil.jumpScheme((Activity) mContext, jumpMsg);
                    SectionBuryHelper.click(section);
                }
            }
        });
        // Runs on every bind, so scrolling a card back into view or a data refresh records another
        // show event.
        SectionBuryHelper.show(section);
    }

    private void contentItemMsg(EducationBoxContentItemMsg itemMsg) {
        tvBoxBigTitle.setText(itemMsg.getBigDesc());
        tvBoxSmallTitle.setText(itemMsg.getSmallDesc());
        PriceUtil.setPrice(tvBoxPrice, itemMsg.getPriceChar(), itemMsg.getPrice());

        // Only the exact string "1" shows the icon; null, "0" or any other value hides it. Setting
        // visibility in both branches stops a recycled view keeping the last item's state.
        if ("1".equals(itemMsg.getIsPlayIcon())) {
            ivPlayImg.setVisibility(View.VISIBLE);
        } else {
            ivPlayImg.setVisibility(View.GONE);
        }

        // The cover is center-cropped into the icon view and requested with a rounded corner
        // radius of 8.
        ImageLoader.with(mContext).scaleType(ImageView.ScaleType.CENTER_CROP)
                .rectRoundCorner(8)
                .load(itemMsg.getImgUrl())
                .into(ivBoxIcon);
    }

    private static final int TYPE_TIME_DEFAULT_TEXT = 1;

}
