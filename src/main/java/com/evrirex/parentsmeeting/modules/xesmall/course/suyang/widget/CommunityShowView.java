/*
 * Renders one community post card. The constructor inflates the child layout and caches its views.
 * setData then binds a post's cover, title, avatar and author name, sizes the cover from the
 * caller's layout params, and styles the card for video or non-video media. A click opens the
 * post's URL through StartPath and then sends a click event whose parameters merge the
 * entity-level maps with the item's own. The listener is installed only in setData, so the card
 * reacts to clicks only after that call.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CommunityShowEntity;

import java.util.HashMap;
import java.util.Map;

public class CommunityShowView extends ConstraintLayout {
    private final Context context;
    private ImageView iv_show, iv_avatar, iv_video;
    private TextView tv_sub_title, tv_nick;
    private View v_shadow;
    private CommunityShowEntity.CommunityShowItem item;

    public CommunityShowView(Context context) {
        this(context, null);
    }

    public CommunityShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommunityShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        //inflate a single item layout
        View rootView = LayoutInflater.from(context).inflate(R.layout.mall_suyang_community_show_child, this, true);
        iv_show = rootView.findViewById(R.id.iv_show);
        tv_sub_title = rootView.findViewById(R.id.tv_sub_title);
        iv_avatar = rootView.findViewById(R.id.iv_avatar);
        tv_nick = rootView.findViewById(R.id.tv_nick);
        iv_video = rootView.findViewById(R.id.iv_video);
        v_shadow = rootView.findViewById(R.id.v_shadow);
        setBackgroundResource(R.drawable.shape_corners_12_gradient_ff_00ff);
    }

    /**
     * Only layoutParams.width and height are read; they size the cover image and title margin but
     * are not applied to this view here.
     */
    public void setData(CommunityShowEntity.CommunityShowItem item, boolean large, CommunityShowEntity entity, LinearLayout.LayoutParams layoutParams) {
        this.item = item;
        int width = layoutParams.width;
        int height = layoutParams.height;
        CommunityShowEntity.CommunityShowItem.ItemMsgDTO itemMsgDTO = item.getItemMsg();
        // With no itemMsg the method stops before binding, so the views and click listener keep
        // whatever an earlier setData call left.
        if (itemMsgDTO == null) {
            return;
        }
        ImageLoader.with(context).load(itemMsgDTO.getCover()).scaleType(ImageView.ScaleType.FIT_CENTER).into(iv_show);
        tv_sub_title.setText(itemMsgDTO.getTitle());
        ImageLoader.with(context).load(itemMsgDTO.getPortrait()).scaleType(ImageView.ScaleType.FIT_CENTER).into(iv_avatar);
        tv_nick.setText(itemMsgDTO.getAuthorName());
        ConstraintLayout.LayoutParams lp_show = (ConstraintLayout.LayoutParams) iv_show.getLayoutParams();
        ConstraintLayout.LayoutParams lp_sub_title = (ConstraintLayout.LayoutParams) tv_sub_title.getLayoutParams();
        // Large cards scale from a reference height of 214: at height 428 the title sits 306 px
        // down and a non-video cover is 282 px tall, while a video cover fills the full height.
        // Integer division truncates each result.
        if (large) {
            lp_sub_title.topMargin = height * 153 / 214;
            if (itemMsgDTO.getMedia() == 1 || itemMsgDTO.getMedia() == 3) {//视频 显示视频齿轮
                lp_show.height = height;
            } else {
                lp_show.height = height * 141 / 214;
            }
        } else {
            // Small cards place the title against a reference height of 180, so height 360 gives a
            // 238 px margin. The cover follows width instead, so width 300 gives a 200 px cover.
            lp_sub_title.topMargin = height * 119 / 180;
            lp_show.height = width * 2 / 3;//固定比例2:3
        }
        // Media codes 1 and 3 get the play icon, a white title and nickname, and the shadow view;
        // every other code hides both views and uses dark grey text.
        if (itemMsgDTO.getMedia() == 1 || itemMsgDTO.getMedia() == 3) {
            iv_video.setVisibility(VISIBLE);
            tv_sub_title.setTextColor(context.getColor(R.color.COLOR_FFFFFF));
            tv_nick.setTextColor(context.getColor(R.color.COLOR_FFFFFF));
            v_shadow.setVisibility(VISIBLE);
        } else {
            iv_video.setVisibility(GONE);
            tv_sub_title.setTextColor(context.getColor(R.color.COLOR_333333));
            tv_nick.setTextColor(context.getColor(R.color.COLOR_999999));
            v_shadow.setVisibility(GONE);
        }
        final CommunityShowEntity.CommunityShowItem.ItemMsgDTO msgDTO = itemMsgDTO;
        this.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (TextUtils.isEmpty(msgDTO.getUrl())) {
                    return;
                }
                // The cast requires the view's context to be an Activity. The click event is sent
                // only after navigation starts, and nothing happens when the URL is empty.
                StartPath.start((Activity) context, msgDTO.getUrl());
                buryClick(entity, item);
            }
        });
    }

    /**
     * Nothing is reported without a click id. Maps are merged in the order outPublicParams,
     * publicBuryParams, then the item's clickParameter, so on a shared key the item's value wins;
     * the merged map is sent as a JSON string.
     */
    private void buryClick(CommunityShowEntity buryEntity, CommunityShowEntity.CommunityShowItem item) {
        if (!TextUtils.isEmpty(item.getClickId())) {
            Map<String, Object> buryMap = new HashMap<>();
            if (buryEntity.getOutPublicParams() != null) {
                buryMap.putAll(buryEntity.getOutPublicParams());
            }
            if (buryEntity.getPublicBuryParams() != null) {
                buryMap.putAll(buryEntity.getPublicBuryParams());
            }
            if (item.getClickParameter() != null) {
                buryMap.putAll(item.getClickParameter());
            }
            XrsBury.clickBury4id(item.getClickId(), GSONUtil.GsonString(buryMap));
        }
    }
}
