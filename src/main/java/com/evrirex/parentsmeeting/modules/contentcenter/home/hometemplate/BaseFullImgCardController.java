/*
 * Controller for a card that shows one image with all corners rounded. The card opens its jump
 * target when tapped. It builds on the base card controller but turns off the unlike layer, so the
 * base bind only removes the long-press trigger and sets the title margin. Binding sets column
 * margins, loads the first image of the content message and attaches a click handler that jumps
 * and logs. Attaching logs a card show except for templateId 3. FACTORY builds a
 * CourseTimetableController2 instance rather than this class itself.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.DataLengthListener;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.transformation.RoundedCornersTransformation;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.bean.utils.NormalItemListUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.pic.CourseTimetableController2;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.NormalEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.NormalItemList;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.live.HomeListBuryHelper;

/**
 * 点读课表样式
 * @Deprecated 弃用，建立新的ViewController
 */
@Deprecated
public class BaseFullImgCardController<T extends NormalItemList> extends BaseCardController<NormalItemList> {
    public static TemplateController.Factory<BaseFullImgCardController> FACTORY = new TemplateController.Factory<BaseFullImgCardController>() {
        @Override
        public BaseFullImgCardController get(final Context context, LifecycleOwner owner) {
            return new CourseTimetableController2(context);
        }
    };
    public BaseFullImgCardController(Context context) {
        super(context);
    }

    @Override
    public int getLayoutID() {
        // The base onCreateView inflates this layout, so it must contain cl_content, iv_img and
        // the other shared ids the base looks up.
        return R.layout.template_home_full_image_course;
    }

    @Override
    public void onViewCreated(View contentView) {

    }

    @Override
    public void onBindData(View view, NormalItemList listBean, int position) {
        // The base bind runs before the null check, so long-press removal and title margin happen
        // even when getItemMsg() is null.
        super.onBindData(view, listBean, position);
        NormalEntity normalEntity = listBean.getItemMsg();
        if (normalEntity == null) {
            return;
        }
        boolean isInColumns = NormalItemListUtils.isInColumns(listBean);
        // templateId is always 1 here, so initBackground never takes its templateId 2 branch;
        // margins depend only on column mode and location.
        initBackground(isInColumns, normalEntity.getLocation(), 1);
        NormalEntity.ContentMsg contentMsg = listBean.getItemMsg().getContentMsg();
        // Only the first image is shown. Without contentMsg no image is loaded.
        if (contentMsg != null && contentMsg.getImageList() != null && contentMsg.getImageList().length > 0) {
            String img = contentMsg.getImageList()[0];
            loadContentImg(ivImg, img);
        }
        JumpMsgBean jumpMsgBean = listBean.getJumpMsg();
        // Clicks go through OnUnDoubleClickListener with AppConfig's click delay. The jump casts
        // mContext to Activity, so this controller needs an Activity context. Nothing happens when
        // the item has no jump message.
        clContent.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                if (jumpMsgBean != null) {
                    TemplateUtil.jumpScheme((Activity) mContext, jumpMsgBean);
                    HomeListBuryHelper.clickCard(listBean);
                }
            }
        });

    }

    @Override
    public void onViewAttachedToWindow(NormalItemList listBean, int position, int templateId) {
        super.onViewAttachedToWindow(listBean, position, templateId);
        if (listBean == null) {
            return;
        }
        // templateId 3 skips the card-show log; every other template logs it on each attach.
        if (templateId != 3) {
            HomeListBuryHelper.showCard(listBean);
        }
    }


    @Override
    protected void loadContentImg(ImageView ivView, final String contentUrl) {
        ImageLoader.with(mContext)
                .load(contentUrl)
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .rectRoundCorner(ivView.getResources().getInteger(R.integer.home_corner_8),
                        RoundedCornersTransformation.CornerType.ALL)
                .placeHolder(R.drawable.shape_corners_full_e7e8eb)
                .error(R.drawable.shape_corners_full_e7e8eb)
                .setDataLengthListener(new DataLengthListener() {
                    @Override
                    public void onGetDataLength(int dataLength, DataSource dataSource) {
                        if (dataSource == DataSource.REMOTE && dataLength >= 400000) {
                            UmsAgentManager.bigImgWarningLog("home_big_img", contentUrl, dataLength, mContext);
                        }
                    }
                })
                .into(ivView);
    }

    @Override
    public boolean isSupportUnlike(@NonNull NormalItemList entity) {
        // Returning false makes the base onBindData call removeUnlike, so a long press never opens
        // the unlike layer on this card.
        return false;
    }
}
