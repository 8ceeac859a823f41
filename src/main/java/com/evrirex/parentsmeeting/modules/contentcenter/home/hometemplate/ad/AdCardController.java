/*
 * Binds a card in the ad layout: a cover image, a title with a grey subject tag, and a secondary
 * description line. A tap jumps via jumpMsg and reports one click per non-empty id in the
 * comma-separated clickId. Each window attach reports one show per non-empty id in showId, unless
 * displayListType is 3. The card offers the unlike action only when its item carries a feedback
 * URL. onViewCreated must run before onBindData, because binding writes to the description view
 * found there.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.os.XesDeviceInfoUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.bean.utils.NormalItemListUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.BaseCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.NormalEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.NormalItemList;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.live.HomeListBuryHelper;

@Deprecated
public class AdCardController extends BaseCardController<NormalItemList> {
    public static TemplateController.Factory<AdCardController> FACTORY = new TemplateController.Factory<AdCardController>(){
        @Override
        public AdCardController get(Context context, LifecycleOwner lifecycleOwner) {
            return new AdCardController(context);
        }
    };

    private TextView descTV=null;
    public AdCardController(Context context) {
        super(context);
    }

    @Override
    public int getLayoutID() {
        return R.layout.template_home_ad_card;
    }


    @Override
    public void onViewCreated(View view) {
        descTV = view.findViewById(R.id.tv_desc);
    }

    @Override
    public void onBindData(View view, NormalItemList listBean, int position) {
        super.onBindData(view,listBean,position);
        NormalEntity normalEntity = listBean.getItemMsg();
        // Only a missing itemMsg or contentMsg stops binding; the views then keep the previous
        // item's content.
        if(normalEntity==null){
            return;
        }
        boolean isInColumn = NormalItemListUtils.isInColumns(listBean);
        int location = normalEntity.getLocation();
        // The background is applied before contentMsg is checked, so an item with no content still
        // gets its column and location background.
        super.initBackground(isInColumn, location,1);
        NormalEntity.ContentMsg contentMsg = listBean.getItemMsg().getContentMsg();
        if(contentMsg==null){
            return;
        }
        // Only the first image is used as the cover; with a null or empty list the previous cover
        // stays.
        if(contentMsg.getImageList()!=null && contentMsg.getImageList().length>0) {
            String s = contentMsg.getImageList()[0];
            loadContentImg(ivImg, s);
        }
        // The tag text is 16 on tablets and 11 on other devices.
        tvTitle.setTagTextSize(XesDeviceInfoUtils.isTablet(mContext)?16:11);
        tvTitle.setTagTextColor("#999999");
        tvTitle.setTagsBackgroundStyle(R.drawable.shape_corners_1dp_c2dp_stock_999999);
        // The subject is passed through subText with a limit of 8 before becoming the tag; the
        // title is shown in full.
        tvTitle.setSingleTagAndContent(XesStringUtils.subText(contentMsg.getSubject(),8), listBean.getItemMsg().getContentMsg().getTitle());
        descTV.setText(contentMsg.getSecTitle());
        JumpMsgBean jumpMsg = listBean.getJumpMsg();
        clContent.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                // A null jumpMsg makes the tap do nothing, including no click report; mContext
                // must be an Activity or the cast throws.
                if (jumpMsg != null) {
                    TemplateUtil.jumpScheme((Activity) mContext, jumpMsg);
                    //点击
                    String clickId = listBean.getClickId();
                    if(!TextUtils.isEmpty(clickId)){
                        // Java split drops trailing empty pieces, and the check below skips inner
                        // ones. For example, "x,,y" gives "x", "", "y" and sends two reports.
                        String[] split = clickId.split(",");
                        for (String id : split) {
                            if(!TextUtils.isEmpty(id)){
                                // Each report carries both the item and its title entity as
                                // parameters.
                                HomeListBuryHelper.clickCard(id, new BuryParameterBean[]{listBean, listBean.getTitleEntity()});
                            }
                        }
                    }

                }
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(NormalItemList item, int position, int displayListType) {
        super.onViewAttachedToWindow(item,position,displayListType);
        //展示
        String showId = item.getShowId();
        // An empty showId or displayListType 3 means no show reports are sent for this attach.
        if(!TextUtils.isEmpty(showId) && displayListType!=3){
            String[] split = showId.split(",");
            for (String id : split) {
                if(!TextUtils.isEmpty(id)){
                    HomeListBuryHelper.showCard(id,item,item.getTitleEntity());
                }
            }
        }
    }

    @Override
    public boolean isSupportUnlike(NormalItemList item) {
        // Unlike is supported only when itemMsg exists and its feedback URL is non-empty; a null
        // itemMsg returns false rather than throwing.
        return item.getItemMsg() != null && !TextUtils.isEmpty(item.getItemMsg().getFeedBackUrl());
    }

}
