/*
 * Binds one read-room card into a layout that holds two alternative layouts, a big card and a
 * small card, picked per item by cardType. onCreateView must run before onBindData, because it
 * inflates the layout and caches every child view in fields that the bind code writes to. Each
 * bind shows one layout and hides the other, loads rounded images, and sets the texts and price.
 * It also replaces the click handler that opens the item's jump scheme and records a click, and
 * records a show event.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.readingroomtogether;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.SectionBuryHelper;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.PriceUtil;

public class ReadRoomTogetherCardController implements ReadRoomTogetherAdapter.ReadRoomController{
    /**
     * Used both for image loading and, cast to Activity, for jumps.
     */
    private Context mContext;
    /**
     * Set by onCreateView, and the target of the card's click listener; it is null until then.
     */
    private View rootView;
    private ConstraintLayout bigCardLayout;
    private ConstraintLayout smallCardLayout;
    //大图
    private ImageView ivBigCard;
    private ImageView ivSmallCard;
    //价格
    private ImageView ivPriceImg;
    private TextView tvBigCardTitle;
    //文字
    private TextView tvSmallCardTitle;
    private ImageView ivPlayImg;
    private ImageView ivSmallPlayImg;
    private TextView tvCardPrice;
    //描述
    private TextView tvCardDesc;

    public View onCreateView(Context context, ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(R.layout.content_template_read_room_card_item, parent, false);
        bigCardLayout = rootView.findViewById(R.id.cl_big_card);
        smallCardLayout = rootView.findViewById(R.id.cl_small_card);
        ivBigCard = rootView.findViewById(R.id.iv_big_card_img);
        ivSmallCard = rootView.findViewById(R.id.iv_small_card_img);
        ivPriceImg = rootView.findViewById(R.id.iv_big_card_price);
        tvBigCardTitle = rootView.findViewById(R.id.tv_big_card_title);
        tvSmallCardTitle = rootView.findViewById(R.id.tv_small_card_title);
        ivPlayImg = rootView.findViewById(R.id.iv_play_icon);
        ivSmallPlayImg = rootView.findViewById(R.id.iv_small_play_icon);
        tvCardPrice = rootView.findViewById(R.id.tv_big_card_price);
        tvCardDesc = rootView.findViewById(R.id.tv_big_card_desc);
        // Keeps the big card's description on one line whatever the XML says.
        tvCardDesc.setSingleLine();

        return rootView;
    }

    public ReadRoomTogetherCardController(Context context){
        mContext = context;
    }

    @Override
    public void onBindData(View view, ReadRoomSectionEntity.ItemListBean entity, int position) {
        // entity and its itemMsg must be non-null, because contentItemMsg reads from the message
        // without checking it.
        ReadRoomTogetherContentItemMsg contentItemMsg = entity.getItemMsg();
        contentItemMsg(contentItemMsg);
        final JumpMsgBean jumpMsg = entity.getJumpMsg();
        // The listener is replaced on every bind, so a recycled view always opens the item it
        // currently shows.
        rootView.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                if (jumpMsg != null) {
                    TemplateUtil.jumpScheme((Activity) mContext,
                            jumpMsg);
                    // A click event is recorded only when there is a jump target, and only after
                    // the jump call.
                    SectionBuryHelper.click(entity);
                }
            }
        });
        // A show event is recorded on each bind, so rebinding the same item records it again.
        SectionBuryHelper.show(entity);
    }
    private void contentItemMsg(ReadRoomTogetherContentItemMsg contentItemMsg) {
            // Because the comparison starts from the literal "1", a null cardType takes the
            // small-card branch instead of throwing. Only "1" selects the big card.
            if("1".equals(contentItemMsg.getCardType())){
                // Both layouts have their visibility set on every bind, because a recycled view
                // may still show the other type.
                smallCardLayout.setVisibility(View.GONE);
                bigCardLayout.setVisibility(View.VISIBLE);
                ImageLoader.with(mContext)
                        .scaleType(ImageView.ScaleType.CENTER_CROP)
                        .rectRoundCorner(8)
                        .load(contentItemMsg.getBigImgUrl()).into(ivBigCard);
                tvBigCardTitle.setText(contentItemMsg.getTitle());
                if("1".equals(contentItemMsg.getPlayIcon())){
                    ivPlayImg.setVisibility(View.VISIBLE);
                }else{
                    // INVISIBLE rather than GONE keeps the play icon's space, so the layout does
                    // not shift between items.
                    ivPlayImg.setVisibility(View.INVISIBLE);
                }
                // In the big card, smallImgUrl feeds the price icon image, not a thumbnail.
                ImageLoader.with(mContext)
                        .scaleType(ImageView.ScaleType.CENTER_CROP)
                        .rectRoundCorner(8)
                        .load(contentItemMsg.getSmallImgUrl()).into(ivPriceImg);
                PriceUtil.setPrice(tvCardPrice, contentItemMsg.getPricePrefix(), contentItemMsg.getPrice());
                tvCardDesc.setText(contentItemMsg.getDesc());
            }else{
                smallCardLayout.setVisibility(View.VISIBLE);
                bigCardLayout.setVisibility(View.GONE);
                // The small card's image also comes from bigImgUrl; this branch sets no price or
                // description.
                ImageLoader.with(mContext)
                        .scaleType(ImageView.ScaleType.CENTER_CROP)
                        .rectRoundCorner(8)
                        .load(contentItemMsg.getBigImgUrl()).into(ivSmallCard);
                if("1".equals(contentItemMsg.getPlayIcon())){
                    ivSmallPlayImg.setVisibility(View.VISIBLE);
                }else{
                    ivSmallPlayImg.setVisibility(View.INVISIBLE);
                }
                tvSmallCardTitle.setText(contentItemMsg.getTitle());
            }
    }
}
