/*
 * Binds one NormalItemList entry to a large card: title, first cover image, author name, a play
 * icon, and a click that opens the entry's jump target. The template system gets instances through
 * FACTORY and calls getLayoutID and onViewCreated, which caches the two views declared here,
 * before onBindData fills the card on each bind. The other views (tvTitle, ivImg, clContent) and
 * mContext are inherited from BaseCardController. Exposure is reported from onViewAttachedToWindow
 * and clicks from the click listener, both through HomeListBuryHelper.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.big;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.BaseCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.NormalEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.NormalItemList;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.live.HomeListBuryHelper;

@Deprecated
public class ContentColumnBigController extends BaseCardController<NormalItemList> {

    /**
     * Factory handed to the template system; it ignores the LifecycleOwner and builds the
     * controller from the context alone.
     */
    public static TemplateController.Factory<ContentColumnBigController> FACTORY = new TemplateController.Factory<ContentColumnBigController>() {
        @Override
        public ContentColumnBigController get(Context context, LifecycleOwner owner) {
            return new ContentColumnBigController(context);
        }
    };

    /**
     * Both views are looked up in onViewCreated and stay null until that call, so onBindData
     * depends on it having run first.
     */
    TextView tvAuthorName;
    ImageView ivPlay;

    public ContentColumnBigController(Context context) {
        super(context);
    }

    @Override
    public int getLayoutID() {
        return R.layout.template_home_content_col_big;
    }

    @Override
    public void onViewCreated(View view) {
        tvAuthorName = view.findViewById(R.id.tv_author_name);
        ivPlay = view.findViewById(R.id.iv_play);
    }

    @Override
    public void onBindData(View view, NormalItemList listBean, int position) {
        // The base bind runs first even when itemMsg is missing; with a null itemMsg nothing else
        // on the card is updated and no click listener is set.
        super.onBindData(view, listBean, position);
        NormalEntity itemMsg = listBean.getItemMsg();
        if (itemMsg == null) {
            return;
        }
        super.initBackground(NormalItemListUtils.isInColumns(listBean), itemMsg.getLocation(), 2);
        NormalEntity.ContentMsg contentMsg = itemMsg.getContentMsg();
        if (contentMsg != null) {
            tvTitle.setText(contentMsg.getTitle());
            // Only the first image is loaded; a null or empty image list means no load is issued
            // at all.
            if (contentMsg.getImageList() != null && contentMsg.getImageList().length > 0) {
                ImageLoader.with(mContext)
                        .load(contentMsg.getImageList()[0])
                        .scaleType(ImageView.ScaleType.CENTER_CROP)
                        .rectRoundCorner(ivImg.getResources().getInteger(R.integer.home_corner_8), RoundedCornersTransformation.CornerType.ALL)
                        .placeHolder(R.drawable.shape_corners_8dp_33878e9a)
                        .error(R.drawable.shape_corners_8dp_33878e9a)
                        .setDataLengthListener(new DataLengthListener() {
                            // The loader calls this with the fetched byte count and its source,
                            // and only REMOTE fetches are checked. Example: 512000 bytes from
                            // REMOTE is logged, while the same image from any other DataSource is
                            // not.
                            @Override
                            public void onGetDataLength(int dataLength, DataSource source) {
                                // report remote images of 400000 bytes or more
                                if (source == DataSource.REMOTE && dataLength >= 400000) {
                                    UmsAgentManager.bigImgWarningLog("home_big_img", contentMsg.getImageList()[0], dataLength, mContext);
                                }
                            }
                        })
                        .into(ivImg);
            }
        }
        if (itemMsg.getAuthorMsg() != null) {
            tvAuthorName.setText(itemMsg.getAuthorMsg().getCreatorName());
        }
        // Business type "2" hides the play icon with INVISIBLE, which keeps its layout space so
        // nearby views don't shift; any other value, null included, shows it.
        if (TextUtils.equals(itemMsg.getBusinessType(), "2")) {
            ivPlay.setVisibility(View.INVISIBLE);
        } else {
            ivPlay.setVisibility(View.VISIBLE);
        }
        // The jump target is captured at bind time; the next bind installs a new listener that
        // replaces this one.
        final JumpMsgBean jumpMsg = listBean.getJumpMsg();
        clContent.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                if (jumpMsg != null) {
                    // The cast requires an Activity context; any other Context throws
                    // ClassCastException here. A null jumpMsg makes the click do nothing, and the
                    // click is reported only after the jump call.
                    TemplateUtil.jumpScheme((Activity) mContext, jumpMsg);
                    HomeListBuryHelper.clickCard(listBean);
                }
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(NormalItemList listBean, int viewType, int idx) {
        super.onViewAttachedToWindow(listBean, viewType, idx);
        // A null bean stops after the base handling, and an idx of 3 never calls showCard.
        if (listBean == null) {
            return;
        }
        if (idx != 3) {
            HomeListBuryHelper.showCard(listBean);
        }
    }
}
