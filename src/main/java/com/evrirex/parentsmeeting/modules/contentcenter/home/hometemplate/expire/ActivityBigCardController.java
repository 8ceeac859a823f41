/*
 * Renders a list item as a single image card in a RecyclerView-backed template list. onCreateView
 * inflates the card and stores the image and container views in fields. onBindData then reads
 * those fields, so it must run after onCreateView on the same controller. Binding sets the
 * vertical margins and scales the image height to the item's width and height strings across the
 * screen width minus 24dp. It then loads the first image with rounded corners and installs a click
 * handler that opens the item's jump target and logs the click. Each attach to the window logs a
 * card exposure.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.expire;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.os.XesDeviceInfoUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.NormalEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.NormalItemList;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.live.HomeListBuryHelper;

@Deprecated
public class ActivityBigCardController extends TemplateController<NormalItemList> {

    /**
     * The factory ignores the lifecycle owner and builds the controller from the context alone.
     */
    public static TemplateController.Factory FACTORY = new Factory<ActivityBigCardController>() {
        @Override
        public ActivityBigCardController get(Context context, LifecycleOwner lifecycleOwner) {
            return new ActivityBigCardController(context);
        }
    };

	ImageView ivImg;
	ConstraintLayout clContent;
	public ActivityBigCardController(Context context) {
        super(context);
    }
	/**
	 * Computed once per controller as the screen width minus 24dp of side space; a 1080px screen
	 * at density 3 gives 1080 - 72 = 1008px.
	 */
	private int contentWidth = XesScreenUtils.getScreenWidth() - XesDensityUtils.dp2px(24);

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.template_home_horizontal_ad_card, parent, false);
        ivImg = view.findViewById(R.id.iv_img);
        clContent = view.findViewById(R.id.cl_content);
        return view;
    }

    @Override
    public void onBindData(View view, NormalItemList listBean, int position) {
        // Without item or content data the bind stops here, so a reused card keeps the margins,
        // image and click listener from its previous bind.
        if (listBean.getItemMsg() == null || listBean.getItemMsg().getContentMsg() == null) {
            return;
        }

        // Margins are 12dp on tablets and 8dp on phones, and are reset to 0 otherwise because
        // recycled views keep their last values. The cast requires the container's layout params
        // to be RecyclerView.LayoutParams, so the container must be the item's root view.
        if (listBean.getItemMsg().isShowTopAndBottomMargin()) {
			int margin = XesDensityUtils.dp2px(XesDeviceInfoUtils.isTablet(view.getContext()) ? 12 : 8);
			RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) clContent.getLayoutParams();
			layoutParams.topMargin = margin;
			layoutParams.bottomMargin = margin;
		} else {
			RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) clContent.getLayoutParams();
			layoutParams.topMargin = 0;
			layoutParams.bottomMargin = 0;
		}

        NormalEntity.ContentMsg contentMsg = listBean.getItemMsg().getContentMsg();
		if (contentMsg.getImageList() != null && contentMsg.getImageList().length > 0) {

			// The height follows the item's aspect ratio: height "300" and width "750" with
			// contentWidth 1008 give 300 / 750 * 1008 = 403.2, truncated to 403px.
			int height = Integer.parseInt(listBean.getItemMsg().getHeight());
			int width = Integer.parseInt(listBean.getItemMsg().getWidth());
			ivImg.getLayoutParams().height = (int)(1.0f * height / width * contentWidth);
			// Half the image height, converted to dp, becomes the corner radius; a 403px-tall
			// image uses 201px.
			int rX = ivImg.getLayoutParams().height / 2;
			ImageLoader.with(mContext)
					.load(contentMsg.getImageList()[0])
					.scaleType(ImageView.ScaleType.CENTER_CROP)
					.placeHolder(R.drawable.shape_corners_4dp_33878e9a)
					.error(R.drawable.shape_corners_4dp_33878e9a)
					.rectRoundCorner(XesDensityUtils.px2dp(rX))
					.into(ivImg);
		}
        JumpMsgBean jumpMsg = listBean.getJumpMsg();
		clContent.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
			@Override
			public void onUnDoubleClick(View v) {
				if (jumpMsg != null) {
					// The cast needs the controller's context to be an Activity, and nothing is
					// opened or logged when the item has no jump data.
					TemplateUtil.jumpScheme((Activity) mContext, jumpMsg);

					HomeListBuryHelper.clickCard(listBean);
				}
			}
		});
    }

    @Override
    public void onViewAttachedToWindow(NormalItemList listBean, int position, int total) {
        super.onViewAttachedToWindow(listBean, position, total);

		HomeListBuryHelper.showCard(listBean);
    }

}
