/*
 * Renders a subject-service card as up to two tiles with an 8dp gap between them. The factory
 * creates the controller, and onCreateView inflates a layout whose root must be a LinearLayout.
 * onBindData clears that root and adds one tile per item. Tapping a tile opens its jump target and
 * reports a click event. onViewAttachedToWindow reports the card's show event.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.subject.serve;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LifecycleOwner;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;

import java.util.List;

public class SubjectServeController extends TemplateController<SubjectServeCardEntity> {

    /**
     * Ignores the lifecycle owner; each call makes a new controller for the given context.
     */
    public static Factory FACTORY = new TemplateController.Factory<SubjectServeController>() {
        @Override
        public SubjectServeController get(Context context, LifecycleOwner lifecycleOwner) {
            return new SubjectServeController(context);
        }
    };

    public SubjectServeController(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(Context context, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.content_template_subject_serve, viewGroup, false);
    }

    @Override
    public void onBindData(View view, SubjectServeCardEntity entity, int position) {
        // The cast relies on the root of content_template_subject_serve being a LinearLayout.
        LinearLayout subjectServeLayout = (LinearLayout) view;
        // Cleared first so a rebound view never keeps tiles from earlier data; a null entity or
        // empty list leaves it empty.
        subjectServeLayout.removeAllViews();

        if (entity == null){
            return;
        }

        List<SubjectServeCardEntity.ItemListBean> itemList = entity.getItemList();

        if (XesEmptyUtils.isEmpty(itemList)){
            return;
        }

        for (int i = 0; i < itemList.size(); i++) {

            // Caps the card at two tiles; items after the second are not shown.
            if(i >= 2){
                break;
            }

            LinearLayout.LayoutParams params = getLayoutParams(i);
            subjectServeLayout.addView(createItemView(itemList.get(i)), params);
            // total is capped at 2 as well, so with three items the children are tile, space,
            // tile, with no trailing gap.
            addSpace(subjectServeLayout, i, Math.min(2, itemList.size()));
        }
    }


    private View createItemView(SubjectServeCardEntity.ItemListBean itemListBean) {
        // Inflated with a null parent; the LayoutParams come from the addView call in onBindData.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.content_template_subject_serve_card_item, null);
        AppCompatImageView mainImg = itemView.findViewById(R.id.iv_img);
        AppCompatTextView title = itemView.findViewById(R.id.tv_title);
        AppCompatTextView desc = itemView.findViewById(R.id.tv_desc);
        // getItemMsg() is dereferenced without a check, so every item shown needs a non-null
        // itemMsg.
        ImageLoader.with(mContext)
                .load(itemListBean.getItemMsg().mainImg)
                .scaleType(ImageView.ScaleType.CENTER)
                .rectRoundCorner(16)
                .placeHolder(R.drawable.bg_content_card)
                .error(R.drawable.bg_content_card)
                .into(mainImg);
        title.setText(itemListBean.getItemMsg().title);
        desc.setText(itemListBean.getItemMsg().secTitle);
        JumpMsgBean jumpMsg = itemListBean.getJumpMsg();
        itemView.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {

                // Navigation and the click event are independent; either can happen without the
                // other.
                if (jumpMsg != null){
                    // The cast needs mContext to be an Activity.
                    TemplateUtil.jumpScheme((Activity) mContext, jumpMsg);
                }
                if (itemListBean.getClickId() != null){
                    XrsBury.clickBury4id(itemListBean.getClickId(), GSONUtil.GsonString(itemListBean.getClickParameter()));
                }
            }
        });
        return itemView;
    }


    /**
     * index is not read; every tile gets weight 1, so the tiles share the extra room equally.
     */
    private LinearLayout.LayoutParams getLayoutParams(int index) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        return params;
    }

    private void addSpace(LinearLayout slot, int index, int total) {
        // Adds a spacer only between tiles: for total 2, index 0 adds one and index 1 adds none.
        if (index + 1 < total) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(XesDensityUtils.dp2px(8f), 0);
            Space space = new Space(mContext);
            space.setLayoutParams(params);
            slot.addView(space);
        }
    }



    @Override
    public void onViewAttachedToWindow(SubjectServeCardEntity entity, int position, int entrance) {
        super.onViewAttachedToWindow(entity, position, entrance);

        // Reported only when items exist, a show id is set and entrance is not 3; entity is
        // dereferenced, so it must be non-null here.
        if(XesEmptyUtils.isNotEmpty(entity.getItemList()) && entity.getShowId() != null && entrance != 3){
            XrsBury.showBury4id(entity.getShowId(), GSONUtil.GsonString(entity.getShowParameter()));
        }
    }


}
