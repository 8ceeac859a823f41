/*
 * Binds a service card that shows either two stacked advert cards or a single full-width advert
 * image, chosen by the entity's type. For type 2, the first two adverts fill the top and bottom
 * cards; for any other type, only the first advert's image is shown. Each advert that is shown
 * logs a show event at bind time, with its show id and its business info serialised to JSON. Its
 * view also gets a click handler that parses the advert's scheme into a Uri, hands it to JumpBll,
 * and then logs a click event. Binding writes to the fields that initViews looks up, so initViews
 * has to run first.
 */
package com.evrirex.parentsmeeting.modules.personals.mine.adapter.viewholder;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.JumpBll;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.MineAdvertEntity;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.MineServiceCardEntity;

public class MineServiceCardViewHolder extends AbsMineViewHolder<MineServiceCardEntity> {


    private TextView title;

    private ImageView ivBg;

    /**
     * Container for the two-card layout. It is visible only for type 2; every other type uses ivBg
     * instead.
     */
    private LinearLayout llTwoPic;

    private TextView tvTopTitle;
    private TextView tvTopDesc;
    private TextView tvTopAct;
    private ImageView ivTop;

    private TextView tvBoTitle;
    private TextView tvBoDesc;
    private TextView tvBoAct;
    private ImageView ivBot;

    ImageView nodeIcon;
    TextView nodeName;
    TextView nodeSubName;

    public MineServiceCardViewHolder(View itemView, Context mContext) {
        super(itemView, mContext);
    }

    @Override
    public void initViews(View itemView) {
        title = itemView.findViewById(R.id.mine_service_item_title);
        tvTopTitle = itemView.findViewById(R.id.mine_service_item_top_card_title);
        tvTopDesc = itemView.findViewById(R.id.mine_service_item_top_card_desc);
        tvTopAct = itemView.findViewById(R.id.mine_service_item_top_card_act);

        tvBoTitle = itemView.findViewById(R.id.mine_service_item_bo_card_title);
        tvBoDesc = itemView.findViewById(R.id.mine_service_item_bo_card_desc);
        tvBoAct = itemView.findViewById(R.id.mine_service_item_bo_card_act);

        llTwoPic = itemView.findViewById(R.id.mine_service_item_single_ll);
        ivTop = itemView.findViewById(R.id.mine_service_item_top_card_img);
        ivBot = itemView.findViewById(R.id.mine_service_item_bo_card_img);
        ivBg = itemView.findViewById(R.id.mine_service_item_single_bg);

    }


    @Override
    public void onBindData(final int position,final MineServiceCardEntity entity) {
        // Type 2 selects the two-card layout. Every other value, including unknown types, takes
        // the single-image branch below, and each branch shows one container and hides the other.
        if (entity.getType() == 2) {
            llTwoPic.setVisibility(View.VISIBLE);
            ivBg.setVisibility(View.GONE);
            title.setText(entity.getTitle());
            // Advert index 0 feeds the top card's title, subtitle, button text and image.
            if (entity.getAdverts().size() > 0) {
                tvTopTitle.setText(entity.getAdverts().get(0).getContent().getTitle());
                tvTopDesc.setText(entity.getAdverts().get(0).getContent().getSubTitle());
                tvTopAct.setText(entity.getAdverts().get(0).getContent().getButton());

                ImageLoader.with(ivTop.getContext()).rectRoundCorner(8).load(entity.getAdverts().get(0).getContent().getImg_url()).into(ivTop);

                final MineAdvertEntity.LogMsgEntity log_msg = entity.getAdverts().get(0).getLog_msg();
                if (log_msg != null) {
                    // The show event fires on every bind, so a card that scrolls off and back into
                    // view is reported again.
                    XrsBury.clickBury4id(log_msg.getShowId(), JsonUtil.toJson(log_msg.getShowBusinessInfo()));
                }

                // The listener reads the advert list again when tapped rather than at bind time.
                // It therefore uses the entity's list as it is at click time, while the log data
                // is the copy captured at bind.
                ivTop.setOnClickListener(new OnUnDoubleClickListener() {
                    @Override
                    public void onUnDoubleClick(View view) {
                        String url = entity.getAdverts().get(0).getContent().getScheme();
                        JumpBll.getInstance(mContext).startMoudle(Uri.parse(url));
                        if (log_msg != null) {
                            XrsBury.clickBury4id(log_msg.getClickId(), JsonUtil.toJson(log_msg.getClickBusinessInfo()));
                        }
                    }
                });
            }

            // With two or more adverts, index 1 feeds the bottom card and any later adverts are
            // ignored. For example, three adverts show indexes 0 and 1 only.
            if (entity.getAdverts().size() > 1) {
                tvBoTitle.setText(entity.getAdverts().get(1).getContent().getTitle());
                tvBoDesc.setText(entity.getAdverts().get(1).getContent().getSubTitle());
                tvBoAct.setText(entity.getAdverts().get(1).getContent().getButton());
                ImageLoader.with(ivBot.getContext()).rectRoundCorner(8).load(entity.getAdverts().get(1).getContent().getImg_url()).into(ivBot);
                final MineAdvertEntity.LogMsgEntity log_msg = entity.getAdverts().get(1).getLog_msg();
                if (log_msg != null) {
                    XrsBury.clickBury4id(log_msg.getShowId(), JsonUtil.toJson(log_msg.getShowBusinessInfo()));
                }

                ivBot.setOnClickListener(new OnUnDoubleClickListener() {
                    @Override
                    public void onUnDoubleClick(View view) {
                        String url = entity.getAdverts().get(1).getContent().getScheme();
                        JumpBll.getInstance(mContext).startMoudle(Uri.parse(url));
                        if (log_msg != null) {
                            XrsBury.clickBury4id(log_msg.getClickId(), JsonUtil.toJson(log_msg.getClickBusinessInfo()));
                        }
                    }
                });
            } else {
                // With fewer than two adverts, the bottom card's texts, image and click handler
                // are cleared. This stops a recycled holder from keeping the previous item's
                // bottom card or its link.
                tvBoTitle.setText("");
                tvBoDesc.setText("");
                tvBoAct.setText("");
                ivBot.setImageDrawable(null);
                ivBot.setOnClickListener(null);
            }

        } else {
            // In the single-image layout, only the first advert's image and scheme are used; its
            // title, subtitle and button text are not displayed.
            ivBg.setVisibility(View.VISIBLE);
            llTwoPic.setVisibility(View.GONE);
            title.setText(entity.getTitle());
            if (entity.getAdverts().size() > 0) {
                ImageLoader.with(ivBg.getContext()).rectRoundCorner(8).load(entity.getAdverts().get(0).getContent().getImg_url()).into(ivBg);
                final MineAdvertEntity.LogMsgEntity log_msg = entity.getAdverts().get(0).getLog_msg();
                if (log_msg != null) {
                    XrsBury.clickBury4id(log_msg.getShowId(), JsonUtil.toJson(log_msg.getShowBusinessInfo()));
                }

                ivBg.setOnClickListener(new OnUnDoubleClickListener() {
                    @Override
                    public void onUnDoubleClick(View view) {
                        String url = entity.getAdverts().get(0).getContent().getScheme();
                        JumpBll.getInstance(mContext).startMoudle(Uri.parse(url));
                        if (log_msg != null) {
                            XrsBury.clickBury4id(log_msg.getClickId(), JsonUtil.toJson(log_msg.getClickBusinessInfo()));
                        }
                    }
                });
            } else {
                // With no adverts, the image and listener are cleared so the view shows nothing
                // and is not clickable from an earlier bind.
                ivBg.setImageDrawable(null);
                ivBg.setOnClickListener(null);
            }
        }
    }

}
