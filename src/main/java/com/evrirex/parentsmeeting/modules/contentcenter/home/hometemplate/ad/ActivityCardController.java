/*
 * Binds a card in the ad layout: a cover image, a title with a red subject tag, and a secondary
 * description line. Tapping the card jumps via its jumpMsg and reports one click per non-empty id
 * in the comma-separated clickId. Each attach to the window reports one show per non-empty id in
 * showId, unless displayListType is 3. The description view is found in onViewCreated and must
 * exist before onBindData runs.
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
public class ActivityCardController extends BaseCardController<NormalItemList> {
    public static TemplateController.Factory<ActivityCardController> FACTORY = new TemplateController.Factory<ActivityCardController>(){
        @Override
        public ActivityCardController get(Context context, LifecycleOwner lifecycleOwner) {
            return new ActivityCardController(context);
        }
    };

    private TextView tvDesc;
    public ActivityCardController(Context context) {
        super(context);
    }

    @Override
    public int getLayoutID() {
        return R.layout.template_home_ad_card;
    }


    @Override
    public void onViewCreated(View view) {
        tvDesc = view.findViewById(R.id.tv_desc);
    }

    @Override
    public void onBindData(View view, NormalItemList listBean, int position) {
        super.onBindData(view,listBean,position);
        NormalEntity normalEntity = listBean.getItemMsg();
        // With no itemMsg or contentMsg, binding stops before the background and click listener
        // are set, so those from the previous item remain.
        if(normalEntity==null||listBean.getItemMsg().getContentMsg()==null){
            return;
        }
        boolean isInColumn = NormalItemListUtils.isInColumns(listBean);
        int location = normalEntity.getLocation();
        super.initBackground(isInColumn, location,1);
        NormalEntity.ContentMsg contentMsg = listBean.getItemMsg().getContentMsg();
        if(contentMsg.getImageList()!=null && contentMsg.getImageList().length>0) {
            String s = contentMsg.getImageList()[0];
            loadContentImg(ivImg, s);
        }

        // The tag text is 16 on tablets and 11 on other devices.
        tvTitle.setTagTextSize(XesDeviceInfoUtils.isTablet(mContext)?16:11);
        tvTitle.setTagTextColor("#F93834");
        tvTitle.setTagsBackgroundStyle(R.drawable.shape_corners_1dp_c2dp_stock_e02727);
        // The subject is passed through subText with a limit of 8 before becoming the tag; the
        // title is shown in full.
        tvTitle.setSingleTagAndContent(XesStringUtils.subText(contentMsg.getSubject(),8), listBean.getItemMsg().getContentMsg().getTitle());
        tvDesc.setText(contentMsg.getSecTitle());
        JumpMsgBean jumpMsg = listBean.getJumpMsg();
        clContent.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                if (jumpMsg != null) {
                    TemplateUtil.jumpScheme((Activity) mContext, jumpMsg);
                    //点击
                    String clickId = listBean.getClickId();
                    if(!TextUtils.isEmpty(clickId)){
                        // Java split drops trailing empty pieces, and the check below skips inner
                        // ones. For example, "a,,b," yields "a", "", "b", which sends two click
                        // reports.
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

}
